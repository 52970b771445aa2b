/*
 * Lists the wind speed units; each constant's value equals its name, so getValue() and toString()
 * give the same text, the form AppSettings stores.
 */
package weather.forecast.radar.meteo.ibendev.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;

public enum WindSpeed {
    Mph("Mph"), Kmh("Kmh"), Ms("Ms"), Knot("Knot"), Fts("Fts");

    protected String value;

    public String getValue() {
        return value;
    }

    WindSpeed(String value) {
        this.value = value;
    }

    /**
     * Display names come out in declaration order, Mph first and Fts fifth, and so match
     * WindSpeed.values() by index.
     */
    public static List<String> getList(Context context) {
        List<String> windModels = new ArrayList<>();
        for (WindSpeed windModel : WindSpeed.values()) {
            windModels.add(WeatherFormatter.getUnitName(context, windModel));
        }
        return windModels;
    }
}
