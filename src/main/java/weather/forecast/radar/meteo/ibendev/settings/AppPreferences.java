/*
 * Typed getters and setters over one private SharedPreferences file, each setting under its own
 * key, with a default applied on read. The singleton from getInstance() has no preferences until
 * init(Context) has run, and every accessor uses prefs directly, so init must come before any read
 * or write; the public Context constructor instead builds a separate instance that is ready at
 * once. Writes use apply(), which updates the in-memory values immediately and saves to disk in
 * the background.
 */
package weather.forecast.radar.meteo.ibendev.settings;

import android.content.Context;
import android.content.SharedPreferences;

import weather.forecast.radar.meteo.ibendev.radar.types.WeatherMapLayers;
import weather.forecast.radar.meteo.ibendev.models.Precipitation;
import weather.forecast.radar.meteo.ibendev.models.Pressure;
import weather.forecast.radar.meteo.ibendev.models.WindSpeed;

public class AppPreferences {

    private static final String PREFS_NAME = "weather.forecast.radar.meteo.ibendev";

    private static final String KEY_COUNTRY_CODE_BY_IP = "KEY_COUNTRY_CODE_BY_IP";
    private static final String KEY_FIRST_SETTING = "KEY_FIRST_SETTING";
    private static final String KEY_FORMAT_TIME_12H = "KEY_FORMAT_TIME_12H";
    private static final String KEY_FAHRENHEIT_TEMPERATURE = "KEY_FAHRENHEIT_TEMPERATURE";
    private static final String KEY_DATE_FORMAT = "KEY_DATE_FORMAT";
    private static final String KEY_WIND_SPEED_UNIT = "KEY_WIND_SPEED_UNIT";
    private static final String KEY_RADAR_TYPE = "KEY_RADAR_TYPE";
    private static final String KEY_PRESSURE_UNIT = "KEY_PRESSURE_UNIT";
    private static final String KEY_PRECIPITATION_UNIT = "KEY_PRECIPITATION_UNIT";
    private static final String KEY_IS_SETTING_CURRENT_LOCATION = "KEY_IS_SETTING_CURRENT_LOCATION";
    private static final String KEY_LOCK_SCREEN_ENABLE = "KEY_LOCK_SCREEN_ENABLE";
    private static final String KEY_ON_GOING_NOTIFICATION = "KEY_ON_GOING_NOTIFICATION";
    private static final String KEY_DAILY_NOTIFICATION = "KEY_DAILY_NOTIFICATION";
    private static final String KEY_IS_MEMBER = "KEY_IS_MEMBER";
    private static final String KEY_DARK_BACKGROUND_ENABLE = "KEY_DARK_BACKGROUND_ENABLE";
    private static final String KEY_SHOW_DIALOG_EXIT_APP_AGAIN = "KEY_SHOW_DIALOG_EXIT_APP_AGAIN";
    private static final String KEY_GRANT_OVERLAY_PERMISSION = "KEY_GRANT_OVERLAY_PERMISSION";
    private static final String KEY_ASK_ENABLE_GPS = "KEY_ASK_ENABLE_GPS";

    /**
     * Created on the first getInstance() call and reused by every later call.
     */
    private static AppPreferences instance;

    /**
     * Null until a non-null Context is given to the constructor or to init.
     */
    private SharedPreferences prefs;

    public AppPreferences(Context context) {
        if (context != null)
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds the instance through the empty constructor, so the result is unusable until
     * init(Context) is called.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * May be called again to rebind; a null context is ignored and keeps any prefs already set.
     */
    public void init(Context context) {
        if (context != null)
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public AppPreferences() {
    }

    private String getString(String key) {
        // Returns null when the key was never written, so getCountryCodeByIp() reads null until a
        // code is stored.
        return prefs.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Storing null removes the key, so the next read falls back to the default.
     */
    public void putString(String key, String data) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, data);
        editor.apply();
    }

    private int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    private void putInt(String key, int data) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, data);
        editor.apply();
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Unset flags read as false.
     */
    private boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    private void putBoolean(String key, boolean data) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, data);
        editor.apply();
    }


    public void setCountryCodeByIp(String countryCode) {
        putString(KEY_COUNTRY_CODE_BY_IP, countryCode);
    }

    public String getCountryCodeByIp() {
        return getString(KEY_COUNTRY_CODE_BY_IP);
    }

    public void setFirstSetting(boolean isFirstSetting) {
        putBoolean(KEY_FIRST_SETTING, isFirstSetting);
    }

    /**
     * Reads true until setFirstSetting(false) has been stored.
     */
    public boolean isFirstSetting() {
        return getBoolean(KEY_FIRST_SETTING, true);
    }

    public void setFormatTime12h(boolean isTimeFormat12h) {
        putBoolean(KEY_FORMAT_TIME_12H, isTimeFormat12h);
    }

    public boolean isFormatTime12h() {
        return getBoolean(KEY_FORMAT_TIME_12H);
    }

    public void setFahrenheitTemperature(boolean isFahrenheitTemperature) {
        putBoolean(KEY_FAHRENHEIT_TEMPERATURE, isFahrenheitTemperature);
    }

    public boolean isFahrenheitTemperature() {
        return getBoolean(KEY_FAHRENHEIT_TEMPERATURE, false);
    }

    public String getDateFormat() {
        // Returns the sentinel "SYSTEM_DATE_FORMAT" when unset; DateFormatter instead calls the
        // overload below with "" and treats both values as the device format.
        return getString(KEY_DATE_FORMAT, "SYSTEM_DATE_FORMAT");
    }

    public String getDateFormat(String defaultValue) {
        return getString(KEY_DATE_FORMAT, defaultValue);
    }

    public void setDateFormat(String format) {
        putString(KEY_DATE_FORMAT, format);
    }

    public void setWindSpeedUnit(String windSpeedUnit) {
        putString(KEY_WIND_SPEED_UNIT, windSpeedUnit);
    }

    public String getWindSpeedUnit() {
        // Units are stored as the enum constant's toString(), the same form the unit picker in
        // DialogHelper compares against; unset reads as Kmh.
        return getString(KEY_WIND_SPEED_UNIT, WindSpeed.Kmh.toString());
    }

    public String getWindSpeedUnit(String defaultValue) {
        return getString(KEY_WIND_SPEED_UNIT, defaultValue);
    }

    /**
     * Falls back to WeatherMapLayers.defaultLayer while no radar type has been stored.
     */
    public String getRadarType() {
        return getString(KEY_RADAR_TYPE, WeatherMapLayers.defaultLayer);
    }

    public void setRadarType(String radarType) {
        putString(KEY_RADAR_TYPE, radarType);
    }

    public String getPressureUnit() {
        // Unset reads as mBar, stored as its toString().
        return getString(KEY_PRESSURE_UNIT, Pressure.mBar.toString());
    }

    public String getPressureUnit(String defaultValue) {
        return getString(KEY_PRESSURE_UNIT, defaultValue);
    }

    public void setPressureUnit(String pressureUnit) {
        putString(KEY_PRESSURE_UNIT, pressureUnit);
    }

    public String getPrecipitationUnit() {
        // Unset reads as mm, stored as its toString().
        return getString(KEY_PRECIPITATION_UNIT, Precipitation.mm.toString());
    }

    public String getPrecipitationUnit(String defaultValue) {
        return getString(KEY_PRECIPITATION_UNIT, defaultValue);
    }

    public void setPrecipitationUnit(String precipitationUnit) {
        putString(KEY_PRECIPITATION_UNIT, precipitationUnit);
    }

    public boolean isSettingCurrentLocation() {
        return getBoolean(KEY_IS_SETTING_CURRENT_LOCATION);
    }

    public void setSettingCurrentLocation(boolean isSettingCurrentLocation) {
        putBoolean(KEY_IS_SETTING_CURRENT_LOCATION, isSettingCurrentLocation);
    }

    public boolean isLockScreenEnabled() {
        return getBoolean(KEY_LOCK_SCREEN_ENABLE);
    }

    public void setLockScreenEnabled(boolean isLockScreenEnabled) {
        putBoolean(KEY_LOCK_SCREEN_ENABLE, isLockScreenEnabled);
    }

    public void setOnGoingNotification(boolean isOnGoingNotification) {
        putBoolean(KEY_ON_GOING_NOTIFICATION, isOnGoingNotification);
    }

    public boolean isOnGoingNotification() {
        return getBoolean(KEY_ON_GOING_NOTIFICATION);
    }

    public void setDailyNotification(boolean isDailyNotification) {
        putBoolean(KEY_DAILY_NOTIFICATION, isDailyNotification);
    }

    public boolean isDailyNotification() {
        return getBoolean(KEY_DAILY_NOTIFICATION);
    }

    public void setMember(boolean isMember) {
        putBoolean(KEY_IS_MEMBER, isMember);
    }

    public boolean isMember() {
        return getBoolean(KEY_IS_MEMBER);
    }

    public boolean isDarkBackgroundEnabled() {
        return getBoolean(KEY_DARK_BACKGROUND_ENABLE);
    }

    public void setDarkBackgroundEnabled(boolean isDarkBackgroundEnabled) {
        putBoolean(KEY_DARK_BACKGROUND_ENABLE, isDarkBackgroundEnabled);
    }

    public void setShowDialogExitAppAgain(boolean isShowWarningDialogExitAppAgain) {
        putBoolean(KEY_SHOW_DIALOG_EXIT_APP_AGAIN, isShowWarningDialogExitAppAgain);
    }

    public boolean isShowDialogExitAppAgain() {
        // Unset reads as false; the exit dialog's checkbox writes this value on every toggle.
        return getBoolean(KEY_SHOW_DIALOG_EXIT_APP_AGAIN);
    }

    public int getGrantOverlayPermission() {
        // An int counter that defaults to 0, kept under a different key from DialogHelper's
        // overlay cancel count, so the two never share a value.
        return getInt(KEY_GRANT_OVERLAY_PERMISSION, 0);
    }

    public void setGrantOverlayPermission(int count) {
        putInt(KEY_GRANT_OVERLAY_PERMISSION, count);
    }

    /**
     * Reads true until the home screen has asked once to turn GPS on.
     */
    public boolean isAskEnableGps() {
        return getBoolean(KEY_ASK_ENABLE_GPS, true);
    }

    public void setAskEnableGps(boolean askEnableGps) {
        putBoolean(KEY_ASK_ENABLE_GPS, askEnableGps);
    }
}
