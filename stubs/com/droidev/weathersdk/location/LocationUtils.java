/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): the last device fix that
 * the SDK stored.
 */
package com.droidev.weathersdk.location;

import android.content.Context;
import android.location.Location;

import com.droidev.weathersdk.WeatherSdk;

public class LocationUtils {

    public static Location getLastLocation(Context context) {
        return WeatherSdk.getInstance().getAddressRepository().getLastLocation();
    }
}
