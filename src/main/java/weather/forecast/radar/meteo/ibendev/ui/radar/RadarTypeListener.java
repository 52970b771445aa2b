package weather.forecast.radar.meteo.ibendev.ui.radar;

import weather.forecast.radar.meteo.ibendev.ui.radar.dropmenu.DropMenuListener;

/**
 * Receives the radar type picked in a RadarDropMenuView; the same call as the drop menu's own
 * DropMenuListener.
 */
public interface RadarTypeListener extends DropMenuListener {
}
