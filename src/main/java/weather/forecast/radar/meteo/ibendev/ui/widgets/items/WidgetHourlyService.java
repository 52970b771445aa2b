/*
 * Hands the widget host a new HourlyViewsFactory for each request, built from this service and the
 * request intent.
 */
package weather.forecast.radar.meteo.ibendev.ui.widgets.items;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetHourlyService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HourlyViewsFactory(this, intent);
    }
}
