/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): the hourly block.
 */
package com.droidev.weathersdk.models.weather;

import java.util.List;

public class Hourly {

    private final List<DataHour> data;

    public Hourly(List<DataHour> data) {
        this.data = data;
    }

    public List<DataHour> getData() {
        return data;
    }
}
