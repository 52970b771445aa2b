/*
 * Maps a layer name, meaning a MapLayer constant name, to what the app and the map page in a
 * WebView need: picker entries, a display label, an overlay id, a unit string and URL unit
 * parameters. Units come from the AppPreferences singleton. setView centres the page's map through
 * a javascript: URL and then calls changeLayer, which switches the page's overlay and then calls
 * changeMetric to apply the matching unit. One setView call therefore sends up to three scripts,
 * in that order. Beyond the preferences and the page's W object, the class keeps only two static
 * fields.
 */
package weather.forecast.radar.meteo.ibendev.radar.types;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;
import com.utils.DebugLog;
import weather.forecast.radar.meteo.ibendev.models.Precipitation;
import weather.forecast.radar.meteo.ibendev.models.Pressure;
import weather.forecast.radar.meteo.ibendev.models.WindSpeed;
import weather.forecast.radar.meteo.ibendev.models.radar.RadarType;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;

public class WeatherMapLayers {
    public static boolean enabled = true;
    /**
     * Stored as the constant name "WIND", the same form that every method here receives as
     * layerName.
     */
    public static String defaultLayer = MapLayer.WIND.toString();

    /**
     * The constant names, such as "WIND" or "CURRENTS", are the keys stored in RadarType entries
     * and passed back as layerName; the overlay id, unit and label are all derived from them
     * rather than stored.
     */
    public enum MapLayer {WIND, RAIN, TEMPERATURE, CLOUDS, HUMIDITY, PRESSURE, WAVES, CURRENTS}

    /**
     * Turns a layer name into the overlay id used in the page scripts, e.g. "HUMIDITY" gives "rh",
     * and "Humidity" gives the same because that comparison ignores case; null yields an empty
     * string.
     */
    public static String toOverlayName(String layerName) {
        if (layerName == null) {
            return "";
        }

        if (layerName.equals(WeatherMapLayers.MapLayer.WIND.toString())) {
            return "wind";
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.RAIN.toString())) {
            return "rain";
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.TEMPERATURE.toString())) {
            return "temp";
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.CLOUDS.toString())) {
            return "clouds";
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.HUMIDITY.toString())) {
            return "rh";
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.PRESSURE.toString())) {
            return "pressure";
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.WAVES.toString())) {
            return "waves";
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.CURRENTS.toString())) {
            return "currents";
        }
        // Any name that matches no layer, including an empty string, falls back to the temperature
        // overlay instead of returning empty.
        return "temp";
    }

    /**
     * Returns the unit label for a layer, taken from the user's preferences; HUMIDITY, CURRENTS
     * and unknown names get an empty string, which changeMetric treats as no unit to set.
     */
    public static String getUnit(String layerName) {
        if (layerName == null) {
            return "";
        }
        // Read once with Kmh as the default and reused by the wind, clouds and waves branches, so
        // a missing preference behaves like km/h.
        String units = AppPreferences.getInstance().getWindSpeedUnit(WindSpeed.Kmh.toString());
        if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.TEMPERATURE.toString())) {
            return AppPreferences.getInstance().isFahrenheitTemperature() ? "\u00B0F" : "\u00B0C";
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.WIND.toString())) {
            if (units.equalsIgnoreCase(WindSpeed.Mph.toString())) {
                return "mph";
            } else {
                return units.equalsIgnoreCase(WindSpeed.Ms.toString()) ? "m/s" : "km/h";
            }
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.PRESSURE.toString())) {
            // With no stored pressure unit the default is inHg; any stored value other than inHg,
            // mmHg or mBar falls through to "hPa".
            String defaultPressure = AppPreferences.getInstance().getPressureUnit(Pressure.inHg.toString());
            if (defaultPressure.equalsIgnoreCase(Pressure.inHg.toString())) {
                return "inHg";
            } else if (defaultPressure.equalsIgnoreCase(Pressure.mmHg.toString())) {
                return "mmHg";
            } else if (defaultPressure.equalsIgnoreCase(Pressure.mBar.toString())) {
                return "mBar";
            }
            return "hPa";
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.CLOUDS.toString())) {
            return units.equalsIgnoreCase(WindSpeed.Mph.toString())
                    ? "in" : "mm";
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.RAIN.toString())) {
            return AppPreferences.getInstance().getPrecipitationUnit().equalsIgnoreCase(Precipitation.in.toString()) ? "in" : "mm";
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.WAVES.toString())) {
            return units.equalsIgnoreCase(WindSpeed.Mph.toString()) ? "ft" : "m";
        }
        return "";
    }

    /**
     * Builds a query-string fragment that carries the unit for one layer. The layer names are
     * distinct, so at most one block below appends, e.g. RAIN with inch precipitation gives
     * "&metricRain=in", and HUMIDITY gives just "&".
     */
    public static String buildUrlParams(Context context, String layerName) {
        if (context == null || layerName == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        // The leading ampersand is added for every layer, so only the null checks above return an
        // empty string.
        sb.append("&");

        //temperature
        if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.TEMPERATURE.toString())) {
            sb.append("metric=");
            if (AppPreferences.getInstance().isFahrenheitTemperature()) {
                sb.append("F");
            } else {
                sb.append("C");
            }
        }

        //wind and currents
        if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.WIND.toString()) ||
                layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.CURRENTS.toString())) {
            sb.append( "metricWind=");
            // These branches read the preference with no default argument; any value other than
            // mph or m/s is sent as kmh.
            if (AppPreferences.getInstance().getWindSpeedUnit().equalsIgnoreCase(WindSpeed.Mph.toString())) {
                sb.append("mph");
            } else if (AppPreferences.getInstance().getWindSpeedUnit().equalsIgnoreCase(WindSpeed.Ms.toString())) {
                sb.append("ms");
            } else {
                sb.append("kmh");
            }
        }

        //pressure
        if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.PRESSURE.toString())) {
            sb.append("metricPressure=");
            if (AppPreferences.getInstance().getPressureUnit().equalsIgnoreCase(Pressure.inHg.toString())) {
                sb.append("inHg");
            } else if (AppPreferences.getInstance().getPressureUnit().equalsIgnoreCase(Pressure.mmHg.toString())) {
                sb.append("mmHg");
            } else if (AppPreferences.getInstance().getPressureUnit().equalsIgnoreCase(Pressure.mBar.toString())) {
                sb.append("mBar");
            } else {
                sb.append("hPa");
            }
        }

        //clouds
        if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.CLOUDS.toString())) {
            sb.append("metricClouds=");
            if (AppPreferences.getInstance().getWindSpeedUnit().equalsIgnoreCase(WindSpeed.Mph.toString())) {
                sb.append("in");
            } else {
                sb.append("mm");
            }
        }

        //rain and snow
        if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.RAIN.toString())) {
            sb.append("metricRain=");
            if (AppPreferences.getInstance().getPrecipitationUnit().equalsIgnoreCase(Precipitation.in.toString())) {
                sb.append("in");
            } else {
                sb.append("mm");
            }
        }

        //waves
        if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.WAVES.toString())) {
            sb.append( "metricWaves=");
            if (AppPreferences.getInstance().getWindSpeedUnit().equalsIgnoreCase(WindSpeed.Mph.toString())) {
                sb.append("ft");
            } else {
                sb.append("m");
            }
        }

        return sb.toString().trim();
    }


    /**
     * Builds the picker entries for the eight map layers in display order, each with a label, the
     * MapLayer name as its key, and a normal and an active icon. getLabel reads the same string
     * resources, so a key from this list maps back to the same text.
     */
    static List<RadarType> getMapLayerTypes(Context context) {
        List<RadarType> types = new ArrayList<>();
        types.add(new RadarType(context.getString(R.string.lbl_wind).replaceAll("\\:", ""), MapLayer.WIND.toString(), R.drawable.ic_wind, R.drawable.ic_wind_active));
        types.add(new RadarType(context.getString(R.string.lbl_rain_snow), MapLayer.RAIN.toString(), R.drawable.ic_type_rain, R.drawable.ic_rain_active));
        types.add(new RadarType(context.getString(R.string.settings_temperature), MapLayer.TEMPERATURE.toString(), R.drawable.ic_temperature_radar, R.drawable.ic_temperature_radar_active));
        types.add(new RadarType(context.getString(R.string.lbl_clouds), MapLayer.CLOUDS.toString(), R.drawable.ic_clouds_radar, R.drawable.ic_clouds_radar_active));
        types.add(new RadarType(context.getString(R.string.details_weather_humidity).replaceAll("\\:", ""), MapLayer.HUMIDITY.toString(), R.drawable.ic_humidity, R.drawable.ic_humidity_active));
        types.add(new RadarType(context.getString(R.string.lbl_pressure), MapLayer.PRESSURE.toString(), R.drawable.ic_perssure, R.drawable.ic_perssure_active));
        types.add(new RadarType(context.getString(R.string.lbl_waves), MapLayer.WAVES.toString(), R.drawable.ic_waves, R.drawable.ic_waves_active));
        types.add(new RadarType(context.getString(R.string.lbl_currents), MapLayer.CURRENTS.toString(), R.drawable.ic_currents, R.drawable.ic_currents_active));
        return types;
    }

    /**
     * Gives the display label for a layer name. Null or empty names, a null context and names that
     * match no layer all yield an empty string. Colons are stripped from the wind and humidity
     * strings, as in the picker list.
     */
    public static String getLabel(Context context, String layerName) {
        if (TextUtils.isEmpty(layerName) || context == null) {
            return "";
        }

        if (layerName.equals(WeatherMapLayers.MapLayer.WIND.toString())) {
            return context.getString(R.string.lbl_wind).replaceAll("\\:", "");
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.RAIN.toString())) {
            return context.getString(R.string.lbl_rain_snow);
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.TEMPERATURE.toString())) {
            return context.getString(R.string.settings_temperature);
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.CLOUDS.toString())) {
            return context.getString(R.string.lbl_clouds);
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.HUMIDITY.toString())) {
            return context.getString(R.string.details_weather_humidity).replaceAll("\\:", "");
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.PRESSURE.toString())) {
            return context.getString(R.string.lbl_pressure);
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.WAVES.toString())) {
            return context.getString(R.string.lbl_waves);
        } else if (layerName.equalsIgnoreCase(WeatherMapLayers.MapLayer.CURRENTS.toString())) {
            return context.getString(R.string.lbl_currents);
        }
        return "";
    }

    /**
     * Centres the map on the coordinates and then applies the layer. The doubles are concatenated
     * with Java's default formatting, e.g. 48.85 and 2.35 produce W.maps.setView([48.85,2.35]).
     */
    public static void setView(Context context, WebView webView, String layerName, double latitude, double longitude) {
        if (context == null || webView == null || layerName == null) {
            return;
        }

        // Any exception from building or loading the scripts, including one thrown inside
        // changeLayer, is caught and printed rather than passed to the caller.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("W.maps.setView([" + latitude + "," + longitude + "])");
            webView.loadUrl("javascript:" + sb.toString());

            changeLayer(context, webView, layerName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the page's overlay through its store, e.g. PRESSURE sends W.store.set('overlay',
     * 'pressure'). changeMetric then runs and addresses W.overlays under the same overlay id.
     */
    public static void changeLayer(Context context, WebView webView, String layerName) {
        if (context == null || webView == null || layerName == null) {
            return;
        }
        StringBuilder sb =  new StringBuilder();
        sb.append("W.store.set('overlay', '");
        sb.append(toOverlayName(layerName));
        sb.append("')");
        webView.loadUrl("javascript:" + sb.toString());
        DebugLog.log("changeLayer\n" + sb.toString());

        changeMetric(context, webView, layerName);
    }
    /**
     * Tells the named overlay which unit to display, e.g. TEMPERATURE with Fahrenheit selected
     * sends W.overlays.temp.setMetric('°F').
     */
    public static void changeMetric(Context context, WebView webView, String layerName) {
        if (context == null || webView == null || layerName == null) {
            return;
        }

        String unit = getUnit(layerName);
        // Layers without a unit (HUMIDITY, CURRENTS and unknown names) send no script at all.
        if(unit.isEmpty()){return;}
        StringBuilder sb =  new StringBuilder();
        sb.append("W.overlays.").append(toOverlayName(layerName)).append(".setMetric('");
        sb.append(unit);
        sb.append("')");
        webView.loadUrl("javascript:" + sb.toString());
        DebugLog.log("changeMetric:\n" + sb.toString());
    }
}
