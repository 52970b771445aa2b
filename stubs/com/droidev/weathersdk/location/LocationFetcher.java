/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): takes a device fix from
 * android.location.LocationManager, stores it, names it by the weather server's reverse lookup
 * (name and upper-case country code), saves it as the current-location entry and calls back on
 * the main looper with that entry's id.
 */
package com.droidev.weathersdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.data.AddressRepository;

import org.json.JSONObject;

import java.util.Locale;

public class LocationFetcher {

    private static final long TIMEOUT_MS = 30000;

    private final LocationCallback callback;

    public LocationFetcher(Context context, LocationCallback callback) {
        this.callback = callback;
    }

    public void requestLocation(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                resolve(best);
                return;
            }
            String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            if (!manager.isProviderEnabled(provider)) {
                fail(new IllegalStateException("Location is off"));
                return;
            }
            Handler handler = new Handler(Looper.getMainLooper());
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    handler.removeCallbacksAndMessages(null);
                    manager.removeUpdates(this);
                    resolve(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            handler.postDelayed(() -> {
                manager.removeUpdates(listener);
                fail(new IllegalStateException("No location fix"));
            }, TIMEOUT_MS);
        } catch (SecurityException e) {
            fail(e);
        }
    }

    private void resolve(Location location) {
        AddressRepository repository = WeatherSdk.getInstance().getAddressRepository();
        repository.saveLastLocation(location);
        if (!repository.isCurrentLocationEnabled()) {
            fail(new IllegalStateException("Current location is disabled"));
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        WeatherSdk.runInBackground(() -> {
            try {
                JSONObject place = WeatherSdk.request("/reverse?lat=" + latitude + "&lng=" + longitude);
                long id = repository.setCurrentLocation(latitude, longitude, place.getString("name"),
                        place.getString("country_code").toUpperCase(Locale.US));
                WeatherSdk.runOnMain(() -> callback.onLocationChanged(id));
            } catch (Exception e) {
                fail(e);
            }
        });
    }

    private void fail(Exception e) {
        WeatherSdk.runOnMain(() -> callback.onLocationError(e));
    }
}
