/*
 * Turns the fragment arguments into an address and a day timestamp, shows the header, then loads
 * weather for that address and time and pushes the hourly part to the view. loadArguments fills
 * the address and timestamp fields that fetchWeather and both loader callbacks read, so it must
 * run first. On success and on failure alike, the callbacks read whatever weather the address
 * repository holds for that time. Results reach the view through a Handler post that checks again
 * that the view is attached.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.hourly;

import android.os.Bundle;
import android.os.Handler;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.DataDay;
import com.droidev.weathersdk.models.weather.WeatherEntity;
import com.droidev.weathersdk.data.listener.WeatherListener;
import com.droidev.weathersdk.data.loader.WeatherLoader;
import com.utils.DebugLog;
import com.utils.NetworkUtils;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.BasePresenter;

public class HourlyPresenter extends BasePresenter<HourlyContract.HourlyView>
        implements HourlyContract.Presenter {
    private Address address;
    /**
     * Day time taken from the DataDay; 0 means no day was supplied, and fetchWeather then requests
     * nothing.
     */
    private long timestamp;

    @Override
    public void loadArguments(Bundle arguments) {
        // Arguments, view and context must all be present; otherwise nothing happens, not even the
        // header update.
        if (arguments != null && getView() != null && context != null) {
            if (arguments.containsKey("ADDRESS_ID")) {
                long addressId = arguments.getLong("ADDRESS_ID");
                // get address from SDK
                address = WeatherSdk.getInstance().getAddressRepository().getAddress(addressId);
            }
            if (arguments.containsKey("DATA_DAY")) {
                DataDay dataDay = arguments.getParcelable("DATA_DAY");
                if (dataDay != null) {
                    timestamp = dataDay.getTime();
                }
            }
            // update location information
            if (address != null && address.getWeatherEntity() != null && address.getWeatherEntity().getCurrently() != null){
                // The header is built only when the address has current weather; the day time is
                // multiplied by 1000 before formatting, so a time of 1600000000 reaches formatDate
                // as 1600000000000.
                String headerInformation = context.getString(R.string.title_hourly_weather)
                        + " " + WeatherFormatter.formatDate(context, timestamp * 1000);
                getView().showHeader(address.getAddressName(), headerInformation);
            }
            // fetchWeather runs even when no header was shown, and it returns early on its own if
            // the address or timestamp is missing.
            fetchWeather();
        }
    }

    private void fetchWeather() {
        // check network status to fetch online weather data
        if (!NetworkUtils.isNetworkAvailable(context)) {
            NetworkUtils.showToast(context, context.getString(R.string.network_not_found));
            getView().hideLoading();
            return;
        }

        // With no day (timestamp 0), no address or a detached view, there is nothing to request,
        // so no loader starts and the loading indicator is left as it is.
        if (timestamp == 0 || address == null || getView() == null) {
            return;
        }

        // show loading indicator
        if (NetworkUtils.isNetworkAvailable(context)) {
            getView().showLoading();
        }
        // init weather loader
        WeatherListener weatherCallback = new WeatherListener() {
            @Override
            public void onSuccess(String s, long timeStamp) {
                // The view may detach while the load is running; in that case the callback skips
                // the view update.
                if (getView() != null) {
                    getView().hideLoading();
                    // Weather is looked up in the repository by address id and day time, not taken
                    // from the callback arguments.
                    WeatherEntity hourlyWeather = WeatherSdk.getInstance().getAddressRepository().getWeatherByTime(address.getId(), timestamp);
                    showHourlyWeather(hourlyWeather);
                }
            }

            @Override
            public void onFailure(String s, long timeStamp) {
                if (getView() != null) {
                    getView().hideLoading();
                    // Failure follows the same path as success, so weather already stored for that
                    // time still reaches the view; the failure message is only logged.
                    WeatherEntity hourlyWeather = WeatherSdk.getInstance().getAddressRepository().getWeatherByTime(address.getId(), timestamp);
                    showHourlyWeather(hourlyWeather);
                }
                DebugLog.logMessage(s);
            }
        };
        // A new loader is made on each call, and its callback reads the address and timestamp
        // fields when it fires, not when it is created.
        WeatherLoader weatherLoader = new WeatherLoader(context, weatherCallback);
        weatherLoader.load(address.getLatitude(), address.getLongitude(),
                address.getId(), timestamp);
    }

    /**
     * display hourly forecast on view by timestamp
     */
    private void showHourlyWeather(WeatherEntity hourlyWeather) {
        // A Handler created here posts to the looper of the calling thread, deferring the view
        // update; the attached check is repeated inside because the view may go away before the
        // post runs.
        new Handler().post(() -> {
            // check whether view is attached
            if (getView() == null) {
                return;
            }
            // Only entities flagged by getIsHourlyByTime are shown; a null entity or one without
            // the flag leaves the list unchanged.
            if (hourlyWeather != null && hourlyWeather.getIsHourlyByTime()) {
                getView().showHourly(hourlyWeather.getHourly());
            }
        });
    }
}
