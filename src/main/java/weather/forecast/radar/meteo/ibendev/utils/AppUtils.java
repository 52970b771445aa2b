/*
 * Answers two yes/no questions for the background services: whether a named process is alive,
 * found by scanning what the ActivityManager reports, and whether the ongoing notification may be
 * shown.
 */
package weather.forecast.radar.meteo.ibendev.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.helpers.NotificationPermissions;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;

/**
 * App state checks used by the background services.
 */
public class AppUtils {
    /**
     * Whether a process of the given package is running.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // No list from the system counts as not running.
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Exact match on the process name, so a process whose name adds a suffix to the
            // package name does not count.
            if (process.processName.equals(packageName)) return true;
        }
        return false;
    }

    /**
     * The ongoing notification is shown while the user has it on and allows the app's notifications.
     */
    public static boolean canShowOngoingNotification(Context context) {
        return new AppPreferences(context).isOnGoingNotification()
                && NotificationPermissions.areNotificationsEnabled(context);
    }
}
