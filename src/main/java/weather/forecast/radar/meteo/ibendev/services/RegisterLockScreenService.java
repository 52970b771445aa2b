/*
 * Keeps LockScreenReceiver registered at runtime for screen-on, screen-off and user-present
 * broadcasts for as long as the service runs. On Android O and later it first posts an ongoing,
 * silent notification on a low-importance channel and enters the foreground. Then it registers the
 * receiver, and onDestroy removes that same registration. START_STICKY asks the system to recreate
 * the service after it is killed.
 */
package weather.forecast.radar.meteo.ibendev.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.receivers.LockScreenReceiver;

/**
 * Keeps LockScreenReceiver registered for screen on and off while the lock screen is on (screen
 * broadcasts reach only receivers registered at runtime). From Android O it runs in the
 * foreground so that it is not stopped in the background.
 */
public class RegisterLockScreenService extends Service {

    private LockScreenReceiver lockScreenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not change it, so this can run on every
            // start.
            NotificationChannel channel = new NotificationChannel("weather_lock_screen_mute",
                    "Weather Lock Screen Service", NotificationManager.IMPORTANCE_LOW);
            // The ongoing notification makes no sound.
            channel.setSound(null, null);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, "weather_lock_screen_mute")
                    .setOngoing(true)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.txt_lock_screen))
                    .setSmallIcon(R.drawable.ic_lock)
                    .build();
            // On O and later this must run soon after a foreground start, or the system stops the
            // app.
            startForeground(114, notification);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        lockScreenReceiver = new LockScreenReceiver();
        // The field keeps this instance so that onDestroy unregisters the same one.
        registerReceiver(lockScreenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is ignored; on a sticky restart it can be null.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(lockScreenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
