/*
 * Lists the pressure units, each with its value string, and builds their display names from a
 * context.
 */
package weather.forecast.radar.meteo.ibendev.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;

public enum Pressure {
    mmHg("mmHg"), inHg("inHg"), hPa("hPa"), mBar("mBar");

    protected String value;

    public String getValue() {
        return value;
    }

    Pressure(String value) {
        this.value = value;
    }

    /**
     * Names follow declaration order, so a position in the list maps back to Pressure.values() at
     * the same index; for example, position 2 is hPa.
     */
    public static List<String> getList(Context context) {
        List<String> names = new ArrayList<>();
        for (Pressure pressure : Pressure.values()) {
            names.add(WeatherFormatter.getUnitName(context, pressure));
        }
        return names;
    }
}
