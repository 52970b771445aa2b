/*
 * Serializable holder of display and notification flags; by default 12-hour time, Fahrenheit, the
 * lock screen and notifications are off, and kilometres are on.
 */
package weather.forecast.radar.meteo.ibendev.models;

import java.io.Serializable;

public class Settings implements Serializable {
    public boolean isTimeFormat12 = false;
    public boolean isTemperatureF = false;
    public boolean isDistanceKm = true;
    public boolean isLockScreen = false;
    public boolean isDailyNotification = false;
    public boolean isOngoingNotification = false;
}
