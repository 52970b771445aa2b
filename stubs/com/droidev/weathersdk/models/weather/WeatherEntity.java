/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): one forecast answer of
 * the weather server (currently / hourly / daily), with the time it was stored (ms).
 */
package com.droidev.weathersdk.models.weather;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WeatherEntity {

    private final JSONObject json;
    private final boolean isHourlyByTime;
    private final Currently currently;
    private final Hourly hourly;
    private final Daily daily;

    public WeatherEntity(JSONObject json, boolean isHourlyByTime) {
        this.json = json;
        this.isHourlyByTime = isHourlyByTime;
        JSONObject current = json.optJSONObject("currently");
        currently = current == null ? null : new Currently(current);
        JSONArray hours = dataOf("hourly");
        JSONArray days = dataOf("daily");
        if (hours == null) {
            hourly = null;
        } else {
            List<DataHour> list = new ArrayList<>();
            for (int i = 0; i < hours.length(); i++) {
                list.add(new DataHour(hours.optJSONObject(i)));
            }
            hourly = new Hourly(list);
        }
        if (days == null) {
            daily = null;
        } else {
            List<DataDay> list = new ArrayList<>();
            for (int i = 0; i < days.length(); i++) {
                list.add(new DataDay(days.optJSONObject(i)));
            }
            daily = new Daily(list);
        }
    }

    private JSONArray dataOf(String block) {
        JSONObject object = json.optJSONObject(block);
        return object == null ? null : object.optJSONArray("data");
    }

    public Currently getCurrently() {
        return currently;
    }

    public Hourly getHourly() {
        return hourly;
    }

    public Daily getDaily() {
        return daily;
    }

    /** IANA time zone id. */
    public String getTimezone() {
        return json.optString("timezone", null);
    }

    /** Offset from UTC in hours. */
    public double getOffset() {
        return json.optDouble("offset", 0);
    }

    /** When this answer was stored, epoch ms. */
    public long getUpdated() {
        return json.optLong("updated");
    }

    public boolean getIsHourlyByTime() {
        return isHourlyByTime;
    }
}
