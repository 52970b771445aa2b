/*
 * Static preferences for widget appearance and click behaviour, each a setter and getter pair over
 * PreferenceHelper with a fixed key and its own default. The location-name and date-time setters
 * also redraw all widgets through WeatherFormatter, but only when the stored value actually
 * changes.
 */
package weather.forecast.radar.meteo.ibendev.ui.widgets;

import android.content.Context;

import com.utils.PreferenceHelper;

import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;

public class WidgetSettings {

    public static void setTransparentWidgetOpacity(Context context, float alpha) {
        PreferenceHelper.put(context, "TRANSPARENT_WIDGET_OPACITY", alpha);
    }

    public static float getTransparentWidgetOpacity(Context context) {
        return PreferenceHelper.get(context, "TRANSPARENT_WIDGET_OPACITY", 0.05f);
    }

    public static void setShowSettingOnWidget(Context context, boolean showSetting) {
        PreferenceHelper.put(context, "SHOW_SETTING_ON_WIDGET", showSetting);
    }

    /**
     * Defaults to true, while the other flags in this class default to false.
     */
    public static boolean isShowSettingOnWidget(Context context) {
        return PreferenceHelper.get(context, "SHOW_SETTING_ON_WIDGET", true);
    }


    public static void setOpenCalendarWhenClickDate(Context context, boolean openCalendar) {
        PreferenceHelper.put(context, "OPEN_CALENDAR_WHEN_CLICK_DATE", openCalendar);
    }

    public static boolean isOpenCalendarWhenClickDate(Context context) {
        return PreferenceHelper.get(context, "OPEN_CALENDAR_WHEN_CLICK_DATE",
                false);
    }

    public static void setOpenAlarmWhenClickTime(Context context, boolean openAlarm) {
        PreferenceHelper.put(context, "OPEN_ALARM_WHEN_CLICK_TIME", openAlarm);
    }

    public static boolean isOpenAlarmWhenClickTime(Context context) {
        return PreferenceHelper.get(context, "OPEN_ALARM_WHEN_CLICK_TIME", false);
    }

    public static void setShowCurrentLocationName(Context context, boolean showLocationName) {
        // The old value must be read before the put, or the comparison would see the new value on
        // both sides and widgets would never be redrawn.
        boolean oldShowLocationName = isShowCurrentLocationName(context);
        PreferenceHelper.put(context, "SHOW_CURRENT_LOCATION_NAME", showLocationName);
        if (showLocationName != oldShowLocationName) {
            WeatherFormatter.updateWidgets(context);
        }
    }

    public static boolean isShowCurrentLocationName(Context context) {
        return PreferenceHelper.get(context, "SHOW_CURRENT_LOCATION_NAME",
                false);
    }

    public static void setShowDateTime(Context context, boolean showDateTime) {
        // Same read-before-write order as the location-name setter; saving the value already
        // stored skips the widget redraw.
        boolean oldShowDateTime = isShowDateTime(context);
        PreferenceHelper.put(context, "SHOW_DATE_TIME", showDateTime);
        if (showDateTime != oldShowDateTime) {
            WeatherFormatter.updateWidgets(context);
        }
    }

    public static boolean isShowDateTime(Context context) {
        return PreferenceHelper.get(context, "SHOW_DATE_TIME",
                false);
    }
}
