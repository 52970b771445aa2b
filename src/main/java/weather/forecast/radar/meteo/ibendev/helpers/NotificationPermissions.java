/*
 * Reports whether the user has turned on this app's notifications, using the support library so
 * that older Android versions are covered too.
 */
package weather.forecast.radar.meteo.ibendev.helpers;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether the user allows this app's notifications.
 */
public class NotificationPermissions {
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
