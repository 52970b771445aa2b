/*
 * Carries a minimum and a maximum temperature as whole numbers, both set by the constructor.
 */
package weather.forecast.radar.meteo.ibendev.models.radar;

public class RadarModel {
    public int minTemperature;
    public int maxTemperature;

    public RadarModel(int minTemperature, int maxTemperature) {
        this.minTemperature = minTemperature;
        this.maxTemperature = maxTemperature;
    }
}
