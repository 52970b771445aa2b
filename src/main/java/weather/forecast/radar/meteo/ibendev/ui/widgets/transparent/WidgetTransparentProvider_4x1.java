/*
 * Declares the one-row 4x1 transparent widget on the full base provider by giving its class, row
 * count and layout.
 */
package weather.forecast.radar.meteo.ibendev.ui.widgets.transparent;

import android.content.Context;

import weather.forecast.radar.meteo.ibendev.R;

public class WidgetTransparentProvider_4x1 extends AbstractTransparentWidgetProvider {

    @Override
    public Class getProviderClass() {
        return WidgetTransparentProvider_4x1.class;
    }

    @Override
    public int getLayoutId(Context context) {
        // The device checks run as Note8, then S8, then highlight; the first match wins, otherwise
        // the plain layout is used.
        return isNote8(context)?R.layout.view_widget_transparent_4x1_note8:isS8(context)?R.layout.view_widget_transparent_4x1_s8:isHighlight(context)?R.layout.view_widget_transparent_4x1_hl:R.layout.view_widget_transparent_4x1;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

}
