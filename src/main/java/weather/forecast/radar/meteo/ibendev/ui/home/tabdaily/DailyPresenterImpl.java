/*
 * Turns an Address into calls on the daily view. It reads the weather entity's timezone, the moon
 * phase of the first listed day and the day list, and passes each one to the view. Nothing happens
 * when no view is attached.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabdaily;

import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.Daily;
import com.droidev.weathersdk.models.weather.DataDay;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.BasePresenter;

public class DailyPresenterImpl extends BasePresenter<DailyContract.DailyView> implements DailyContract.DailyPresenter {
    /**
     * Timezone and moon phase are pushed before the list, so rows bound from the new list already
     * see them. A missing entity or daily block clears the list with an empty one.
     */
    @Override
    public void processAddress(Address object) {
        if (getView() == null) {
            return;
        }
        if (object != null && object.getWeatherEntity() != null) {
            List<DataDay> dataDays;
            WeatherEntity weatherEntity = object.getWeatherEntity();
            String timezone = weatherEntity.getTimezone();
            getView().showTimezone(timezone);
            // The moon phase comes only from the first day and is later shown on every row. If
            // there is no first day, no moon phase is sent and the view keeps any earlier value.
            if (weatherEntity.getDaily() != null && !WeatherFormatter.isNullOrEmpty(weatherEntity.getDaily().getData())) {
                DataDay dataDay = weatherEntity.getDaily().getData().get(0);
                if (dataDay != null) {
                    getView().showMoonPhase(dataDay.getMoonPhase());
                }
            }
            Daily daily;
            // A non-null daily block is passed on with its data list unchanged, and the return
            // skips the empty-list fallback below.
            if ((daily = weatherEntity.getDaily()) != null) {
                dataDays = daily.getData();
                getView().showDailyData(dataDays);
                return;
            }
        }
        getView().showDailyData(new ArrayList<DataDay>());
    }


}
