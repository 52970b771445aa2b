/*
 * For each daily forecast row, the holder formats the day of week, chooses an icon and formats the
 * two temperatures. The unit flag and time format are fixed when the adapter is created, so a
 * change of unit needs a new adapter. Whether a click listener was given decides both whether rows
 * are clickable and whether the day label is underlined.
 */
package weather.forecast.radar.meteo.ibendev.ui.lockscreen;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.droidev.weathersdk.models.weather.DataDay;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.ui.base.adapter.BaseRecyclerAdapter;
import weather.forecast.radar.meteo.ibendev.ui.base.view.ItemViewHolder;

/**
 * Daily forecast rows with date, icon and min/max temperature. Values are shown raw when isFahrenheit
 * is true and passed through WeatherFormatter.toCelsius otherwise.
 */
public class AdapterWeatherDay extends BaseRecyclerAdapter {

    /**
     * Passed unchanged to WeatherFormatter.formatDayOfWeek for every row.
     */
    private String timeFormat;
    private boolean isFahrenheit;
    /**
     * May be null; a null value means the day label is drawn without an underline.
     */
    private OnItemClickListener listener;

    public AdapterWeatherDay(Context context, List<DataDay> items, String timeFormat, boolean isFahrenheit, OnItemClickListener clickListener) {
        super(context, items);
        this.timeFormat = timeFormat;
        this.isFahrenheit = isFahrenheit;
        this.listener = clickListener;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(final ViewGroup parent, int viewType) {
        View itemView = createItemView(parent, viewType);
        return new ViewHolder(context,itemView, listener);
    }

    @Override
    protected int getItemLayoutId(int i) {
        return R.layout.item_day;
    }

    /**
     * Inner class so that bindDay can read the adapter's listener, unit flag and time format.
     */
    public class ViewHolder extends ItemViewHolder {
        @BindView(R.id.tvDayItem) TextView tvDay;
        @BindView(R.id.tvMinTemperature) TextView tvMinTemperature;
        @BindView(R.id.tvMaxTemperature) TextView tvMaxTemperature;
        @BindView(R.id.ivIconDay) ImageView ivIcon;

        ViewHolder(Context context, View itemView, OnItemClickListener listener) {
            super(context, itemView, listener, null);
        }

        @Override
        public void bind(Object item) {
            bindDay((DataDay) item);
        }

        public void bindDay(DataDay item) {
            String day = WeatherFormatter.formatDayOfWeek(item.getTime(), timeFormat, context);
            // Underline the day when the items are clickable
            if (AdapterWeatherDay.this.listener != null) {
                // FROM_HTML_MODE_LEGACY exists only from API 24 (N), so older devices use the
                // one-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvDay.setText(Html.fromHtml("<u>" + day + "</u>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvDay.setText(Html.fromHtml("<u>" + day + "</u>"));
                }
            } else {
                tvDay.setText(day);
            }
            int icon = WeatherFormatter.getWeatherIcon(item.getIcon(), item.getSummary());
            ivIcon.setImageResource(icon);

            // The rounded raw values decide zero padding in the Fahrenheit branch, and the rounded
            // converted values decide it in the other branch.
            long avgTemperatureMax = Math.round(item.getTemperatureMax());
            long avgTemperatureMin = Math.round(item.getTemperatureMin());

            long temperatureMax = Math.round(WeatherFormatter.toCelsius(item.getTemperatureMax()));
            long temperatureMin = Math.round(WeatherFormatter.toCelsius(item.getTemperatureMin()));
            // Single-digit temperatures get a leading zero
            if (isFahrenheit) {
                if (avgTemperatureMin < 10 && avgTemperatureMin >= 0 ) {
                    tvMinTemperature.setText("0"+Math.round(item.getTemperatureMin()));
                } else {
                    tvMinTemperature.setText(""+Math.round(item.getTemperatureMin()));
                }
                if (avgTemperatureMax < 10 && avgTemperatureMax >= 0 ) {
                    tvMaxTemperature.setText("0"+Math.round(item.getTemperatureMax()));
                } else {
                    tvMaxTemperature.setText(""+Math.round(item.getTemperatureMax()));
                }
            } else {
                // Same rule on the rounded converted value: a result that rounds to 7 appears as
                // "07", and one that rounds to 12 appears as "12".
                if (temperatureMax < 10 && temperatureMax >= 0 ) {
                    tvMaxTemperature.setText("0"+Math.round(WeatherFormatter.toCelsius(item.getTemperatureMax())));
                } else {
                    tvMaxTemperature.setText(""+Math.round(WeatherFormatter.toCelsius(item.getTemperatureMax())));
                }
                if (temperatureMin < 10 && temperatureMin >= 0 ) {
                    tvMinTemperature.setText("0"+Math.round(WeatherFormatter.toCelsius(item.getTemperatureMin())));
                } else {
                    tvMinTemperature.setText(""+Math.round(WeatherFormatter.toCelsius(item.getTemperatureMin())));
                }
            }
        }
    }
}
