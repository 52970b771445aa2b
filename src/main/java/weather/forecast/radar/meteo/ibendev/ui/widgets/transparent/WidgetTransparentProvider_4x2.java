/*
 * Declares the two-row 4x2 transparent widget, which gets the detail block from
 * AbstractTransparentDetailWidgetProvider.
 */
package weather.forecast.radar.meteo.ibendev.ui.widgets.transparent;

import android.content.Context;

import weather.forecast.radar.meteo.ibendev.R;

public class WidgetTransparentProvider_4x2 extends AbstractTransparentDetailWidgetProvider {

    @Override
    public Class getProviderClass() {
        return WidgetTransparentProvider_4x2.class;
    }

    @Override
    public int getLayoutId(Context context) {
        // The first of isNote8, isS8 and isHighlight that holds picks the layout; otherwise the
        // plain one is used.
        return isNote8(context)?R.layout.view_widget_transparent_4x2_note8:isS8(context)?R.layout.view_widget_transparent_4x2_s8:isHighlight(context)?R.layout.view_widget_transparent_4x2_hl:R.layout.view_widget_transparent_4x2;
    }

    @Override
    public int getRowCount() {
        return 2;
    }

}
