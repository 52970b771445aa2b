/*
 * Defines what the daily forecast screen and its presenter exchange: the presenter gets an address
 * through processAddress and sends back the day list, a moon phase value and a timezone string
 * through the view methods.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabdaily;

import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.DataDay;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.FragmentPresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.FragmentView;

public interface DailyContract {
    interface DailyView extends FragmentView {
        void showDailyData(List<DataDay> list);

        void showMoonPhase(double d);

        void showTimezone(String timezone);
    }

    interface DailyPresenter extends FragmentPresenter {
        void processAddress(Address item);
    }
}
