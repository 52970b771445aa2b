/*
 * Renders one row per DataDay in the daily list, reusing the hourly row layout. The fragment sets
 * a timezone and a moon phase on the adapter and then replaces its items. Each DailyItemViewHolder
 * reads those two fields at bind time to format the date, the day name, the moon phase text and
 * the detail dialog. Binding switches the shared layout into its daily form, fills every field
 * through WeatherFormatter, and posts a check that can reveal the detail button.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabdaily.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.droidev.weathersdk.models.weather.DataDay;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.DateFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.LocaleHelper;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.adapter.BaseRecyclerAdapter;
import weather.forecast.radar.meteo.ibendev.ui.base.view.ItemViewHolder;
import weather.forecast.radar.meteo.ibendev.ui.home.tabhourly.WeatherDialogs;

public class DailyAdapter extends BaseRecyclerAdapter {
    /**
     * Each adapter keeps its own values, which its inner holders read.
     */
    private String timezone;
    /**
     * The presenter takes this value from the first day and shows it on every row, so all rows
     * carry the same moon phase text.
     */
    private double moonPhase;

    public DailyAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDailyViewHolder(parent, viewType);
    }

    /**
     * Both creation paths build the same holder. viewType is passed on, but every row uses one
     * layout.
     */
    public DailyItemViewHolder createDailyViewHolder(ViewGroup parent, int viewType) {
        return new DailyItemViewHolder(this.context, createItemView(parent, viewType));
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // The hourly row layout is reused here, and bindDay hides the parts that only the hourly
        // list needs.
        return R.layout.item_hourly;
    }

    /**
     * Only rows bound after this call use the new value, and rows already on screen keep their old
     * text until they are bound again. The same holds for setMoonPhase.
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setMoonPhase(double moonPhase) {
        this.moonPhase = moonPhase;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createDailyViewHolder(parent, viewType);
    }

    /**
     * Holds the views of one row. Because it is an inner, non-static class, it can read the
     * adapter's timezone and moonPhase.
     */
    class DailyItemViewHolder extends ItemViewHolder {
        @BindView(R.id.ll_detail_weather_item)
        LinearLayout llDetailButton;
        @BindView(R.id.tvTypeTemperature)
        TextView tvTypeTemperature;
        @BindView(R.id.tvTimeHour)
        TextView tvTimeHour;
        @BindView(R.id.tvDateHourly)
        TextView tvDateHour;
        @BindView(R.id.tvHumidity)
        TextView tvHumidity;
        @BindView(R.id.tv_chance_of_rain)
        TextView tvChanceOfRain;
        @BindView(R.id.tvPrecipitation)
        TextView tvPrecipitation;
        @BindView(R.id.tvWidSpeed)
        TextView tvWindSpeed;
        @BindView(R.id.tvWillChill)
        TextView tvWindChill;
        @BindView(R.id.tvDewPoint)
        TextView tvDewPoit;
        @BindView(R.id.tvCloudCover)
        TextView tvCloudCover;
        @BindView(R.id.tv_ozone)
        TextView tvOzone;
        @BindView(R.id.tvPressure)
        TextView tvPressure;
        @BindView(R.id.tvMinTemperature)
        TextView tvMinTemperature;
        @BindView(R.id.tvMaxTemperature)
        TextView tvMaxTemperature;
        @BindView(R.id.tvWindDrect)
        TextView tvWindDect;
        @BindView(R.id.tvDay)
        TextView tvDay;
        @BindView(R.id.tv_summary_item)
        TextView tvSummary;
        @BindView(R.id.tv_moon_phases)
        TextView tvMoonPhases;

        @BindView(R.id.tv_uv_index)
        TextView tvUVIndex;
        @BindView(R.id.ivWeather)
        ImageView ivWeather;
        @BindView(R.id.llTemperature)
        LinearLayout llTemperature;
        @BindView(R.id.llMinMaxTemperature)
        LinearLayout lnlMinMaxTemperature;

        @Override
        public void bind(Object data) {
            // Items are expected to be DataDay, and any other type throws ClassCastException here.
            bindDay((DataDay) data);
        }

        DailyItemViewHolder(Context context, View itemView) {
            super(context, itemView, null, null);
        }

        public void bindDay(DataDay day) {
            // A null item leaves the row as it was last bound, because nothing is reset.
            if (day == null) {
                return;
            }
            // The layout is shared with the hourly list. Each bind therefore hides the hour, the
            // single-temperature block and the detail button, and shows the day name and the
            // min/max block. The detail button comes back only through showDetailWhenReady.
            this.tvDay.setVisibility(View.VISIBLE);
            this.llTemperature.setVisibility(View.GONE);
            this.tvTimeHour.setVisibility(View.GONE);
            llDetailButton.setVisibility(View.GONE);
            this.lnlMinMaxTemperature.setVisibility(View.VISIBLE);

            // Each label ends with a space, and the final trim removes that space if the value
            // appended later is empty.
            StringBuilder stringBuilderWindDirect = (new StringBuilder()).append(context.getString(R.string.details_weather_wind_direct)).append(" ");
            StringBuilder stringBuilderChangeRain = (new StringBuilder()).append(context.getString(R.string.lbl_rain_probability)).append(" ");
            StringBuilder stringBuilderMoonPhases = (new StringBuilder()).append(context.getString(R.string.lbl_moon_phases)).append(" ");

            // The summary text is only shown for English and Vietnamese
            if (LocaleHelper.getLanguage(context).startsWith("en") || LocaleHelper.getLanguage(context).startsWith("vi")) {
                this.tvSummary.setVisibility(View.VISIBLE);

            } else {

                this.tvSummary.setVisibility(View.GONE);
            }
            // The text is built as the label, a space, the precipitation type name in parentheses,
            // and then the probability text, with no space before the probability.
            stringBuilderChangeRain.append("(").append(WeatherFormatter.getPrecipTypeName(context, day.getPrecipType())).append(")").append(WeatherFormatter.formatPrecipProbability(day.getPrecipProbability()));

            tvSummary.setText(WeatherFormatter.translateSummary(day.getSummary(), context));
            tvDewPoit.setText(WeatherFormatter.formatTemperature(day.getDewPoint()));
            tvMinTemperature.setText(WeatherFormatter.formatTemperature(day.getTemperatureMin()));
            tvMaxTemperature.setText(WeatherFormatter.formatTemperature(day.getTemperatureMax()));
            // The wind-chill field shows the day's maximum apparent temperature.
            tvWindChill.setText(WeatherFormatter.formatTemperature(day.getApparentTemperatureMax()));
            // The unit letter is read from preferences on every bind, so a unit change appears
            // once rows are bound again.
            if (AppPreferences.getInstance().isFahrenheitTemperature()) {
                tvTypeTemperature.setText("F");
            } else {
                tvTypeTemperature.setText("C");
            }
            // #0.### keeps at least one integer digit and at most three decimals: 0.0126 becomes
            // 0.013, and 2.5 stays 2.5.
            tvPrecipitation.setText(WeatherFormatter.formatPrecipIntensity(context, day.getPrecipIntensity(), new DecimalFormat("#0.###")));
            String windSpeed = context.getString(R.string.details_weather_wind_speed) + " " + WeatherFormatter.formatWindSpeed(context, day.getWindSpeed());
            tvWindSpeed.setText(windSpeed);
            tvPressure.setText(WeatherFormatter.formatPressure(context, day.getPressure()));
            // The number shown is cast to int, so 6.8 appears as 6, while the level name is worked
            // out from the unrounded 6.8.
            String uvIndex = context.getString(R.string.lbl_index_uv) + ": " + String.valueOf((int) day.getUvIndex()) + " (" + WeatherFormatter.getUvIndexLevel(context, day.getUvIndex()) + ")";
            tvUVIndex.setText(uvIndex);
            // getTime is in seconds. Multiplying by 1000L turns it into milliseconds using long
            // arithmetic, so 86400 becomes 86,400,000.
            tvDateHour.setText(DateFormatter.formatInTimeZone(context, day.getTime() * 1000L, timezone));
            tvDay.setText(WeatherFormatter.formatDayOfWeek(day.getTime(), timezone, context));
            // Fractions become whole percents: a cloud cover of 0.37 gives 37, and a humidity of
            // 0.625 gives 62.5, which rounds to 63. The number is passed as a String so that
            // MessageFormat inserts it without applying locale number formatting.
            tvCloudCover.setText(MessageFormat.format("{0} %", String.valueOf(Math.round(day.getCloudCover() * 100.0F))));
            tvHumidity.setText(MessageFormat.format("{0} %", String.valueOf(Math.round(day.getHumidity() * 100.0))));
            // The ozone value is passed as a number, so MessageFormat formats it for the default
            // locale; in English, 1234.5 becomes 1,234.5.
            tvOzone.setText(MessageFormat.format("{0} {1}", day.getOzone(), context.getString(R.string.unit_dobson)));

            int weatherIcon = WeatherFormatter.getWeatherIcon(day.getIcon(), day.getSummary());
            stringBuilderWindDirect.append(WeatherFormatter.getWindDirection(day.getWindBearing(), context));
            // Uses the moon phase stored on the adapter, not a value from this day.
            stringBuilderMoonPhases.append(WeatherFormatter.getMoonPhaseName(moonPhase, context));
            ivWeather.setImageResource(weatherIcon);
            tvWindDect.setText(stringBuilderWindDirect.toString().trim());
            tvChanceOfRain.setText(stringBuilderChangeRain.toString().trim());
            tvMoonPhases.setText(stringBuilderMoonPhases.toString().trim());
            // The listener reads timezone and moonPhase from the adapter at click time, so it uses
            // their current values, while day stays the item bound here. Each bind replaces the
            // previous listener.
            llDetailButton.setOnClickListener(view -> {

                WeatherDialogs weatherDialogs = new WeatherDialogs();
                weatherDialogs.showHourlyItemDialog(context, day, null, timezone, moonPhase);
            });
            showDetailWhenReady();

        }

        // Shows the detail button once any of the detail fields has text
        private void showDetailWhenReady() {

            // new Handler() uses the current thread's looper, and posting runs the check after
            // this bind returns. The check only ever shows the button; if it finds no text, the
            // button stays hidden as bindDay left it.
            new Handler().post(() -> {
                if (WeatherFormatter.hasText(tvHumidity)
                        || WeatherFormatter.hasText(tvChanceOfRain)
                        || WeatherFormatter.hasText(tvPrecipitation)
                        || WeatherFormatter.hasText(tvWindSpeed)
                        || WeatherFormatter.hasText(tvWindChill)
                        || WeatherFormatter.hasText(tvDewPoit)
                        || WeatherFormatter.hasText(tvCloudCover)
                        || WeatherFormatter.hasText(tvPressure)
                        || WeatherFormatter.hasText(tvOzone)
                        || WeatherFormatter.hasText(tvSummary)
                        || WeatherFormatter.hasText(tvUVIndex)
                        || WeatherFormatter.hasText(tvMoonPhases)
                        || WeatherFormatter.hasText(tvWindDect)
                ) {

                    llDetailButton.setVisibility(View.VISIBLE);
                }
            });
        }


    }
}
