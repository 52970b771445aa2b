/*
 * Hourly tab contract between presenter and view: the presenter is handed an Address and answers
 * by pushing the hourly list with a page index, a moon phase and a timezone to the view.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabhourly;

import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.DataHour;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.FragmentPresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.FragmentView;

public interface HourlyContract {
    interface Presenter extends FragmentPresenter {
        void loadAddress(Address address);
    }


    interface HourlyView extends FragmentView {
        void showHourly(List<DataHour> dataHours, int page);

        void showMoonPhase(double moonPhase);

        void showTimezone(String timezone);
    }
}
