/*
 * Presenter that turns an Address into calls on the hourly view. Each call sends the timezone, the
 * moon phase of the first daily entry when one exists, and then the hourly data list, always with
 * page 0. A missing address, weather entity or hourly block instead sends an empty list, which
 * clears the view. Nothing is done while no view is attached.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabhourly;

import android.content.Context;

import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.DataDay;
import com.droidev.weathersdk.models.weather.DataHour;
import com.droidev.weathersdk.models.weather.Hourly;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.BasePresenter;

public class HourlyPresenter extends BasePresenter<HourlyContract.HourlyView> implements HourlyContract.Presenter {

    @Override
    public void initialize(Context context) {
        super.initialize(context);
    }

    @Override
    public void loadAddress(Address address) {
        // With no view there is nowhere to send results, so the call is a no-op.
        if (getView() == null)
            return;

        if (address == null || address.getWeatherEntity() == null || address.getWeatherEntity().getHourly() == null) {
            // Sends an empty list rather than returning silently, so the view drops rows from an
            // earlier address.
            getView().showHourly(new ArrayList<>(), 0);
            return;
        }

        WeatherEntity weatherEntity = address.getWeatherEntity();
        String timezone = weatherEntity.getTimezone();
        // Sent before the hourly list, so the adapter holds the timezone before its items are
        // replaced.
        getView().showTimezone(timezone);

        // The moon phase comes from the first daily entry only; with no daily data, showMoonPhase
        // is not called and the adapter keeps its previous value.
        if (weatherEntity.getDaily() != null && !WeatherFormatter.isNullOrEmpty(weatherEntity.getDaily().getData())) {
            DataDay dataDay = weatherEntity.getDaily().getData().get(0);
            if (dataDay != null) {
                getView().showMoonPhase(dataDay.getMoonPhase());
            }
        }
        Hourly hourly = weatherEntity.getHourly();
        if (hourly != null) {
            List<DataHour> dataHours = hourly.getData();
            // Page 0 is always passed, so the fragment always applies the first-page margins.
            getView().showHourly(dataHours, 0);
        }
    }
}
