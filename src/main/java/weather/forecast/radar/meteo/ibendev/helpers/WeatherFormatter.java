/*
 * Turns stored forecast values into the strings, icons and resources that the screens and widgets
 * show. It reads the user's units from AppPreferences on every call, so a unit change applies at
 * once. Each format method converts the value and then appends getUnitName for the same unit. It
 * also holds app-wide helpers: the widget refresh broadcasts, the 30-minute staleness check over
 * all saved places, and one static progress dialog that showProgress and hideProgress share.
 */
package weather.forecast.radar.meteo.ibendev.helpers;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.icu.util.ULocale;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.models.Precipitation;
import weather.forecast.radar.meteo.ibendev.models.Pressure;
import weather.forecast.radar.meteo.ibendev.models.WindSpeed;
import weather.forecast.radar.meteo.ibendev.services.LockScreenService;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;

/**
 * Formats the weather data for display. The data comes in the forecast's stored units: °F, mph,
 * hPa, inches per hour, 0..1 fractions, epoch seconds and IANA time-zone ids. Values are shown in
 * the units the user picked in AppPreferences.
 */
public class WeatherFormatter {

    /** Weather data older than this is refreshed. */
    private static final long REFRESH_INTERVAL_MS = 30 * 60 * 1000L;

    /**
     * The one dialog that showProgress opens and hideProgress closes; showing a new one closes the
     * old one first.
     */
    private static ProgressDialog progressDialog;

    public static double toCelsius(double fahrenheit) {
        // 68 °F gives (68 - 32) * 5 / 9 = 20; the double operand keeps the division from
        // truncating.
        return (fahrenheit - 32) * 5 / 9;
    }

    /**
     * A temperature in the user's unit, rounded, without a unit letter: 68 °F gives "20" in
     * Celsius mode and "68" in Fahrenheit mode.
     */
    public static String formatTemperature(double fahrenheit) {
        double value = AppPreferences.getInstance().isFahrenheitTemperature() ? fahrenheit : toCelsius(fahrenheit);
        // Math.round rounds half up, so 33 °F is 0.56 °C and shows "1", and -0.5 shows "0".
        return String.valueOf(Math.round(value));
    }

    public static String getTemperatureUnit() {
        return AppPreferences.getInstance().isFahrenheitTemperature() ? "F" : "C";
    }

    /**
     * A wind speed given in mph, in the user's unit, with the unit name.
     */
    public static String formatWindSpeed(Context context, double mph) {
        // valueOf needs the stored string to match a constant name such as "Kmh" exactly; any
        // other value throws IllegalArgumentException.
        WindSpeed unit = WindSpeed.valueOf(AppPreferences.getInstance().getWindSpeedUnit());
        double value = mph;
        // Mph has no case, so its value stays in mph: 10 mph shows "10" with the mph name, or
        // 16.09344, shown as "16.1", in km/h.
        switch (unit) {
            case Kmh:
                value = mph * 1.609344;
                break;
            case Ms:
                value = mph * 0.44704;
                break;
            case Knot:
                value = mph * 0.868976;
                break;
            case Fts:
                value = mph * 1.466667;
                break;
        }
        // "#0.#" keeps at most one decimal and drops a trailing zero, so 5.0 gives "5".
        return new DecimalFormat("#0.#").format(value) + " " + getUnitName(context, unit);
    }

    /**
     * A pressure given in hPa, in the user's unit, with the unit name.
     */
    public static String formatPressure(Context context, double hPa) {
        Pressure unit = Pressure.valueOf(AppPreferences.getInstance().getPressureUnit());
        String value;
        // 1013 hPa gives 759.8, shown as "760" in mmHg, or 29.91 in inHg with two decimals.
        if (unit == Pressure.mmHg) {
            value = new DecimalFormat("#0").format(hPa * 0.750062);
        } else if (unit == Pressure.inHg) {
            value = new DecimalFormat("#0.00").format(hPa * 0.0295300);
        } else {
            // hPa and any other unit keep the number as it is; only the unit name differs, and
            // getUnitName falls back to mbar.
            value = new DecimalFormat("#0").format(hPa);
        }
        return value + " " + getUnitName(context, unit);
    }

    /**
     * A precipitation intensity given in inches per hour, in the user's unit, with the unit name.
     */
    public static String formatPrecipIntensity(Context context, double inches, DecimalFormat format) {
        Precipitation unit = Precipitation.valueOf(AppPreferences.getInstance().getPrecipitationUnit());
        // Every unit but mm stays in inches; 0.1 in/h gives 2.54 in mm mode.
        double value = unit == Precipitation.mm ? inches * 25.4 : inches;
        return format.format(value) + " " + getUnitName(context, unit);
    }

    public static String getUnitName(Context context, WindSpeed unit) {
        switch (unit) {
            case Mph:
                return context.getString(R.string.unit_mph);
            case Ms:
                return context.getString(R.string.unit_ms);
            case Knot:
                return context.getString(R.string.unit_knot);
            case Fts:
                return context.getString(R.string.unit_fts);
            default:
                // Kmh, and any unit without its own case, gets the km/h name.
                return context.getString(R.string.unit_kmh);
        }
    }

    public static String getUnitName(Context context, Pressure unit) {
        switch (unit) {
            case mmHg:
                return context.getString(R.string.unit_mmhg);
            case inHg:
                return context.getString(R.string.unit_inhg);
            case hPa:
                return context.getString(R.string.unit_hpa);
            default:
                return context.getString(R.string.unit_mbar);
        }
    }

    public static String getUnitName(Context context, Precipitation unit) {
        return context.getString(unit == Precipitation.in ? R.string.unit_in : R.string.unit_mm);
    }

    /**
     * A 0..1 probability as a whole percent: 0.456 gives "46%".
     */
    public static String formatPrecipProbability(double probability) {
        // Scales to a percent before rounding, so 1.0 gives "100%".
        return Math.round(probability * 100) + "%";
    }

    public static String getUvIndexLevel(Context context, double uvIndex) {
        // Each band's upper bound is exclusive: 2.9 is low, 3 is moderate, 8 is very high, and 11
        // or more is extreme.
        if (uvIndex < 3) return context.getString(R.string.uv_low);
        if (uvIndex < 6) return context.getString(R.string.uv_moderate);
        if (uvIndex < 8) return context.getString(R.string.uv_high);
        if (uvIndex < 11) return context.getString(R.string.uv_very_high);
        return context.getString(R.string.uv_extreme);
    }

    /**
     * The compass point, of 16, that a bearing in degrees falls in: 0 is N, 22.5 is NNE, 350 is N.
     */
    public static String getWindDirection(double bearing, Context context) {
        // The bearing is first brought into 0..360, so -10 becomes 350. 350 / 22.5 = 15.56 rounds
        // to 16, and the final % 16 wraps that back to 0, north. The array must hold 16 entries,
        // starting at north.
        int sector = (int) Math.round((((bearing % 360) + 360) % 360) / 22.5) % 16;
        return context.getResources().getStringArray(R.array.wind_directions)[sector];
    }

    /**
     * The phase, of 8, of a lunation fraction: 0 is a new moon, 0.25 the first quarter, 0.5 a full
     * moon and 0.75 the last quarter.
     */
    private static int getMoonPhaseIndex(double moonPhase) {
        // Adding 0.5 before the floor rounds to the nearest eighth: 0.3 gives floor(2.9) = 2, the
        // first quarter, and 0.95 gives 8, which % 8 wraps to 0, a new moon. The fraction is
        // expected within 0..1.
        return (int) Math.floor(moonPhase * 8 + 0.5) % 8;
    }

    public static String getMoonPhaseName(double moonPhase, Context context) {
        // The array order must follow the index, from new moon at 0 to waning crescent at 7,
        // matching getMoonPhaseIcon.
        return context.getResources().getStringArray(R.array.moon_phases)[getMoonPhaseIndex(moonPhase)];
    }

    public static int getMoonPhaseIcon(double moonPhase) {
        switch (getMoonPhaseIndex(moonPhase)) {
            case 1:
                return R.drawable.ic_moon_waxing_crescent;
            case 2:
                return R.drawable.ic_moon_first_quarter;
            case 3:
                return R.drawable.ic_moon_waxing_gibbous;
            case 4:
                return R.drawable.ic_moon_full;
            case 5:
                return R.drawable.ic_moon_waning_gibbous;
            case 6:
                return R.drawable.ic_moon_last_quarter;
            case 7:
                return R.drawable.ic_moon_waning_crescent;
            default:
                // Index 0, the new moon.
                return R.drawable.ic_moon_new;
        }
    }

    public static String getPrecipTypeName(Context context, String precipType) {
        if ("rain".equals(precipType)) return context.getString(R.string.precip_rain);
        if ("snow".equals(precipType)) return context.getString(R.string.precip_snow);
        if ("sleet".equals(precipType)) return context.getString(R.string.precip_sleet);
        // Null, or any type not listed above, gets the no-precipitation text.
        return context.getString(R.string.precip_none);
    }

    public static int getPrecipIconRes(String precipType) {
        if ("rain".equals(precipType)) return R.drawable.ic_precip_rain;
        if ("snow".equals(precipType)) return R.drawable.ic_precip_snow;
        if ("sleet".equals(precipType)) return R.drawable.ic_precip_sleet;
        // Matches types the same way getPrecipTypeName does, so the icon and the text always
        // agree.
        return R.drawable.ic_precip_none;
    }

    /**
     * The app's text for a summary the forecast sends in English; a summary it has no text for is
     * returned as it is.
     */
    public static String translateSummary(String summary, Context context) {
        if (summary == null) return "";
        // known and texts are paired by position, so a new summary must go into both at the same
        // index.
        String[] known = {"Clear", "Partly Cloudy", "Mostly Cloudy", "Overcast", "Foggy", "Windy", "Drizzle",
                "Light Rain", "Rain", "Heavy Rain", "Light Snow", "Snow", "Sleet", "Thunderstorm"};
        int[] texts = {R.string.summary_clear, R.string.summary_partly_cloudy, R.string.summary_mostly_cloudy,
                R.string.summary_overcast, R.string.summary_foggy, R.string.summary_windy, R.string.summary_drizzle,
                R.string.summary_light_rain, R.string.summary_rain, R.string.summary_heavy_rain,
                R.string.summary_light_snow, R.string.summary_snow, R.string.summary_sleet,
                R.string.summary_thunderstorm};
        for (int i = 0; i < known.length; i++) {
            // The summary is trimmed and compared without case, so " light rain " matches "Light
            // Rain".
            if (known[i].equalsIgnoreCase(summary.trim())) return context.getString(texts[i]);
        }
        // When nothing matches, the original string is returned, untrimmed.
        return summary;
    }

    /**
     * The icon for a forecast icon name (clear-day, rain, partly-cloudy-night ...); a summary that
     * mentions thunder shows the thunderstorm icon.
     */
    public static int getWeatherIcon(String icon, String summary) {
        // Checked before the icon, so a summary with thunder overrides even "clear-day"; Locale.US
        // keeps the lower-casing the same whatever the device language.
        if (summary != null && summary.toLowerCase(Locale.US).contains("thunder")) {
            return R.drawable.ic_weather_thunderstorm;
        }
        if (icon == null) return R.drawable.ic_weather_unknown;
        switch (icon) {
            case "clear-day":
                return R.drawable.ic_weather_clear_day;
            case "clear-night":
            // "night" is treated the same as "clear-night".
            case "night":
                return R.drawable.ic_weather_clear_night;
            case "rain":
                return R.drawable.ic_weather_rain;
            case "snow":
                return R.drawable.ic_weather_snow;
            case "sleet":
                return R.drawable.ic_weather_sleet;
            case "wind":
                return R.drawable.ic_weather_wind;
            case "fog":
                return R.drawable.ic_weather_fog;
            case "cloudy":
                return R.drawable.ic_weather_cloudy;
            case "partly-cloudy-day":
                return R.drawable.ic_weather_partly_cloudy_day;
            case "partly-cloudy-night":
                return R.drawable.ic_weather_partly_cloudy_night;
            default:
                return R.drawable.ic_weather_unknown;
        }
    }

    public static void loadBackground(Context context, int background, int placeholder, ImageView imageView) {
        // A zero resource id means there is no background, so the placeholder is shown.
        imageView.setImageResource(background != 0 ? background : placeholder);
    }

    public static int getPreviewBackground() {
        return R.drawable.default_bg_widget;
    }

    /**
     * The current offset of an IANA time zone from UTC in ms: "Asia/Ho_Chi_Minh" gives 25,200,000.
     */
    public static int getTimezoneOffset(String timezone) {
        // The offset is taken for the current moment, so daylight saving is included; TimeZone
        // maps an unknown id to GMT, which gives 0.
        return TimeZone.getTimeZone(timezone).getOffset(System.currentTimeMillis());
    }

    public static String formatDate(long timeMillis, String timezone, String pattern) {
        // Uses the JVM default locale, which LocaleHelper sets to the chosen language.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone(timezone));
        return format.format(timeMillis);
    }

    /**
     * A date in the user's date format, in the device's time zone.
     */
    public static String formatDate(Context context, long timeMillis) {
        // Passes the device zone's offset at that instant, so daylight saving is included.
        return DateFormatter.formatWithUserPattern(context, timeMillis, TimeZone.getDefault().getOffset(timeMillis));
    }

    /**
     * The day's name in the place's time zone; the time is in seconds.
     */
    public static String formatDayOfWeek(long timeSeconds, String timezone, Context context) {
        // Takes the locale from the context's resources, so day names follow the app's configured
        // language.
        SimpleDateFormat format = new SimpleDateFormat("EEEE", LocaleHelper.getLocale(context.getResources()));
        format.setTimeZone(TimeZone.getTimeZone(timezone));
        // Seconds are scaled to ms here, so callers must pass seconds, not ms.
        return format.format(timeSeconds * 1000L);
    }

    /**
     * "day, date" in the place's time zone and the user's date format; the time is in seconds.
     */
    public static String formatDayDate(long timeSeconds, String timezone, Context context) {
        // Both halves use the place's time zone, so a time near midnight gives the same local day
        // in each.
        return formatDayOfWeek(timeSeconds, timezone, context) + ", "
                + DateFormatter.formatInTimeZone(context, timeSeconds * 1000L, timezone);
    }

    public static boolean isNullOrEmpty(List<?> list) {
        // Null counts as empty.
        return list == null || list.isEmpty();
    }

    public static boolean hasText(TextView textView) {
        return !TextUtils.isEmpty(textView.getText());
    }

    public static String capitalize(String text) {
        // Null and "" are returned as they are.
        if (TextUtils.isEmpty(text)) return text;
        // Only the first character changes, so "monday" gives "Monday".
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * The language of a country, as a language tag: "VN" gives "vi", and an unknown country "en".
     */
    public static String getLanguageForCountry(Context context, String countryCode) {
        // The country's most likely language ("US" gives "en"); the locale list is in no such order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // "VN" builds "und_VN", whose likely subtags give vi_Latn_VN, so the result is "vi".
            return ULocale.addLikelySubtags(new ULocale("und_" + countryCode)).getLanguage();
        }
        // Before Android N, the first available locale with that country wins, and "en" is
        // returned when none has it.
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getCountry().equalsIgnoreCase(countryCode)) return locale.getLanguage();
        }
        return "en";
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network location being on does not count.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Whether the current-location watcher, the background service beside the notifications and the
     * lock screen, is on.
     */
    public static boolean isBackgroundServiceEnabled(Context context) {
        // Reads the current-location setting, so the two are turned on and off together.
        return AppPreferences.getInstance().isSettingCurrentLocation();
    }

    /**
     * Sends the app-widget update broadcast to each of the app's widget providers.
     */
    public static void updateWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            // getInstalledProviders lists the widgets of every app, and this check keeps the
            // broadcasts to this app's providers.
            if (!info.provider.getPackageName().equals(context.getPackageName())) continue;
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setComponent(info.provider);
            // Sends all placed ids of the provider at once, so every instance of it is redrawn.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(info.provider));
            context.sendBroadcast(intent);
        }
    }

    /**
     * Makes a widget's hourly and daily lists read their rows again, so their times follow the clock.
     */
    public static void refreshWidgetTime(Context context, int widgetId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Each call makes the list's RemoteViewsFactory reload its data for that widget.
        manager.notifyAppWidgetViewDataChanged(widgetId, R.id.lv_hourly);
        manager.notifyAppWidgetViewDataChanged(widgetId, R.id.lv_daily);
    }

    /**
     * True when a place has no weather yet or its weather is older than 30 minutes.
     */
    public static boolean shouldRefresh(Context context) {
        // Returns at the first stale place; with no saved places the result is false.
        for (Address address : WeatherSdk.getInstance().getAddressRepository().getAddresses()) {
            WeatherEntity weather = WeatherSdk.getInstance().getAddressRepository().getWeather(address.getId());
            // getUpdated is compared with currentTimeMillis, so it is taken as ms: weather 31
            // minutes old differs by 1,860,000, which is above 1,800,000, and triggers a refresh.
            if (weather == null || System.currentTimeMillis() - weather.getUpdated() > REFRESH_INTERVAL_MS) {
                return true;
            }
        }
        return false;
    }

    public static void stopLockScreen(Context context) {
        context.stopService(new Intent(context, LockScreenService.class));
    }

    public static void showProgress(Context context, String message) {
        // Closes any earlier dialog, so only one is ever tracked.
        hideProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // The dialog can't be cancelled by the user, so only hideProgress closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        // The field is cleared even when the dialog was no longer showing.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Sizes a dialog's content view to a percentage of the screen width and the given height
     * (a pixel size, or a ViewGroup.LayoutParams constant such as -1).
     */
    public static void resizeDialog(Context context, View view, int widthPercent, int height) {
        // Integer math: a 1080 px screen at 90 percent gives 972 px.
        int width = ScreenHelper.getScreenWidth(context) * widthPercent / 100;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no layout params yet gets new ones.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
