/*
 * Holds a temperature unit and a wind speed unit as strings, defaulting to "C" and the name of the
 * Kmh constant.
 */
package weather.forecast.radar.meteo.ibendev.models;

public class AppSettings {
    public String temperature = "C";
    public String windSpeed = WindSpeed.Kmh.toString();

    public AppSettings() {
    }

    public AppSettings(String temperature, String windSpeed) {
        this.temperature = temperature;
        this.windSpeed = windSpeed;
    }
}
