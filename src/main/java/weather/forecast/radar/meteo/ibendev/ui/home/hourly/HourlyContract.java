/*
 * Pairs the hourly view, which shows a header and the hourly data, with a presenter that takes the
 * fragment's argument Bundle and starts loading from it.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.hourly;

import android.os.Bundle;

import com.droidev.weathersdk.models.weather.Hourly;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.FragmentPresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.FragmentView;

public interface HourlyContract {
    interface HourlyView extends FragmentView {

        void showHourly(Hourly hourly);
        void showHeader(String addressName, String time);
    }

    interface Presenter extends FragmentPresenter {

        void loadArguments(Bundle args);
    }
}
