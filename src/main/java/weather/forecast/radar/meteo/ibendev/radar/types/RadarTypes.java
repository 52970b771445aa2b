/*
 * Builds the legacy list of eleven radar entries, which RadarTypeSelector returns when its
 * useNewTypes flag is false. Each RadarKind constant becomes one RadarType with a localized label,
 * the constant's name as its key, and a normal and an active icon. Entries are added in the enum's
 * declaration order.
 */
package weather.forecast.radar.meteo.ibendev.radar.types;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.models.radar.RadarType;

public class RadarTypes {
    /**
     * Its toString() gives the constant name, e.g. "APPARENT_TEMPERATURE", and that string is the
     * key stored in each entry; the enum is visible only inside this package.
     */
    static enum RadarKind {
        TEMPERATURE,
        APPARENT_TEMPERATURE,
        RADAR,
        PRECIPITATION_RATE,
        WIND_SPEED,
        WIND_GUST,
        DEW_POINT,
        UV_INDEX,
        SEA_LEVEL_PRESSURE,
        OZONE,
        EMOJI
    }

    /**
     * Returns a new list on every call and reads each label through the given context's resources;
     * RADAR and PRECIPITATION_RATE share the same pair of rain icons.
     */
    public static List<RadarType> buildDefaultTypes(Context context) {
        List<RadarType> types = new ArrayList<>();
        types.add(new RadarType(context.getString(R.string.lbl_temperature), RadarKind.TEMPERATURE.toString(), R.drawable.ic_temperature_radar, R.drawable.ic_temperature_radar_active));
        types.add(new RadarType(context.getString(R.string.lbl_fell_live), RadarKind.APPARENT_TEMPERATURE.toString(), R.drawable.ic_fell_like, R.drawable.ic_fell_like_active));
        types.add(new RadarType(context.getString(R.string.lbl_radar), RadarKind.RADAR.toString(), R.drawable.ic_type_rain, R.drawable.ic_rain_active));
        types.add(new RadarType(context.getString(R.string.lbl_forecast), RadarKind.PRECIPITATION_RATE.toString(), R.drawable.ic_type_rain, R.drawable.ic_rain_active));
        types.add(new RadarType(context.getString(R.string.lbl_wind_speed), RadarKind.WIND_SPEED.toString(), R.drawable.ic_wind, R.drawable.ic_wind_active));
        types.add(new RadarType(context.getString(R.string.lbl_wind_gust), RadarKind.WIND_GUST.toString(), R.drawable.ic_wind_gusts, R.drawable.ic_wind_gusts_active));
        types.add(new RadarType(context.getString(R.string.lbl_dew_point), RadarKind.DEW_POINT.toString(), R.drawable.ic_swell, R.drawable.ic_swell_active));
        types.add(new RadarType(context.getString(R.string.lbl_index_uv), RadarKind.UV_INDEX.toString(), R.drawable.ic_uv_index, R.drawable.ic_uv_index_active));
        types.add(new RadarType(context.getString(R.string.lbl_msl_pressure), RadarKind.SEA_LEVEL_PRESSURE.toString(), R.drawable.ic_perssure, R.drawable.ic_perssure_active));
        // replaceAll takes a regex, and the escaped colon matches a literal colon, so every colon
        // is removed from the ozone label.
        types.add(new RadarType(context.getString(R.string.lbl_ozone).replaceAll("\\:", ""), RadarKind.OZONE.toString(), R.drawable.ic_ozone, R.drawable.ic_ozone_active));
        types.add(new RadarType(context.getString(R.string.lbl_emoji), RadarKind.EMOJI.toString(), R.drawable.ic_low_cloud, R.drawable.ic_low_cloud_active));
        return types;
    }

}
