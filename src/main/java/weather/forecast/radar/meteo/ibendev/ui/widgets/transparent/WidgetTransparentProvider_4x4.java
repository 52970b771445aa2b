/*
 * Declares the four-row 4x4 transparent widget on the detail provider. Its update runs the
 * inherited fill, then applies the weather style and refreshWidgetTime on the same views, and
 * pushes them a third time.
 */
package weather.forecast.radar.meteo.ibendev.ui.widgets.transparent;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;

public class WidgetTransparentProvider_4x4 extends AbstractTransparentDetailWidgetProvider {

    @Override
    public Class getProviderClass() {
        return WidgetTransparentProvider_4x4.class;
    }

    @Override
    public int getLayoutId(Context context) {
        return isNote8(context)?R.layout.view_widget_transparent_4x4_note8:isS8(context)?R.layout.view_widget_transparent_4x4_s8:isHighlight(context)?R.layout.view_widget_transparent_4x4_hl:R.layout.view_widget_transparent_4x4;
    }

    @Override
    public int getRowCount() {
        return 4;
    }

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        // All text and images are in place once this returns, so the style below works on complete
        // views.
        super.updateWidget(context, appWidgetManager, widgetId);

        if (views != null) {
            // Skipped when views is null; otherwise styling is followed by a fresh push so the
            // widget shows it.
            applyWeatherStyle(context, views, widgetId);
            WeatherFormatter.refreshWidgetTime(context, widgetId);
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }
}
