/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): one day of the daily
 * block (time = start of the local day, epoch seconds). Parcelable, as the app passes it in arguments.
 */
package com.droidev.weathersdk.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DataDay implements Parcelable {

    public static final Creator<DataDay> CREATOR = new Creator<DataDay>() {
        @Override
        public DataDay createFromParcel(Parcel in) {
            try {
                return new DataDay(new JSONObject(in.readString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public DataDay[] newArray(int size) {
            return new DataDay[size];
        }
    };

    private final JSONObject json;

    public DataDay(JSONObject json) {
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

    public double getTemperatureMax() {
        return json.optDouble("temperatureMax");
    }

    public double getTemperatureMin() {
        return json.optDouble("temperatureMin");
    }

    public double getApparentTemperatureMax() {
        return json.optDouble("apparentTemperatureMax");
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

    public float getPrecipProbability() {
        return (float) json.optDouble("precipProbability", 0);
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

    public double getOzone() {
        return json.optDouble("ozone");
    }

    /** Lunation fraction 0..1. */
    public double getMoonPhase() {
        return json.optDouble("moonPhase");
    }

    public long getSunriseTime() {
        return json.optLong("sunriseTime");
    }

    public long getSunsetTime() {
        return json.optLong("sunsetTime");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }
}
