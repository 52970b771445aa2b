/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): a background refresh.
 * It resolves the current location when that entry exists, then reloads the weather of every
 * stored address that has a position, and reports once all loads have ended.
 */
package com.droidev.weathersdk.updater;

import android.content.Context;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.data.listener.WeatherListener;
import com.droidev.weathersdk.data.loader.WeatherLoader;
import com.droidev.weathersdk.location.LocationCallback;
import com.droidev.weathersdk.location.LocationFetcher;
import com.droidev.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.List;

public class WeatherUpdater {

    private final UpdateCallback callback;
    private int pending;
    private Exception error;

    public WeatherUpdater(Context context, UpdateCallback callback) {
        this.callback = callback;
    }

    public void start(Context context) {
        if (WeatherSdk.getInstance().getAddressRepository().getCurrentAddress() == null) {
            refresh(context);
            return;
        }
        new LocationFetcher(context, new LocationCallback() {
            @Override
            public void onLocationChanged(long addressId) {
                refresh(context);
            }

            @Override
            public void onLocationError(Exception e) {
                error = e;
                refresh(context);
            }
        }).requestLocation(context);
    }

    // Runs on the main looper, as do the loaders' callbacks that count down.
    private void refresh(Context context) {
        List<Address> addresses = new ArrayList<>();
        for (Address address : WeatherSdk.getInstance().getAddressRepository().getAddresses()) {
            if (address.getLatitude() != 0 || address.getLongitude() != 0) {
                addresses.add(address);
            }
        }
        pending = addresses.size();
        if (pending == 0) {
            WeatherSdk.runOnMain(this::finish);
        }
        for (Address address : addresses) {
            new WeatherLoader(context, new WeatherListener() {
                @Override
                public void onSuccess(String key, long addressId) {
                    loaded();
                }

                @Override
                public void onFailure(String key, long addressId) {
                    if (error == null) {
                        error = new Exception(key);
                    }
                    loaded();
                }
            }).load(address.getLatitude(), address.getLongitude(), address.getId());
        }
    }

    private void loaded() {
        if (--pending == 0) {
            finish();
        }
    }

    private void finish() {
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onSuccess(System.currentTimeMillis());
        }
    }
}
