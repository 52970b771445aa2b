/*
 * Runs a manual refresh of one widget's weather, picked by the WIDGET_REFRESH and ADDRESS_ID
 * extras. The work thread loads the address, sets `refreshing` and posts `refresh` to the
 * main-thread handler, then waits until the flag is cleared. `refresh` ends early when offline or
 * when the screen is off, and skips loading when the stored weather is under 30 minutes old. A
 * current-location address with no coordinates is first resolved by WeatherUpdater. Otherwise
 * weather is loaded through WeatherLoader. Every path ends in `finishRefresh`, which clears the
 * flag, drops the widget's stored text, redraws the widgets and stops the service.
 */
package weather.forecast.radar.meteo.ibendev.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.JobIntentService;

import com.utils.DebugLog;
import com.utils.NetworkUtils;
import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.data.listener.WeatherListener;
import com.droidev.weathersdk.data.loader.WeatherLoader;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.WeatherEntity;
import com.droidev.weathersdk.updater.UpdateCallback;
import com.droidev.weathersdk.updater.WeatherUpdater;

import weather.forecast.radar.meteo.ibendev.helpers.ScreenHelper;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetStore;

public class WidgetService extends JobIntentService {

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, WidgetService.class, 11, work);
    }

    /**
     * Stays null when init fails in onCreate; onHandleWork then stops the service without doing
     * any work.
     */
    private WeatherSdk weatherSdk;
    private Handler handler = new Handler();
    private volatile boolean refreshing = false;
    /**
     * The address chosen in onHandleWork. finishRefresh reads this field, not the argument later
     * passed to refresh, so after the current-location retry it still uses the originally
     * requested id.
     */
    private Address address;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            weatherSdk = new WeatherSdk();
            weatherSdk.init(this, "weather.forecast.radar.meteo.ibendev");
        } catch (Exception e) {
            weatherSdk = null;
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (weatherSdk == null) {
            stopSelf();
            return;
        }
        if (intent.getExtras() != null) {
            try {
                Bundle extras = intent.getExtras();
                // Both keys are required, and an id of 0 posts nothing; in either case
                // `refreshing` stays false and the wait below ends at once.
                if (extras.containsKey("WIDGET_REFRESH") && extras.containsKey("ADDRESS_ID")) {
                    long id = extras.getLong("ADDRESS_ID");
                    if (id != 0) {
                        address = WeatherSdk.getInstance().getAddressRepository().getAddress(id);
                        // Set before posting, so the wait below lasts until the refresh finishes.
                        refreshing = true;
                        handler.post(() -> refresh(address));
                    }
                }
            } catch (Exception e) {
                DebugLog.logError(e);
                // Clearing the flag here lets the wait end if the repository lookup throws.
                refreshing = false;
            }
        }
        // keep the job alive while a refresh is in progress
        while (refreshing) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weatherSdk != null) {
            weatherSdk.release(this);
        }
    }

    private void finishRefresh() {
        // Cleared before the widget calls, so the work thread is released even if those calls
        // throw.
        refreshing = false;
        try {
            WidgetStore.removeWidgetText(String.valueOf(address.getId()));
            WeatherFormatter.updateWidgets(this);
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread. It sets `refreshing` again because it is also called from the
     * WeatherUpdater success callback for a second pass.
     */
    public void refresh(Address address) {
        if (address == null || weatherSdk == null) {
            finishRefresh();
            return;
        } else {
            refreshing = true;
        }
        if (!NetworkUtils.isOnline(this) || address == null) {
            // When offline it still finishes, but only after 1500 ms.
            handler.postDelayed(() -> finishRefresh(), 1500L);
            return;
        }
        DebugLog.log("WIDGET_REFRESH MANUAL: " + address.getAddressName());
        // With the screen off it finishes at once, without touching the network.
        if (!ScreenHelper.isScreenOn(this)) {
            finishRefresh();
            return;
        }
        // A current-location address with both coordinates at 0 has no position yet.
        // WeatherUpdater resolves it first, and on success refresh runs again with the
        // repository's current address, which then takes the loading branch below.
        if (address.getIsCurrentAddress() && address.getLatitude() == 0 && address.getLongitude() == 0) {
            handler.post(() -> {
                new WeatherUpdater(this, new UpdateCallback() {
                    @Override
                    public void onSuccess(long l) {
                        refresh(weatherSdk.getAddressRepository().getCurrentAddress());
                    }

                    @Override
                    public void onError(Exception e) {
                        WidgetStore.markUpdated(address.getId());
                        finishRefresh();
                    }
                }).start(WidgetService.this);
            });
        } else {
            double latitude = address.getLatitude();
            double longitude = address.getLongitude();
            WeatherEntity weatherEntity = weatherSdk.getAddressRepository().getWeather(address.getId());
            // 1800000 ms is 30 minutes. If the weather was updated 10 minutes ago, 600000 <
            // 1800000, so loading is skipped and the refresh finishes after 3 s.
            if (weatherEntity != null && System.currentTimeMillis() - weatherEntity.getUpdated() < 1800000L) {
                handler.postDelayed(() -> finishRefresh(), 3000L);
                return;
            }
            WeatherListener callback = new WeatherListener() {
                // On success the widget text for the id is removed, its update time cleared and
                // the refresh finished 1 s later; on failure the id is marked updated and the
                // refresh finishes at once.
                @Override
                public void onSuccess(String text, long id) {
                    WidgetStore.removeWidgetText(String.valueOf(id));
                    handler.postDelayed(() -> finishRefresh(), 1000L);
                    WidgetStore.clearUpdateTime(id);
                }

                @Override
                public void onFailure(String e, long id) {
                    WidgetStore.markUpdated(id);
                    finishRefresh();
                }
            };
            handler.post(() -> new WeatherLoader(this, callback)
                    .load(latitude, longitude, address.getId()));
        }
    }
}
