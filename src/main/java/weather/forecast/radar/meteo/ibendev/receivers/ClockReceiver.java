/*
 * Handles the system minute tick by refreshing widgets and, when the ongoing notification is on,
 * queuing that notification again; a custom refresh action queues only the notification.
 */
package weather.forecast.radar.meteo.ibendev.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.services.OnGoingNotificationService;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;

public class ClockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing intent or action is ignored, so the later getAction().equals call never sees
        // null.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            WeatherFormatter.updateWidgets(context);
            if (AppPreferences.getInstance().isOnGoingNotification()) {
                OnGoingNotificationService.enqueueWork(context, new Intent());
            }
        } else if (intent.getAction().equals("REFRESH_ONGOING_NOTIFICATION_WT3") && AppPreferences.getInstance().isOnGoingNotification()) {
            OnGoingNotificationService.enqueueWork(context, new Intent());
        }
    }

}
