/*
 * Adapter for hourly forecast rows: each DataHour is shown as a time label, a weather icon, a
 * precipitation icon and a rounded probability. Times are formatted with a static offset shared
 * across instances. That offset is set through setTimeOffset, which also rebinds every visible
 * row. Each bind also reads the 12/24-hour preference and resizes the time label to match, so a
 * preference change shows up on the next rebind.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabnow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.utils.NetworkUtils;
import com.droidev.weathersdk.models.weather.DataHour;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.DateFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.adapter.BaseRecyclerAdapter;
import weather.forecast.radar.meteo.ibendev.ui.base.view.ItemViewHolder;
import weather.forecast.radar.meteo.ibendev.ui.home.tabnow.NowFragment;

public class WeatherHourlyAdapter extends BaseRecyclerAdapter {

    /**
     * Static, so the last value set on any instance applies to all instances; it is 0 until first
     * set.
     */
    private static int timeOffset;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
        notifyDataSetChanged();
    }

    public WeatherHourlyAdapter(Context context, ArrayList<DataHour> items) {
        super(context, items);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, createItemView(parent, viewType));
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_hourly_tab_now;
    }

    static class ViewHolder extends ItemViewHolder {

        @BindView(R.id.ivIconHourly)
        ImageView ivIconHourly;

        @BindView(R.id.tvHourItem)
        AutofitTextView tvHour;

        @BindView(R.id.iv_hourly_rain_probability)
        ImageView ivRainProbability;

        @BindView(R.id.tv_hourly_rain_probability)
        TextView tvRainProbability;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView, null, null);
        }

        @Override
        public void bind(Object item) {
            bindHour((DataHour) item);
        }

        public void bindHour(DataHour hour) {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvHour.getLayoutParams();

            String icon = hour.getIcon();
            String summary = hour.getSummary();
            int id = WeatherFormatter.getWeatherIcon(icon, summary);
            ivIconHourly.setImageResource(id);

            // In 24-hour mode the label is 50dp wide; in 12-hour mode its width comes from
            // NowFragment.hourlyItemDp.
            if(!AppPreferences.getInstance().isFormatTime12h()) {
                params.width = NetworkUtils.dpToPx(context, 50);
                tvHour.setText(DateFormatter.formatWithOffset(hour.getTime() * 1000L, timeOffset, "HH:mm"));
            } else {
                params.width = NetworkUtils.dpToPx(context, NowFragment.hourlyItemDp);
                // The 12-hour text is lowercased and its dots are removed, so both 10:40 AM and
                // 10:40 a.m. become 10:40 am.
                tvHour.setText(DateFormatter.formatWithOffset(hour.getTime() * 1000L, timeOffset,"hh:mm a").toLowerCase().replaceAll("\\.","")); //10:40 am

            }
            // The params object was changed in place; setting it back makes the view apply the new
            // width.
            tvHour.setLayoutParams(params);
            // Caps the auto-fitted text at 15dp, so short labels do not grow beyond that size.
            tvHour.setMaxTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);

            String probIcon = hour.getPrecipType();
            int idRain = WeatherFormatter.getPrecipIconRes(probIcon);
            ivRainProbability.setImageResource(idRain);

            // Multiplying by 100.0 gives a double, so Math.round returns a long; a probability of
            // 0.05 shows as 5%.
            long round = Math.round(hour.getPrecipProbability() * 100.0);
            String prob = round + "%";
            tvRainProbability.setText(prob);
        }
    }
}
