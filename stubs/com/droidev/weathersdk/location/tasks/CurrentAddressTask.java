/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): detects the current
 * address once (device fix, reverse lookup, current-location entry) and reports its name and id.
 */
package com.droidev.weathersdk.location.tasks;

import android.content.Context;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.location.LocationCallback;
import com.droidev.weathersdk.location.LocationFetcher;
import com.droidev.weathersdk.location.listeners.AddressListener;

public class CurrentAddressTask {

    private final Context context;
    private final AddressListener listener;

    public CurrentAddressTask(Context context, AddressListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void execute() {
        new LocationFetcher(context, new LocationCallback() {
            @Override
            public void onLocationChanged(long addressId) {
                listener.onSuccess(WeatherSdk.getInstance().getAddressRepository().getAddress(addressId).getAddressName(), addressId);
            }

            @Override
            public void onLocationError(Exception e) {
                listener.onError(String.valueOf(e.getMessage()));
            }
        }).requestLocation(context);
    }
}
