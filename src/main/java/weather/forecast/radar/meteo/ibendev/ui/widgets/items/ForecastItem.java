/*
 * Holds one forecast row: time in milliseconds, icon and summary strings, and unconverted
 * temperatures.
 */
package weather.forecast.radar.meteo.ibendev.ui.widgets.items;

public class ForecastItem {

    public long time = 0L;
    public String icon = "";
    public String summary = "";
    public double minTemp;
    public double maxTemp;
}
