/*
 * Presenter for the unit-settings dialog. It keeps a working copy of six settings, loaded from
 * AppPreferences in initialize and edited by the toggle callbacks and the picker dialogs. Edits
 * change only these fields and the view's labels. onDoneClick compares each field with the stored
 * preference, writes only those that differ, posts one MessageEventSettings per change on the
 * default EventBus, and then refreshes widgets. Only onDoneClick writes preferences in this class,
 * so leaving the dialog another way discards the edits.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.navigation.unitsetting;

import android.content.Context;
import android.text.TextUtils;

import com.utils.DateTimeUtils;

import org.greenrobot.eventbus.EventBus;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.BasePresenter;
import weather.forecast.radar.meteo.ibendev.models.Precipitation;
import weather.forecast.radar.meteo.ibendev.models.Pressure;
import weather.forecast.radar.meteo.ibendev.models.WindSpeed;
import weather.forecast.radar.meteo.ibendev.models.eventbus.EventSettings;
import weather.forecast.radar.meteo.ibendev.models.eventbus.MessageEventSettings;
import weather.forecast.radar.meteo.ibendev.helpers.DialogHelper;
import weather.forecast.radar.meteo.ibendev.helpers.NotificationHelper;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.ads.DateFormatOptions;

public class UnitSettingsPresenter extends BasePresenter<UnitSettingsContract.View>
        implements UnitSettingsContract.Presenter {
    /**
     * Working copies edited while the dialog is open; none is persisted until onDoneClick.
     */
    private boolean timeFormat24h;
    private boolean temperatureCelsius;
    private String dateFormat;
    private String windSpeedUnit;
    private String pressureUnit;
    private String precipitationUnit;

    @Override
    public void initialize(Context context) {
        super.initialize(context);
        // Each flag is the opposite of its stored preference (24-hour vs 12-hour, Celsius vs
        // Fahrenheit). onDoneClick compares and writes it back negated.
        timeFormat24h = !AppPreferences.getInstance().isFormatTime12h();
        temperatureCelsius = !AppPreferences.getInstance().isFahrenheitTemperature();
        dateFormat = AppPreferences.getInstance().getDateFormat("");
        windSpeedUnit = AppPreferences.getInstance().getWindSpeedUnit();
        pressureUnit = AppPreferences.getInstance().getPressureUnit();
        precipitationUnit = AppPreferences.getInstance().getPrecipitationUnit();

        // The fields are loaded even with no view attached; only the display push is skipped.
        if (getView() != null) {
            getView().setTimeFormat24h(timeFormat24h);
            getView().setTemperatureCelsius(temperatureCelsius);
            // An empty pattern or the SYSTEM_DATE_FORMAT sentinel shows the lbl_system label; any
            // other pattern shows today's date formatted with it, so the user sees a sample.
            String dateFormatStr = !TextUtils.isEmpty(dateFormat) &&
                    !"SYSTEM_DATE_FORMAT".equals(dateFormat)
                    ? DateTimeUtils.formatDate(System.currentTimeMillis(), dateFormat)
                    : this.context.getString(R.string.lbl_system);
            getView().setDateFormat(dateFormatStr);
            // Enum.valueOf needs each stored unit to be the exact name of an enum constant and
            // throws IllegalArgumentException otherwise.
            getView().setWindSpeedFormat(WeatherFormatter.getUnitName(this.context, WindSpeed.valueOf(windSpeedUnit)));
            getView().setPressureFormat(WeatherFormatter.getUnitName(this.context, Pressure.valueOf(pressureUnit)));
            getView().setPrecipitationFormat(WeatherFormatter.getUnitName(this.context,
                    Precipitation.valueOf(precipitationUnit)));
        }
    }

    @Override
    public void onDoneClick() {
        // Equality here means the two disagree, because the field holds the opposite of the stored
        // flag. With Celsius chosen (true) and stored Fahrenheit true, the condition holds and
        // false is stored. With Celsius true and stored Fahrenheit false, nothing is written.
        if (temperatureCelsius == AppPreferences.getInstance().isFahrenheitTemperature()) {
            AppPreferences.getInstance().setFahrenheitTemperature(!temperatureCelsius);
            // The ongoing notification is restarted so it shows the new unit.
            if (AppPreferences.getInstance().isOnGoingNotification()) {
                NotificationHelper.startOnGoingNotification(context);
            }
            EventBus.getDefault().post(new MessageEventSettings(EventSettings.TEMPERATURE_UNIT_CHANGED));
        }

        // Same opposite-flag test as temperature: 24-hour chosen (true) while stored 12-hour is
        // true means a change, and false is written.
        if (timeFormat24h == AppPreferences.getInstance().isFormatTime12h()) {
            AppPreferences.getInstance().setFormatTime12h(!timeFormat24h);
            if (AppPreferences.getInstance().isOnGoingNotification()) {
                NotificationHelper.startOnGoingNotification(context);
            }
            EventBus.getDefault().post(new MessageEventSettings(EventSettings.TIME_FORMAT_CHANGED));
        }

        // TextUtils.equals treats two nulls as equal and a null against a value as different.
        if (!TextUtils.equals(dateFormat, AppPreferences.getInstance().getDateFormat())) {
            AppPreferences.getInstance().setDateFormat(dateFormat);
            EventBus.getDefault().post(new MessageEventSettings(EventSettings.DATE_FORMAT_CHANGED));
        }

        if (!TextUtils.equals(windSpeedUnit, AppPreferences.getInstance().getWindSpeedUnit())) {
            AppPreferences.getInstance().setWindSpeedUnit(windSpeedUnit);
            EventBus.getDefault().post(new MessageEventSettings(EventSettings.WIND_SPEED_UNIT_CHANGED));
        }

        if (!TextUtils.equals(pressureUnit, AppPreferences.getInstance().getPressureUnit())) {
            AppPreferences.getInstance().setPressureUnit(pressureUnit);
            EventBus.getDefault().post(new MessageEventSettings(EventSettings.PRESSURE_FORMAT_CHANGED));
        }

        if (!TextUtils.equals(precipitationUnit, AppPreferences.getInstance().getPrecipitationUnit())) {
            AppPreferences.getInstance().setPrecipitationUnit(precipitationUnit);
            EventBus.getDefault().post(new MessageEventSettings(EventSettings.PRECIPITATION_FORMAT_CHANGED));
        }

        // Widgets are refreshed on every Done, even when nothing changed.
        WeatherFormatter.updateWidgets(context);
    }

    @Override
    public void onDateFormatClick() {
        // The picker receives the current pattern; a choice updates only the field and the label,
        // and the preference waits for Done.
        DialogHelper.showDateFormatDialog(context, dateFormat,
                (dialog, itemView, position, text) -> {
                    String dateFormatStr = null;
                    // Position 0 is the system sentinel. Other positions are shifted down by one
                    // into DateFormatOptions.DATE_PATTERNS. For example, position 3 selects DATE_PATTERNS[2].
                    if (position == 0) {
                        dateFormat = "SYSTEM_DATE_FORMAT";
                        dateFormatStr = context.getString(R.string.lbl_system);
                    } else {
                        dateFormat = DateFormatOptions.DATE_PATTERNS[position - 1];
                        dateFormatStr = DateTimeUtils.formatDate(System.currentTimeMillis(), dateFormat);
                    }

                    // The label is updated only while a view is attached; the field changes either
                    // way.
                    if (getView() != null) {
                        getView().setDateFormat(dateFormatStr);
                    }
                    return true;
                });
    }

    @Override
    public void onWindSpeedClick() {
        DialogHelper.showWindSpeedDialog(context, windSpeedUnit,
                (dialog, itemView, position, text) -> {
                    String formatWindSpeed = null;
                    // Positions 0 to 4 map to Mph, Kmh, Ms, Knot and Fts. For example, position 2
                    // stores WindSpeed.Ms as a string. Any other position leaves the unit and the
                    // label unchanged.
                    if (position == 0) {
                        windSpeedUnit = WindSpeed.Mph.toString();
                        formatWindSpeed = WeatherFormatter.getUnitName(context, WindSpeed.Mph);
                    } else if (position == 1) {
                        windSpeedUnit = WindSpeed.Kmh.toString();
                        formatWindSpeed = WeatherFormatter.getUnitName(context, WindSpeed.Kmh);
                    } else if (position == 2) {
                        windSpeedUnit = WindSpeed.Ms.toString();
                        formatWindSpeed = WeatherFormatter.getUnitName(context, WindSpeed.Ms);
                    } else if (position == 3) {
                        windSpeedUnit = WindSpeed.Knot.toString();
                        formatWindSpeed = WeatherFormatter.getUnitName(context, WindSpeed.Knot);
                    } else if (position == 4) {
                        windSpeedUnit = WindSpeed.Fts.toString();
                        formatWindSpeed = WeatherFormatter.getUnitName(context, WindSpeed.Fts);
                    }

                    // A null label from an unmatched position skips the view update.
                    if (getView() != null && !TextUtils.isEmpty(formatWindSpeed)) {
                        getView().setWindSpeedFormat(formatWindSpeed);
                    }
                    return true;
                });
    }

    @Override
    public void onPressureClick() {
        DialogHelper.showPressureDialog(context, pressureUnit,
                (dialog, itemView, position, text) -> {
                    String formatPressure = null;
                    // Positions 0 to 3 map to mmHg, inHg, hPa and mBar. Other positions change
                    // nothing.
                    if (position == 0) {
                        pressureUnit = Pressure.mmHg.toString();
                        formatPressure = WeatherFormatter.getUnitName(context, Pressure.mmHg);
                    } else if (position == 1) {
                        pressureUnit = Pressure.inHg.toString();
                        formatPressure = WeatherFormatter.getUnitName(context, Pressure.inHg);
                    } else if (position == 2) {
                        pressureUnit = Pressure.hPa.toString();
                        formatPressure = WeatherFormatter.getUnitName(context, Pressure.hPa);
                    } else if (position == 3) {
                        pressureUnit = Pressure.mBar.toString();
                        formatPressure = WeatherFormatter.getUnitName(context, Pressure.mBar);
                    }

                    if (getView() != null && !TextUtils.isEmpty(formatPressure)) {
                        getView().setPressureFormat(formatPressure);
                    }
                    return true;
                });
    }

    @Override
    public void onPrecipitationClick() {
        DialogHelper.showPrecipitationDialog(context, precipitationUnit,
                (dialog, itemView, position, text) -> {
                    String formatPrecipitation = null;
                    // Position 0 selects mm and position 1 selects in. Other positions change
                    // nothing.
                    if (position == 0) {
                        precipitationUnit = Precipitation.mm.toString();
                        formatPrecipitation = WeatherFormatter.getUnitName(context,
                                Precipitation.mm);
                    } else if (position == 1) {
                        precipitationUnit = Precipitation.in.toString();
                        formatPrecipitation = WeatherFormatter.getUnitName(context,
                                Precipitation.in);
                    }

                    if (getView() != null && !TextUtils.isEmpty(formatPrecipitation)) {
                        getView().setPrecipitationFormat(formatPrecipitation);
                    }
                    return true;
                });
    }

    @Override
    public void onTemperatureChanged(boolean isCelsius) {
        // Reached through the toggle listener, including when the view's setter changes the toggle
        // during initialize; only the working field changes.
        this.temperatureCelsius = isCelsius;
    }

    @Override
    public void onTimeFormatChanged(boolean is24HFormat) {
        // Like the temperature callback, this only updates the working field, which onDoneClick
        // later compares and saves.
        this.timeFormat24h = is24HFormat;
    }
}
