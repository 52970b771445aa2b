/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): the daily block.
 */
package com.droidev.weathersdk.models.weather;

import java.util.List;

public class Daily {

    private final List<DataDay> data;

    public Daily(List<DataDay> data) {
        this.data = data;
    }

    public List<DataDay> getData() {
        return data;
    }
}
