/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): the current conditions.
 * Units as the server stores them: °F, mph, hPa, inches per hour, 0..1 fractions, epoch seconds.
 */
package com.droidev.weathersdk.models.weather;

import org.json.JSONObject;

public class Currently {

    final JSONObject json;

    public Currently(JSONObject json) {
        this.json = json;
    }

    public long getTime() {
        return json.optLong("time");
    }

    public String getSummary() {
        return json.optString("summary", null);
    }

    public String getIcon() {
        return json.optString("icon", null);
    }

    public double getTemperature() {
        return json.optDouble("temperature");
    }

    public double getApparentTemperature() {
        return json.optDouble("apparentTemperature");
    }

    public double getDewPoint() {
        return json.optDouble("dewPoint");
    }

    public double getHumidity() {
        return json.optDouble("humidity");
    }

    public double getCloudCover() {
        return json.optDouble("cloudCover");
    }

    public double getPressure() {
        return json.optDouble("pressure");
    }

    public double getPrecipIntensity() {
        return json.optDouble("precipIntensity", 0);
    }

    public double getPrecipProbability() {
        return json.optDouble("precipProbability", 0);
    }

    public String getPrecipType() {
        return json.optString("precipType", null);
    }

    public double getUvIndex() {
        return json.optDouble("uvIndex", 0);
    }

    public double getWindSpeed() {
        return json.optDouble("windSpeed");
    }

    public double getWindBearing() {
        return json.optDouble("windBearing", 0);
    }
}
