/*
 * Callback that a drop menu row invokes with the radar type that was tapped.
 */
package weather.forecast.radar.meteo.ibendev.ui.radar.dropmenu;

import weather.forecast.radar.meteo.ibendev.models.radar.RadarType;

public interface DropMenuListener {
    void onRadarTypeSelected(RadarType type);
}
