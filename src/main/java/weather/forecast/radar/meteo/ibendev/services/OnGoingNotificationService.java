/*
 * Keeps an ongoing status-bar notification up to date with the temperature of the first stored
 * address, and runs as JobIntentService work. onHandleWork sets up the weather SDK and calls
 * refreshWeather, which draws the cached weather at once and then asks WeatherLoader for fresh
 * data. Both loader callbacks clear the refreshing flag that onHandleWork waits on, then post
 * showNotification on the handler after 1.5 s. Notification 2221 is cancelled when there is no
 * address, no weather, or the user setting is off.
 */
package weather.forecast.radar.meteo.ibendev.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.utils.CommonUtils;
import com.utils.DebugLog;
import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.data.listener.WeatherListener;
import com.droidev.weathersdk.data.loader.WeatherLoader;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.Currently;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.receivers.ClockReceiver;
import weather.forecast.radar.meteo.ibendev.ui.home.main.MainActivity;
import weather.forecast.radar.meteo.ibendev.utils.AppUtils;
import weather.forecast.radar.meteo.ibendev.helpers.DateFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.LocaleHelper;
import weather.forecast.radar.meteo.ibendev.helpers.ResourceHelper;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;

public class OnGoingNotificationService extends JobIntentService {
    private WeatherEntity weatherEntity;
    private String addressName;
    private WeatherSdk weatherManager;
    private Address currentAddress = new Address();
    private AppPreferences settings;
    /**
     * volatile so that the waiting loop in onHandleWork sees the writes made by the loader
     * callbacks.
     */
    private volatile boolean refreshing = false;
    /**
     * Created along with the service object, which the framework builds on the main thread, so
     * delayed notification updates run on the main looper.
     */
    private Handler handler = new Handler();

    public static void enqueueWork(Context context, Intent work) {
        // JobIntentService needs the same job id, 226, for every enqueue of this class.
        enqueueWork(context, OnGoingNotificationService.class, 226, work);
    }

    @Override
    protected void attachBaseContext(Context newBaseContext) {
        super.attachBaseContext(LocaleHelper.wrap(newBaseContext));
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Does no work at all when the app rules out the ongoing notification.
        if (!AppUtils.canShowOngoingNotification(this)) {
            stopSelf();
            return;
        }
        // If SDK setup throws, anything it created is released and the work ends.
        try {
            weatherManager = new WeatherSdk();
            weatherManager.init(this, "weather.forecast.radar.meteo.ibendev");
        } catch (Exception ex) {
            ex.printStackTrace();
            if (weatherManager != null)
                weatherManager.release(this);
            stopSelf();
            return;
        }
        settings = new AppPreferences(this);
        // Without a repository there is no address to show, so the work ends and the notification
        // is left as it is.
        if (weatherManager.getAddressRepository() == null)
            return;
        refreshWeather();
        // Keep the work alive until the weather request has finished
        while (refreshing)
            ;
    }

    @Override
    public void onDestroy() {
        if (weatherManager != null)
            weatherManager.release(this);
        super.onDestroy();
    }

    public void refreshWeather() {
        // Reset to null so that an empty repository cancels the notification instead of reusing an
        // address from an earlier run.
        currentAddress = null;
        List<Address> addressList = weatherManager.getAddressRepository().getAddresses();
        if (addressList != null && !addressList.isEmpty()) {
            currentAddress = addressList.get(0);
        }

        if (currentAddress == null) {
            NotificationManagerCompat.from(this).cancel(2221);
            return;
        }

        // Set before the cached draw, so that draw shows the refresh animation in place of the
        // refresh button.
        refreshing = true;

        addressName = currentAddress.getAddressName();
        final double latitude = currentAddress.getLatitude();
        final double longitude = currentAddress.getLongitude();

        weatherEntity = currentAddress.getWeatherEntity();
        // Cached weather is shown at once. With no cache and no network there is nothing to show,
        // so the notification is cancelled.
        if (weatherEntity != null) {
            showNotification();
        } else if (!CommonUtils.isNetworkAvailable(this)) {
            NotificationManagerCompat.from(this).cancel(2221);
        }

        if (CommonUtils.isNetworkAvailable(this)) {
            new WeatherLoader(this, new WeatherListener() {
                @Override
                public void onSuccess(String key, long addressId) {
                    // Cleared first, so the delayed draw shows the refresh button again.
                    refreshing = false;
                    // The reported id is looked up in the repository. If no address comes back,
                    // the previous weatherEntity stays and is shown again.
                    currentAddress = WeatherSdk.getInstance().getAddressRepository()
                            .getAddress(addressId);
                    if (currentAddress != null)
                        weatherEntity = currentAddress
                                .getWeatherEntity();
                    scheduleNotificationUpdate();
                }

                @Override
                public void onFailure(String key, long addressId) {
                    DebugLog.log(key);
                    refreshing = false;
                    // On failure any earlier weatherEntity is drawn again.
                    scheduleNotificationUpdate();
                }
            }).load(latitude, longitude, currentAddress.getId());
        } else {
            // Offline: the flag is cleared at once and the cached weather, if any, is drawn again
            // after the delay.
            refreshing = false;
            scheduleNotificationUpdate();
        }
    }

    private void scheduleNotificationUpdate() {
        // Posts the draw 1500 ms later on the handler; with no weather the notification is
        // cancelled at once.
        if (weatherEntity != null) {
            handler.postDelayed(() -> showNotification(), 1500);
        } else
            NotificationManagerCompat.from(this).cancel(2221);
    }

    private void showNotification() {
        // Reads weatherEntity, currentAddress and addressName from the fields. It returns without
        // posting when the setting is off (after cancelling), when there are no current
        // conditions, when no icon matches the temperature, or when there is no
        // NotificationManager. Exceptions are printed and swallowed.
        if (!settings.isOnGoingNotification()) {
            NotificationManagerCompat.from(this).cancel(2221);
            return;
        }

        if (weatherEntity != null) {
            if (weatherEntity.getCurrently() != null) {
                try {
                    Currently currently = weatherEntity.getCurrently();
                    String strTemper;
                    int temper;
                    boolean isUseFahrenheit = settings.isFahrenheitTemperature();
                    // Fahrenheit rounds the raw value. Celsius converts first and then rounds,
                    // e.g. a Celsius value of 21.4 gives "21" + unit string + "C (" + translated
                    // summary + ")".
                    if (isUseFahrenheit) {
                        temper = (int) Math.round(currently
                                .getTemperature());
                        strTemper = temper
                                + ResourceHelper.getString(this,
                                R.string.unit_temperature)
                                + "F ("
                                + WeatherFormatter.translateSummary(currently
                                .getSummary(), this)
                                + ")";
                    } else {
                        temper = (int) Math
                                .round(WeatherFormatter.toCelsius(
                                        currently.getTemperature()));
                        strTemper = temper
                                + ResourceHelper.getString(this,
                                R.string.unit_temperature)
                                + "C ("
                                + WeatherFormatter.translateSummary(currently
                                .getSummary(), this)
                                + ")";
                    }

                    Notification.Builder mBuilder = new Notification.Builder(this);
                    RemoteViews remoteViews = new RemoteViews(
                            getPackageName(),
                            R.layout.custom_layout_notification);

                    Intent broadcastIntent = new Intent(this, MainActivity.class);
                    broadcastIntent.putExtra("ADDRESS_ID", currentAddress.getId());
                    broadcastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Tapping the notification opens MainActivity in a fresh task, with ADDRESS_ID
                    // set to the shown address.
                    mBuilder.setContentIntent(PendingIntent.getActivity(this, PendingIntent.FLAG_UPDATE_CURRENT, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT));

                    // The refresh button sends this action as a broadcast to ClockReceiver.
                    broadcastIntent = new Intent(this, ClockReceiver.class);
                    broadcastIntent.setAction("REFRESH_ONGOING_NOTIFICATION_WT3");
                    remoteViews.setOnClickPendingIntent(R.id.iv_refresh_notification, PendingIntent
                            .getBroadcast(this, PendingIntent.FLAG_UPDATE_CURRENT, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                    // Status bar icon showing the temperature, e.g. "t21" or "ft5"
                    String iconPrefix = "";
                    if (isUseFahrenheit) {
                        // Negative values in range use the ft or t_ prefix plus the absolute
                        // value, e.g. -5 °F gives ft5 and -5 °C gives t_5. Anything outside
                        // -130..-1 °F or -60..-1 °C gets the plain prefix, e.g. -70 °C looks up
                        // t70.
                        if (-130 <= temper && temper <= -1) {
                            iconPrefix = "ft";
                        } else {
                            iconPrefix = "f";
                        }
                    } else {
                        if (-60 <= temper && temper <= -1) {
                            iconPrefix = "t_";
                        } else {
                            iconPrefix = "t";
                        }
                    }
                    iconPrefix += Math.abs(temper);
                    int drawableId = getResources().getIdentifier(iconPrefix, "drawable", "weather.forecast.radar.meteo.ibendev");
                    // If no drawable has that name, nothing is posted or updated.
                    if (drawableId == 0) {
                        return;
                    }
                    mBuilder.setSmallIcon(drawableId);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setContent(remoteViews);
                    mBuilder.setOngoing(true);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mBuilder.setGroup("weather.forecast.radar.meteo.ibendev.OngoingNotification");
                    }

                    // The clock text uses the forecast location's timezone offset, in 12-hour or
                    // 24-hour format depending on the setting.
                    int offsetTimeZone = WeatherFormatter.getTimezoneOffset(weatherEntity
                            .getTimezone());
                    String strTime = settings.isFormatTime12h() ?
                            DateFormatter.formatNow(offsetTimeZone, "hh:mm a") :
                            DateFormatter.formatNow(offsetTimeZone, "HH:mm");
                    int drawableStatusWeather = WeatherFormatter.getWeatherIcon(currently.getIcon(),
                            currently.getSummary());
                    remoteViews.setTextViewText(
                            R.id.tv_temperature_second, strTemper);
                    remoteViews.setTextViewText(R.id.tv_address_second,
                            addressName);
                    remoteViews.setImageViewResource(
                            R.id.iv_large_weather,
                            drawableStatusWeather);
                    remoteViews.setImageViewResource(
                            R.id.iv_small_weather,
                            drawableStatusWeather);
                    remoteViews.setTextViewText(R.id.tv_time_system,
                            strTime);

                    // While a load is running the static refresh icon is hidden and the animated
                    // one is shown; otherwise the reverse.
                    if (refreshing) {
                        remoteViews.setViewVisibility(
                                R.id.iv_refresh_notification,
                                View.INVISIBLE);
                        remoteViews.setViewVisibility(
                                R.id.iv_refresh_notification_animation,
                                View.VISIBLE);
                    } else {
                        remoteViews.setViewVisibility(
                                R.id.iv_refresh_notification,
                                View.VISIBLE);
                        remoteViews.setViewVisibility(
                                R.id.iv_refresh_notification_animation,
                                View.INVISIBLE);
                    }

                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(
                            Context.NOTIFICATION_SERVICE);
                    if (mNotificationManager == null) {
                        return;
                    }
                    // On O and above the channel is created each time with vibration, lights and
                    // sound off, and the builder is tied to it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String CHANNEL_ID = "weather_forecast_ongoing_notification";

                        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                "Ongoing Notification",
                                NotificationManager.IMPORTANCE_DEFAULT);

                        channel.enableVibration(false);
                        channel.enableLights(false);
                        channel.setSound(null, null);
                        mBuilder.setChannelId(CHANNEL_ID);

                        mNotificationManager.createNotificationChannel(channel);
                    }
                    Notification notification = mBuilder.build();
                    // FLAG_NO_CLEAR is added to the flags the builder set, such as the ongoing flag.
                    notification.flags |= Notification.FLAG_NO_CLEAR;
                    // Posting under the fixed id 2221 replaces the earlier notification instead of
                    // adding another.
                    mNotificationManager.notify(2221, notification);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
