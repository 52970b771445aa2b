/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): the current conditions,
 * with the same fields and units as one hour of the hourly block.
 */
package com.droidev.weathersdk.models.weather;

import org.json.JSONObject;

public class Currently extends DataHour {

    public Currently(JSONObject json) {
        super(json);
    }
}
