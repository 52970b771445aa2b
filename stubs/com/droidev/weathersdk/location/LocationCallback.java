/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): the result of a
 * LocationFetcher request, called on the main looper.
 */
package com.droidev.weathersdk.location;

public interface LocationCallback {

    /** The current-location entry was updated from a new device fix. */
    void onLocationChanged(long addressId);

    void onLocationError(Exception e);
}
