/*
 * Picks which list of radar entries the app offers: the eight map layers while the static flag
 * useNewTypes is true, otherwise the eleven legacy kinds.
 */
package weather.forecast.radar.meteo.ibendev.radar.types;

import android.content.Context;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.models.radar.RadarType;

public class RadarTypeSelector {
	public static boolean useNewTypes = true;

	public static List<RadarType> getRadarTypes(Context context) {
		if (useNewTypes) {
			return WeatherMapLayers.getMapLayerTypes(context);
		} else {
			return RadarTypes.buildDefaultTypes(context);
		}
	}

}
