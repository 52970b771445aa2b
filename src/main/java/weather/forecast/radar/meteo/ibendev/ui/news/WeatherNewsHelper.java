/*
 * Keeps two preferences: the on/off switch, which defaults to on, and the last day the news was
 * shown, stored as a "dd/MM/yyyy" string. canShowWeatherNews combines the switch, the overlay
 * permission and a comparison of that string with today's. setup registers the screen receiver at
 * most once per application context, guarded by a static field under a class lock.
 */
package weather.forecast.radar.meteo.ibendev.ui.news;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.utils.NetworkUtils;
import com.utils.PermissionUtils;
import com.utils.PreferenceHelper;

import weather.forecast.radar.meteo.ibendev.receivers.ScreenStateReceiver;

/**
 * The daily weather-news switch. While it is on and the app may draw over other apps, the first
 * screen-on of a day shows the first place's weather (GetDataService). setup registers the screen
 * watcher, which also starts the screen-on data refresh.
 */
public class WeatherNewsHelper {

    private static final String KEY_WEATHER_NEWS = "weather.forecast.radar.meteo.ibendev.WEATHER_NEWS_ENABLED";
    private static final String KEY_SHOWN_DAY = "weather.forecast.radar.meteo.ibendev.WEATHER_NEWS_SHOWN_DAY";

    private static Context registeredContext;

    public static boolean isEnabled(Context context) {
        // Defaults to true, so the news stays on until the user turns it off.
        return PreferenceHelper.get(context, KEY_WEATHER_NEWS, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        PreferenceHelper.put(context, KEY_WEATHER_NEWS, enabled);
    }

    /**
     * Due once a day: until the news has been shown today.
     */
    public static boolean canShowWeatherNews(Context context) {
        // The empty default never equals a formatted day, so the news is due on first use. Once
        // setShownToday stores today's string, the check fails until the formatted day changes.
        return isEnabled(context) && PermissionUtils.canDrawOverlays(context)
                && !today().equals(PreferenceHelper.get(context, KEY_SHOWN_DAY, ""));
    }

    public static void setShownToday(Context context) {
        PreferenceHelper.put(context, KEY_SHOWN_DAY, today());
    }

    private static String today() {
        // Only the day, month and year count, so any number of screen-ons within one day share the
        // same key.
        return NetworkUtils.formatDate(System.currentTimeMillis(), "dd/MM/yyyy");
    }

    /**
     * Screen-on and unlock reach only receivers registered at runtime; this registers one on the
     * application, once.
     */
    public static synchronized void setup(Context context) {
        // The application context is one object per process, so calls from different activities
        // return here after the first.
        if (registeredContext == context.getApplicationContext()) {
            return;
        }
        registeredContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The filter takes both screen-on and unlock, so one receiver sees either event.
        registeredContext.registerReceiver(new ScreenStateReceiver(), filter);
    }
}
