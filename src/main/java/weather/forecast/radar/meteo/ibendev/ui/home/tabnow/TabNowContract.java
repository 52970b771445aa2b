/*
 * Defines the two halves of the Now tab's MVP link. The fragment passes taps and the chosen
 * address to NowPresenter, and the presenter pushes ready-made values back through NowView:
 * formatted strings, lists, chart points and visibility ints. The radar is split between them. The
 * view owns the WebView, while the presenter supplies the chrome and page clients and can reach
 * the WebView through getRadarWebView.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabnow;

import android.webkit.WebView;

import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.Currently;
import com.droidev.weathersdk.models.weather.DataDay;
import com.droidev.weathersdk.models.weather.DataHour;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.models.BarChartItem;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.FragmentPresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.FragmentView;

/**
 * The calls between the Now tab fragment and its presenter.
 */
public interface TabNowContract {
    /**
     * Only user actions and the address come in here; every value the fragment displays goes out
     * through NowView.
     */
    interface NowPresenter extends FragmentPresenter {
        void refreshWeather();

        void showAddress(Address address);

        void toggleLockScreen();

        void checkLockScreenPermission();

        void showDayDetail();

        void showHourlyDetail();

        /**
         * Takes a position, not a day object, so the presenter resolves it against its own daily
         * data.
         */
        void showDayAt(int position);
    }

    interface NowView extends FragmentView {
        /**
         * timeOffset comes with the weather so that the view can show times in the place's zone
         * rather than the device's.
         */
        void showCurrently(Currently currently, int timeOffset);

        void showCurrentlyDetails(Currently currently, DataDay dataDay, int timeOffset);

        void showSunTimes(String sunrise, String sunset);

        void showClock(String time, String amPm);

        void showUvIndex(String uvIndex);

        void showPrecipitation(String precipitation);

        void showTimezone(String timezone);

        void showHourly(List<DataHour> hourly);

        void showDaily(List<DataDay> daily);

        void showHourlyChart(List<Integer> temperatures);

        void showDailyChart(List<BarChartItem> chartItems);

        void setTimeOffset(int timeOffset);

        void setContentVisibility(int visibility);

        void setRadarErrorVisibility(int visibility);

        void setRadarProgressVisibility(int visibility);

        void showRadarTimeout();

        /**
         * The client types are nested in TabNowPresenterImpl, so this contract depends on that
         * class.
         */
        void loadRadar(String url, TabNowPresenterImpl.RadarChromeClient chromeClient, TabNowPresenterImpl.RadarWebViewClient webViewClient);

        void destroyRadarMap();

        WebView getRadarWebView();

        void setLockScreenChecked(boolean checked);

        /**
         * The address id is boxed here.
         */
        void openDailyDetail(Long addressId, DataDay dataDay);

        void scrollToTop();

        void setWarningIconVisibility(int visibility);
    }
}
