/*
 * On a broadcast, restores the background work that the stored preferences ask for: the ongoing
 * notification and its job, the daily notification jobs, widget updates, the frequency job and
 * news setup. It then registers the lock screen listener if that setting is on, and starts the
 * location service. Each step reads its setting from a fresh AppPreferences built on the given
 * context.
 */
package weather.forecast.radar.meteo.ibendev.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import weather.forecast.radar.meteo.ibendev.helpers.NotificationHelper;
import weather.forecast.radar.meteo.ibendev.radar.types.WeatherMapLayers;
import weather.forecast.radar.meteo.ibendev.jobs.FrequencyUpdateJob;
import weather.forecast.radar.meteo.ibendev.jobs.OngoingNotificationJob;
import weather.forecast.radar.meteo.ibendev.services.LocationService;
import weather.forecast.radar.meteo.ibendev.services.OnGoingNotificationService;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.news.WeatherNewsHelper;
import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetStore;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context ends the call before any preference is read.
        if (context == null) {
            return;
        }
        WeatherMapLayers.enabled = true;
        AppPreferences settingsDb = new AppPreferences(context);
        // When the ongoing setting is on, the notification is queued once now and its job is
        // scheduled for later updates.
        if (settingsDb.isOnGoingNotification()) {
            OnGoingNotificationService.enqueueWork(context, new Intent());
            OngoingNotificationJob.schedule();
        }
        if (settingsDb.isDailyNotification()) {
            NotificationHelper.scheduleDailyJobs();
        }

        WidgetStore.updateAll(context);
        // Re-registers the minute clock that updateAll registers, after this process dies.
        FrequencyUpdateJob.schedule();
        // Weather news
        WeatherNewsHelper.setup(context);

        // Registering the receiver and starting the location service can throw; any exception is
        // printed and onReceive still returns normally.
        try {
            if (settingsDb.isLockScreenEnabled()) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                // The filter also includes ACTION_USER_PRESENT, but LockScreenReceiver returns
                // early for anything other than screen on or screen off.
                filter.addAction(Intent.ACTION_USER_PRESENT);
                LockScreenReceiver receiver = new LockScreenReceiver();
                // Registration goes on the application context because screen on and off
                // broadcasts reach only receivers registered in code, and the context of this
                // broadcast does not outlive it; each run registers a new receiver.
                context.getApplicationContext().registerReceiver(receiver, filter);
            }
            context.startService(new Intent(context, LocationService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
