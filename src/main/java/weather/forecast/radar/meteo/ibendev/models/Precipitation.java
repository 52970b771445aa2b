/*
 * Lists the precipitation units, each with a short value string, and builds display names for all
 * of them from a context.
 */
package weather.forecast.radar.meteo.ibendev.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;

public enum Precipitation {
    mm("mm"), in("in");

    protected String value;

    public String getValue() {
        return value;
    }

    Precipitation(String value) {
        this.value = value;
    }

    /**
     * Returns one name per constant in declaration order, so index 0 is mm and index 1 is in; each
     * call builds a new list.
     */
    public static List<String> getList(Context context) {
        List<String> names = new ArrayList<>();
        for (Precipitation precipitation : Precipitation.values()) {
            names.add(WeatherFormatter.getUnitName(context, precipitation));
        }
        return names;
    }
}
