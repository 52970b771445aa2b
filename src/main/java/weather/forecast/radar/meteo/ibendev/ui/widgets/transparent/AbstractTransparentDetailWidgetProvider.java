/*
 * Extends the full transparent widget with a detail row. The parent's updateWidget fills and
 * pushes the base views and leaves views and weather set on this instance; this override then adds
 * humidity, UV level, today's moon phase, precipitation with its probability, and wind, and pushes
 * the RemoteViews a second time.
 */
package weather.forecast.radar.meteo.ibendev.ui.widgets.transparent;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;

public abstract class AbstractTransparentDetailWidgetProvider extends AbstractTransparentWidgetProvider {

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        super.updateWidget(context, appWidgetManager, widgetId);

        // Nothing is pushed again if the parent left views null.
        if (views != null) {

            if (weather != null) {

                views.setTextViewText(R.id.tv_humidity, String.valueOf(Math.round(weather.getCurrently().getHumidity() * 100.0)) + "%");
                views.setTextViewText(R.id.tv_uv_index, WeatherFormatter.getUvIndexLevel(context, weather.getCurrently().getUvIndex()));
                // Expects at least one daily entry, since index 0 supplies the moon phase.
                views.setImageViewResource(R.id.iv_moon_phases, WeatherFormatter.getMoonPhaseIcon(weather.getDaily().getData().get(0).getMoonPhase()));

                StringBuilder precip = new StringBuilder();
                precip.append("(")
                        .append(WeatherFormatter.getPrecipTypeName(context, weather.getCurrently().getPrecipType()))
                        .append(")");
                try {
                    // The text is the type in parentheses, a space, the truncated percentage and a
                    // percent sign, so a probability of 0.25 gives the type followed by 25%.
                    precip.append(" ").append((int) (weather.getCurrently().getPrecipProbability() * 100.0));
                } catch (NumberFormatException e) {
                    precip.append(" 0");
                }
                precip.append("%");

                views.setTextViewText(R.id.tv_rain_probability, precip.toString());
                views.setTextViewText(R.id.tv_wind, formatWindSpeed(context, weather.getCurrently().getWindSpeed()));

            } else {
                views.setTextViewText(R.id.tv_wind, "--");
                views.setTextViewText(R.id.tv_rain_probability, "--");
                views.setTextViewText(R.id.tv_humidity, "--");
                views.setTextViewText(R.id.tv_uv_index, "--");
            }
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }
}
