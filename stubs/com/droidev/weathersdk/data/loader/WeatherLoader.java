/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): loads the forecast of one
 * address from the weather server off the main thread, stores it, announces WEATHER_DATA_CHANGED and
 * calls back on the main looper. The four-argument load asks for one day ("time machine").
 */
package com.droidev.weathersdk.data.loader;

import android.content.Context;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.data.listener.WeatherListener;
import com.droidev.weathersdk.events.EventType;
import com.droidev.weathersdk.events.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WeatherLoader {

    private final WeatherListener listener;

    public WeatherLoader(Context context, WeatherListener listener) {
        this.listener = listener;
    }

    public void load(double latitude, double longitude, long addressId) {
        if (latitude == 0 && longitude == 0) {
            // The current-location entry has no position yet.
            WeatherSdk.runOnMain(() -> listener.onFailure("No position for address " + addressId, addressId));
            return;
        }
        WeatherSdk.runInBackground(() -> {
            try {
                JSONObject json = WeatherSdk.request("/forecast?lat=" + latitude + "&lng=" + longitude);
                json.put("updated", System.currentTimeMillis());
                if (!WeatherSdk.getInstance().getAddressRepository().saveWeather(addressId, json)) {
                    throw new IllegalStateException("Address " + addressId + " no longer exists");
                }
                EventBus.getDefault().post(new MessageEvent(EventType.WEATHER_DATA_CHANGED, addressId));
                WeatherSdk.runOnMain(() -> listener.onSuccess("weather", addressId));
            } catch (Exception e) {
                WeatherSdk.runOnMain(() -> listener.onFailure(String.valueOf(e.getMessage()), addressId));
            }
        });
    }

    public void load(double latitude, double longitude, long addressId, long time) {
        WeatherSdk.runInBackground(() -> {
            try {
                JSONObject json = WeatherSdk.request("/forecast?lat=" + latitude + "&lng=" + longitude + "&time=" + time);
                json.put("updated", System.currentTimeMillis());
                WeatherSdk.getInstance().getAddressRepository().saveWeatherByTime(addressId, time, json);
                WeatherSdk.runOnMain(() -> listener.onSuccess("weather", addressId));
            } catch (Exception e) {
                WeatherSdk.runOnMain(() -> listener.onFailure(String.valueOf(e.getMessage()), addressId));
            }
        });
    }
}
