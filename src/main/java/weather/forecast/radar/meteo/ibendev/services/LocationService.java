/*
 * Keeps the device location fresh by refreshing it every three minutes through a Handler chain,
 * and reacts when the location changes. refreshLocation asks the fetcher for a location only when
 * the current-location setting, permission, network and location services are all on.
 * onLocationChanged updates widgets and the ongoing notification, and loads weather after a move
 * of 2 km or more; onSuccess refreshes widgets once that weather arrives.
 */
package weather.forecast.radar.meteo.ibendev.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.utils.ConnectivityChecker;
import com.utils.DebugLog;
import com.utils.NetworkUtils;
import com.droidev.weathersdk.data.listener.WeatherListener;
import com.droidev.weathersdk.data.loader.WeatherLoader;
import com.droidev.weathersdk.location.LocationCallback;
import com.droidev.weathersdk.location.LocationFetcher;
import com.droidev.weathersdk.location.LocationUtils;

import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetUtils;

public class LocationService extends Service implements LocationCallback, WeatherListener {

    private Context context;
    private Handler handler;
    private LocationFetcher locationFetcher;
    /**
     * The last known location, read at creation and at each refresh; onLocationChanged measures
     * movement from it.
     */
    private Location lastLocation;
    private AppPreferences settings;

    private WeatherLoader weatherFetcher;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        handler = new Handler();
        settings = new AppPreferences(context);

        locationFetcher = new LocationFetcher(context, this);
        weatherFetcher = new WeatherLoader(context, this);

        lastLocation = LocationUtils.getLastLocation(context);
        // The first delayed run is scheduled at creation; the refresh in onStartCommand removes it
        // and posts it again, so one run stays pending.
        handler.postDelayed(refreshTask, 3 * 60 * 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        refreshLocation();
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    private Runnable refreshTask = () -> refreshLocation();

    private void refreshLocation() {
        lastLocation = LocationUtils.getLastLocation(context);
        // A location is requested only when all four checks pass; the rescheduling below runs
        // either way, so a failed check is tried again three minutes later.
        if (settings.isSettingCurrentLocation() && NetworkUtils.hasLocationPermission(context) && ConnectivityChecker.isNetworkAvailable(context)
                && NetworkUtils.isLocationEnabled(context)) {
            locationFetcher.requestLocation(context);
        }
        // Every call posts the next run in place of any pending one, so there is one chain.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 3 * 60 * 1000);
    }

    @Override
    public void onLocationChanged(long addressId) {
        if (WidgetUtils.hasWidgets(context)) {
            WeatherFormatter.updateWidgets(context);
        }
        if (settings.isOnGoingNotification()) {
            OnGoingNotificationService.enqueueWork(context, new Intent());
        }

        // Movement is measured from the location read just before the request. For example, 2500 m
        // from it loads weather for the new coordinates, while 1500 m loads nothing; with no
        // earlier location nothing is loaded.
        if (lastLocation != null) {
            Location newLoc = LocationUtils.getLastLocation(context);
            if (newLoc != null) {
                float distance = newLoc.distanceTo(lastLocation);
                if (distance >= 2000) {
                    weatherFetcher.load(newLoc.getLatitude(), newLoc.getLongitude(), addressId);
                }
            }
        }
    }

    @Override
    public void onLocationError(Exception e) {
        DebugLog.logException(e);

    }

    @Override
    public void onSuccess(String id, long addressId) {
        WeatherFormatter.updateWidgets(context);
        if (settings.isOnGoingNotification()) {
            // Here the ongoing notification is queued again only below Android O.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                OnGoingNotificationService.enqueueWork(context, new Intent());
            }
        }
    }

    @Override
    public void onFailure(String id, long addressId) {
        DebugLog.debug(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending task ends the refresh chain once the service is destroyed.
        handler.removeCallbacks(refreshTask);
        DebugLog.log("LocationService Destroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
