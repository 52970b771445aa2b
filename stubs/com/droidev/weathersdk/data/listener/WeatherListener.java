/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): the result of a
 * WeatherLoader, called on the main looper with the address id.
 */
package com.droidev.weathersdk.data.listener;

public interface WeatherListener {

    void onSuccess(String key, long addressId);

    void onFailure(String key, long addressId);
}
