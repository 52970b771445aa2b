/*
 * Maps a weather condition group string to the drawable used as a widget background.
 */
package weather.forecast.radar.meteo.ibendev.helpers;

import weather.forecast.radar.meteo.ibendev.R;

public class WidgetBackground {
    public static int getWidgetBackgroundRes(String conditionGroup) {
        // A null value cannot reach the switch, because switching on a null String throws
        // NullPointerException, so the default is returned first.
        if (conditionGroup == null) return R.drawable.default_bg_widget;

        int bgRes = R.drawable.default_bg_widget;

        // Matching is exact and case-sensitive: "rain" picks the rain background, while "Rain" or
        // an unlisted group such as "hail" falls through and keeps the default set above.
        switch (conditionGroup) {
            case "clear-day":
                bgRes = R.drawable.clear_day_widget_bg;
                break;
            case "clear-night":
                bgRes = R.drawable.clear_night_widget_bg;
                break;
            case "rain":
                bgRes = R.drawable.rain_widget_bg;
                break;
            case "snow":
                bgRes = R.drawable.snow_bg;
                break;
            case "sleet":
                bgRes = R.drawable.sleet_widget_bg;
                break;
            case "wind":
                bgRes = R.drawable.wind_widget_bg;
                break;
            case "fog":
                bgRes = R.drawable.fog_widget_bg;
                break;
            case "cloudy":
                bgRes = R.drawable.cloudy_widget_bg;
                break;
            case "partly-cloudy-day":
                bgRes = R.drawable.partly_cloudy_day_widget_bg;
                break;
            case "partly-cloudy-night":
                bgRes = R.drawable.partly_cloudy_night_widget_bg;
                break;
            case "night":
                bgRes = R.drawable.night_widget_bg;
                break;
        }

        return bgRes;
    }
}
