/*
 * Adapter for the daily forecast rows: each DataDay becomes a short weekday name, a weather icon,
 * a precipitation icon and a rounded probability percentage. The time zone used for the weekday is
 * a static field, so setTimeZone affects every instance and every holder. It also triggers a full
 * rebind, so visible rows are reformatted. The click listener given to the adapter is passed into
 * each holder on creation and fires when the day label is tapped.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabnow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class WeatherDailyAdapter extends BaseRecyclerAdapter {

    /**
     * Static, so it is shared by all adapters and read by the static holder class. It stays null
     * until setTimeZone is first called.
     */
    private static String timeZone;
    private OnItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public WeatherDailyAdapter(Context context, List<DataDay> items, OnItemClickListener listener) {
        super(context, items);
        this.listener = listener;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
        notifyDataSetChanged();
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, createItemView(parent, viewType), listener);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_daily;
    }

    static class ViewHolder extends ItemViewHolder {

        @BindView(R.id.tv_day_of_week)
        TextView tvDay;

        @BindView(R.id.iv_summary)
        ImageView ivSummary;

        @BindView(R.id.tv_hourly_rain_probability)
        TextView tvRainProbability;

        @BindView(R.id.iv_hourly_rain_probability)
        ImageView ivRainProbability;

        private OnItemClickListener listener;

        public ViewHolder(Context context, View itemView, OnItemClickListener listener) {
            super(context, itemView, null, null);
            this.listener = listener;
        }

        @Override
        public void bind(Object item) {
            bindDay((DataDay) item);
        }

        public void bindDay(DataDay dataDay) {

            long dt = dataDay.getTime();
            // getTime is in seconds and is scaled to milliseconds here. EEE gives an abbreviated
            // day name; for example, a Monday formats as Mon in English.
            String day = WeatherFormatter.formatDate(dt * 1000, timeZone, "EEE");
            tvDay.setText(day);

            String icon = dataDay.getIcon();
            String summary = dataDay.getSummary();
            // Probability is a fraction: 0.374 becomes 37.4, rounds to 37 and shows as 37%.
            int round = Math.round(dataDay.getPrecipProbability() * 100);
            String prob = round + "%";

            int id = WeatherFormatter.getWeatherIcon(icon, summary);
            ivSummary.setImageResource(id);

            String probIcon = dataDay.getPrecipType();

            int idRain = WeatherFormatter.getPrecipIconRes(probIcon);
            ivRainProbability.setImageResource(idRain);
            tvRainProbability.setText(prob);

            // Only the day label is clickable, and the listener is replaced on each bind. It
            // reports the row's position at click time, which RecyclerView gives as NO_POSITION
            // while an update is pending.
            tvDay.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(itemView, getAdapterPosition());
                }
            });
        }

    }
}
