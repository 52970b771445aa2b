/*
 * Lists hourly forecast entries, each with an icon, a temperature and a local time label. The
 * adapter copies the location's time zone offset into every holder it creates, while the
 * temperature unit and the 12- or 24-hour clock are read from AppPreferences on each bind. A
 * preference change therefore shows up as soon as rows are bound again, with no need for a new
 * adapter.
 */
package weather.forecast.radar.meteo.ibendev.ui.lockscreen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.droidev.weathersdk.models.weather.DataHour;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.DateFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.adapter.BaseRecyclerAdapter;
import weather.forecast.radar.meteo.ibendev.ui.base.view.ItemViewHolder;

public class AdapterWeatherHour extends BaseRecyclerAdapter {

    private int timeZoneOffset;

    /**
     * Package-private, so it can only be built from within the lockscreen package.
     */
    AdapterWeatherHour(Context context, List<DataHour> items, int timeZoneOffset) {
        super(context, items);
        this.context = context;
        this.timeZoneOffset = timeZoneOffset;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = createItemView(parent, viewType);
        return new ViewHolder(itemView, context, timeZoneOffset);
    }

    @Override
    protected int getItemLayoutId(int i) {
        return R.layout.item_hour_view;
    }

    /**
     * Static, so it cannot see adapter fields, and it keeps its own copy of the offset instead.
     */
    static class ViewHolder extends ItemViewHolder {
        @BindView(R.id.tvHourItem) TextView tvHour;
        @BindView(R.id.tvTemperature) TextView tvTemperature;
        @BindView(R.id.ivIconHourly) ImageView ivIconHourly;
        private int timeZoneOffset;

        ViewHolder(View itemView, Context context, int timeZoneOffset) {
            // The null listener means hourly rows get no click handler.
            super(context, itemView, null, null);
            this.timeZoneOffset = timeZoneOffset;
        }

        @Override
        public void bind(Object item) {
            bindHour((DataHour) item);
        }

        public void bindHour(DataHour item) {
            int icon = WeatherFormatter.getWeatherIcon(item.getIcon(), item.getSummary());
            ivIconHourly.setImageResource(icon);
            if (AppPreferences.getInstance().isFahrenheitTemperature()) {
                // Fahrenheit shows the rounded raw value, while Celsius converts first and then
                // rounds, with no zero padding in either case.
                tvTemperature.setText(String.valueOf(Math.round(item.getTemperature())));
            } else {
                tvTemperature.setText(String.valueOf(Math.round(WeatherFormatter.toCelsius(item.getTemperature()))));
            }

            if (!AppPreferences.getInstance().isFormatTime12h()) {
                // The multiplication by 1000L converts the seconds value to milliseconds in long
                // arithmetic before the offset is applied.
                tvHour.setText(DateFormatter.formatWithOffset(item.getTime() * 1000L, timeZoneOffset,"HH:mm"));
            } else {
                // Dots are removed from the formatted time, so a locale that writes "03:00 p.m."
                // shows "03:00 pm".
                tvHour.setText(DateFormatter.formatWithOffset(item.getTime() * 1000L, timeZoneOffset,"hh:mm a").
                        replaceAll("\\.",""));
            }
        }
    }
}
