/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): the result of a
 * WeatherUpdater run, called on the main looper.
 */
package com.droidev.weathersdk.updater;

public interface UpdateCallback {

    /** Called with the time of the update (epoch ms). */
    void onSuccess(long time);

    void onError(Exception e);
}
