/*
 * Reports whether any home-screen widget of the app is placed. hasWidgets asks AppWidgetManager
 * for the placed instance ids of each provider class in PROVIDERS and stops at the first class
 * that has any.
 */
package weather.forecast.radar.meteo.ibendev.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import weather.forecast.radar.meteo.ibendev.ui.widgets.transparent.WidgetTransparentProvider_4x1;
import weather.forecast.radar.meteo.ibendev.ui.widgets.transparent.WidgetTransparentProvider_4x2;
import weather.forecast.radar.meteo.ibendev.ui.widgets.transparent.WidgetTransparentProvider_4x3;
import weather.forecast.radar.meteo.ibendev.ui.widgets.transparent.WidgetTransparentProvider_4x4;
import weather.forecast.radar.meteo.ibendev.ui.widgets.transparent.WidgetTransparentProvider_5x1;
import weather.forecast.radar.meteo.ibendev.ui.widgets.transparent.WidgetTransparentProvider_5x2;
import weather.forecast.radar.meteo.ibendev.ui.widgets.transparent.WidgetTransparentProvider_5x3;
import weather.forecast.radar.meteo.ibendev.ui.widgets.transparent.WidgetTransparentProvider_5x4;

public class WidgetUtils {

    /**
     * Every widget provider of the app.
     */
    public static final Class[] PROVIDERS = {
            WidgetTransparentProvider_4x1.class, WidgetTransparentProvider_4x2.class,
            WidgetTransparentProvider_4x3.class, WidgetTransparentProvider_4x4.class,
            WidgetTransparentProvider_5x1.class, WidgetTransparentProvider_5x2.class,
            WidgetTransparentProvider_5x3.class, WidgetTransparentProvider_5x4.class};

    /**
     * True when at least one widget of the app is placed.
     */
    public static boolean hasWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // A new widget size must be added to PROVIDERS, or hasWidgets will not see its instances.
        for (Class provider : PROVIDERS) {
            // The ComponentName pairs the app's package with the provider class; the result is an
            // empty array when none of that size are placed.
            if (appWidgetManager.getAppWidgetIds(new ComponentName(context, provider)).length > 0) {
                return true;
            }
        }
        // Also reached when PROVIDERS is empty.
        return false;
    }
}
