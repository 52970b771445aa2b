/*
 * Declares the one-row 5x1 transparent widget on the compact base provider by giving its class,
 * row count and layout.
 */
package weather.forecast.radar.meteo.ibendev.ui.widgets.transparent;

import android.content.Context;

import weather.forecast.radar.meteo.ibendev.R;

public class WidgetTransparentProvider_5x1 extends AbstractTransparentCompactWidgetProvider {

    @Override
    public Class getProviderClass() {
        return WidgetTransparentProvider_5x1.class;
    }

    @Override
    public int getLayoutId(Context context) {
        // Device checks run as Note8, then S8, then highlight, and the first match picks the
        // layout; the plain 5x1 layout is the fallback.
        return isNote8(context)?R.layout.view_widget_transparent_5x1_note8:isS8(context)?R.layout.view_widget_transparent_5x1_s8:isHighlight(context)?R.layout.view_widget_transparent_5x1_hl:R.layout.view_widget_transparent_5x1;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

}
