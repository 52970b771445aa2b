/*
 * Posts at most one weather notification per calendar day for each requested hour, using the first
 * saved address. onHandleIntent reads the requested hour from the intent, and notifyIfDue checks
 * the clock and a stored day-and-hour flag, then starts a weather load whose success callback
 * shows the notification. The shared waiting flag holds the worker in onHandleIntent until a
 * return path of notifyIfDue or a loader callback clears it. onDestroy releases the SDK if it was
 * created.
 */
package weather.forecast.radar.meteo.ibendev.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.utils.NetworkUtils;
import com.utils.PrefsStore;
import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.data.listener.WeatherListener;
import com.droidev.weathersdk.data.loader.WeatherLoader;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.Currently;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.LocaleHelper;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.home.main.MainActivity;

public class DailyNotificationService extends IntentService {

    private WeatherSdk weatherSdk;
    private Address address;
    private WeatherEntity weatherEntity;

    /**
     * Volatile because the loader callbacks write it and the wait loop in onHandleIntent reads it;
     * each return path in onHandleIntent and notifyIfDue sets it false.
     */
    private volatile boolean waiting = true;

    public DailyNotificationService() {
        super("weather.forecast.radar.meteo.ibendev.services.DailyNotificationService");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without an HOUR_OF_DAY extra nothing is done, and clearing waiting lets the method
        // return at once.
        if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey("HOUR_OF_DAY")) {
            waiting = false;
        } else {
            weatherSdk = new WeatherSdk();
            weatherSdk.init(this, "weather.forecast.radar.meteo.ibendev");

            int hourOfDay = intent.getExtras().getInt("HOUR_OF_DAY");

            // The hour comes from the "HH" pattern, 0 to 23, so only a requested hour in that
            // range can ever match; the flag is the dd/MM/yyyy text of today, a space, then the
            // requested hour, such as that text followed by " 8" for hour 8.
            int hour = Integer.parseInt(NetworkUtils.formatDate(System.currentTimeMillis(), "HH"));
            int minute = Integer.parseInt(NetworkUtils.formatDate(System.currentTimeMillis(), "mm"));
            String FLAG = NetworkUtils.formatDate(System.currentTimeMillis(), "dd/MM/yyyy") + " " + hourOfDay;
            notifyIfDue(hourOfDay, hour, minute, FLAG);
        }
        // Keep the worker alive until the weather request has finished
        while (waiting) {
        }
    }

    @Override
    public void onDestroy() {
        if (weatherSdk != null) {
            weatherSdk.release(this);
        }
        super.onDestroy();
    }

    private void notifyIfDue(int hourOfDay, int hour, int minute, String FLAG) {
        // The notification is due only in minutes 0 to 5 of the requested hour, and only if the
        // stored flag differs. With hourOfDay 8, a run at 08:03 passes; a run at 08:07 does not,
        // and neither does a run after today's flag for hour 8 has been saved.
        if (!(hourOfDay == hour && minute <= 5) || PrefsStore.get(DailyNotificationService.this, "weather.forecast.radar.meteo.ibendev.DAILY_NOTIFICATION_FLAG", "").equals(FLAG)) {
            waiting = false;
            return;
        }

        // The flag is saved before the address check and the load, so a missing address or a
        // failed load still uses up that hour for today.
        PrefsStore.put(DailyNotificationService.this, "weather.forecast.radar.meteo.ibendev.DAILY_NOTIFICATION_FLAG", FLAG);
        if (weatherSdk.getAddressRepository().getAddresses().isEmpty()) {
            waiting = false;
            return;
        }
        // The first saved address supplies the coordinates and id for the load.
        address = weatherSdk.getAddressRepository().getAddresses().get(0);
        new WeatherLoader(DailyNotificationService.this, new WeatherListener() {
            @Override
            public void onSuccess(String id, long addressId) {
                // The first address is read again after the load, instead of using the object
                // fetched before it, and its weather entity feeds the notification.
                address = weatherSdk.getAddressRepository().getAddresses().get(0);
                weatherEntity = address.getWeatherEntity();

                showNotification();
                waiting = false;
            }

            @Override
            public void onFailure(String id, long addressId) {
                waiting = false;
            }
        }).load(address.getLatitude(), address.getLongitude(), address.getId());
    }

    private void showNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With no weather entity nothing is posted; the intent built above is then unused.
        if (weatherEntity == null) {
            return;
        }
        Currently currently = weatherEntity.getCurrently();
        // The default text is the Celsius value from WeatherFormatter.toCelsius, rounded; when the
        // Fahrenheit setting is on, the raw temperature is rounded and shown with °F instead, so
        // the raw value is treated as Fahrenheit.
        String content = Math.round(WeatherFormatter.toCelsius(currently.getTemperature())) + "\u00b0C (" + WeatherFormatter.translateSummary(currently.getSummary(), this) + ")";
        AppPreferences settingsDb = new AppPreferences(this);

        if (settingsDb.isFahrenheitTemperature()) {
            content = Math.round(currently.getTemperature()) + "\u00b0F (" + WeatherFormatter.translateSummary(currently.getSummary(), this) + ")";
        }
        int icon = WeatherFormatter.getWeatherIcon(currently.getIcon(), currently.getSummary());

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }

        Notification.Builder builder = new Notification.Builder(this)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT))
                .setContentTitle(address.getAddressName())
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(icon)
                .setShowWhen(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O onward a notification needs a channel; creating a channel with an
            // existing id again is allowed by the platform.
            NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID_DAILY", getString(R.string.txt_notification), NotificationManager.IMPORTANCE_HIGH);
            builder.setChannelId("CHANNEL_ID_DAILY");
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        Notification note = builder.build();
        // Auto-cancel removes the notification on tap, and the fixed id 1100 makes each new daily
        // notification replace the previous one.
        note.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1100, note);
    }
}
