/*
 * Stores the chosen language tag in the default preferences and turns it into a Locale for the
 * app's resources. wrap builds a new context at attach time, and setLocale applies the choice
 * again to an existing context's resources. Both also replace the JVM default locale, which
 * formatting based on Locale.getDefault() reads.
 */
package weather.forecast.radar.meteo.ibendev.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * The app's language: "auto" follows the device, otherwise a tag such as "vi" or "pt-BR" picked in
 * the language dialog.
 */
public class LocaleHelper {
    private static final String KEY_LANGUAGE = "KEY_LANGUAGE";

    public static void setLanguage(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * The chosen language tag, or the device's language while "auto" is chosen.
     */
    public static String getLanguage(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_LANGUAGE, "auto");
        // A stored tag is returned unchanged, so "pt-BR" comes back as "pt-BR", while "auto" gives
        // only the device's language, such as "en".
        return "auto".equals(language) ? getLocale(Resources.getSystem()).getLanguage() : language;
    }

    public static Locale getLocale(Resources resources) {
        return resources.getConfiguration().locale;
    }

    private static Locale getChosenLocale(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_LANGUAGE, "auto");
        if ("auto".equals(language)) return getLocale(Resources.getSystem());
        // "pt-BR" splits into "pt" as the language and "BR" as the country; "vi" has one part and
        // gives a locale with a language only.
        String[] parts = language.split("-");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /**
     * A context whose resources use the chosen language, for attachBaseContext.
     */
    public static Context wrap(Context context) {
        Locale locale = getChosenLocale(context);
        Locale.setDefault(locale);
        // Copies the configuration, so the original context's resources are left unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Applies the chosen language to this context's own resources again, after a configuration change.
     */
    public static void setLocale(Context context) {
        Locale locale = getChosenLocale(context);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Changes the resources' own configuration in place, unlike wrap.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
