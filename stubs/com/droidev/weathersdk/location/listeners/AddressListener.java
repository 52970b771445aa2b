/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): the result of a
 * CurrentAddressTask, called on the main looper.
 */
package com.droidev.weathersdk.location.listeners;

public interface AddressListener {

    void onSuccess(String addressName, long addressId);

    void onError(String message);
}
