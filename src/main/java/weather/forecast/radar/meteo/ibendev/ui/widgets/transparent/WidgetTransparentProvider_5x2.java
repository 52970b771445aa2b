/*
 * Declares the two-row 5x2 transparent widget, which gets the detail block from
 * AbstractTransparentCompactDetailWidgetProvider.
 */
package weather.forecast.radar.meteo.ibendev.ui.widgets.transparent;

import android.content.Context;

import weather.forecast.radar.meteo.ibendev.R;

public class WidgetTransparentProvider_5x2 extends AbstractTransparentCompactDetailWidgetProvider {

    @Override
    public Class getProviderClass() {
        return WidgetTransparentProvider_5x2.class;
    }

    @Override
    public int getLayoutId(Context context) {
        // The first of isNote8, isS8 and isHighlight that holds picks the layout; otherwise the
        // plain one is used.
        return isNote8(context)?R.layout.view_widget_transparent_5x2_note8:isS8(context)?R.layout.view_widget_transparent_5x2_s8:isHighlight(context)?R.layout.view_widget_transparent_5x2_hl:R.layout.view_widget_transparent_5x2;
    }

    @Override
    public int getRowCount() {
        return 2;
    }
}
