/*
 * Supplies the rows of the hourly forecast list, turning each DataHour into one row of formatted
 * weather values. The adapter picks one of two row layouts by displayMode and builds an
 * HourlyItemViewHolder for it. The holder's bindHour fills each text view through WeatherFormatter
 * and DateFormatter, wires a detail dialog, and then shows the detail button only if some detail
 * view ended up with text. The time zone and moon phase live in static fields shared by all
 * instances and are read at bind and click time, so their setters should run before rows are
 * bound, and displayMode must be set before holders are created.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabhourly.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.utils.DebugLog;
import com.droidev.weathersdk.models.weather.DataHour;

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

public class HourlyAdapter extends BaseRecyclerAdapter {

  /**
   * Static, so setting it through any adapter instance changes what every holder uses. It stays
   * null until setTimeZone is called.
   */
  private static String timeZone;
  /**
   * Also static and shared by all instances; it holds 0.0 until setMoonPhase is called.
   */
  private static double moonPhase;
  /**
   * Both creation entry points delegate to createHourlyViewHolder, so every holder is an
   * HourlyItemViewHolder whichever one the base class calls.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHourlyViewHolder(parent, viewType);
  }

  @Override
  public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    return createHourlyViewHolder(parent, viewType);
  }
  /**
   * A value of 0 selects the item_hourly layout and any other value selects item_hourly_by_time.
   * The holder treats only 1 as the mode that has a divider line.
   */
  private int displayMode;
  public HourlyAdapter(Context context, List data) {
    super(context, data);
  }

  @Override protected int getItemLayoutId(int viewType) {
    if (displayMode == 0) {
      return R.layout.item_hourly;
    }
    return R.layout.item_hourly_by_time;
  }

  /**
   * Uses the displayMode current at creation time, so holders created earlier keep their old
   * layout and mode.
   */
  public HourlyItemViewHolder createHourlyViewHolder(ViewGroup parent, int viewType) {
    return new HourlyItemViewHolder(context, createItemView(parent, displayMode), displayMode);
  }
  public void setTimeZone(String timeZone) {
    HourlyAdapter.timeZone = timeZone;
  }

  public void setMoonPhase(double moonPhase) {
    HourlyAdapter.moonPhase = moonPhase;
  }
  /**
   * Affects only holders created after this call; it does not refresh existing rows by itself.
   */
  public void setDisplayMode(int displayMode) {
    this.displayMode = displayMode;
  }

  static class HourlyItemViewHolder extends ItemViewHolder {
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
    @BindView(R.id.tvTemperature)
    TextView tvTemperature;
    @BindView(R.id.tvWindDrect)
    TextView tvWindDect;
    @BindView(R.id.tvDay)
    TextView tvDay;
    @BindView(R.id.tv_summary_item) TextView tvSummary;
    @BindView(R.id.tv_moon_phases) TextView tvMoonPhases;
    @BindView(R.id.tv_uv_index)
    TextView tvUVIndex;
    @BindView(R.id.ivWeather)
    ImageView ivWeather;
    @BindView(R.id.llTemperature) LinearLayout llTemperature;
    @BindView(R.id.ll_detail_weather_item) LinearLayout llDetailButton;
    /**
     * Display mode copied from the adapter when the holder was created.
     */
    private int mode;
    /**
     * Divider view, looked up only in mode 1 and null in every other mode.
     */
    private View lineView;
    /**
     * The cast is unchecked, so an item that is not a DataHour throws ClassCastException. A null
     * item passes the cast and bindHour returns early.
     */
    @Override public void bind(Object data) {
      DataHour hour = (DataHour) data;
      bindHour(hour);
    }

    HourlyItemViewHolder(Context context, View itemView, int mode) {
      super(context, itemView, null, null);
      this.mode = mode;
      if (this.mode == 1) {
        lineView = itemView.findViewById(R.id.view_line);
      }
    }

    public void bindHour(DataHour hour) {
      if (hour == null) {
        return;
      }
      // Hides the divider on the row at adapter position 0 and shows it on all others. It sets
      // both states because one holder is reused across positions.
      if ((mode == 1) && (lineView != null)) {
          if (getAdapterPosition() == 0) {
              lineView.setVisibility(View.GONE);
          } else {
              lineView.setVisibility(View.VISIBLE);
          }
      }
      tvDay.setVisibility(View.GONE);
      llTemperature.setVisibility(View.VISIBLE);


      StringBuilder windDirectBuilder = new StringBuilder().append(context.getString(R.string.details_weather_wind_direct)).append(" ");
      StringBuilder rainBuilder = new StringBuilder().append(context.getString(R.string.lbl_rain_probability)).append(" ");

      StringBuilder moonBuilder = new StringBuilder().append(context.getString(R.string.lbl_moon_phases)).append(" ");

      // The summary is shown only when the language code begins with en or vi, for example en-US;
      // for any other language it is hidden.
      if (LocaleHelper.getLanguage(context).startsWith("en") || LocaleHelper.getLanguage(context)
          .startsWith("vi")) {
        tvSummary.setVisibility(View.VISIBLE);
        tvSummary.setText(WeatherFormatter.translateSummary(hour.getSummary(), context));
      } else {
        tvSummary.setVisibility(View.GONE);
      }

      // Produces the label, a space, the precipitation type name in parentheses, and then the
      // probability with no space before it.
      rainBuilder.append("(")
          .append(WeatherFormatter.getPrecipTypeName(context, hour.getPrecipType()))
          .append(")")
          .append(WeatherFormatter.formatPrecipProbability(hour.getPrecipProbability()));
      tvDewPoit.setText(WeatherFormatter.formatTemperature(hour.getDewPoint()));
      tvTemperature.setText(WeatherFormatter.formatTemperature(hour.getTemperature()));
      tvWindChill.setText(WeatherFormatter.formatTemperature(hour.getApparentTemperature()));

      if (AppPreferences.getInstance().isFahrenheitTemperature()) {
        tvTypeTemperature.setText("F");
      } else {
        tvTypeTemperature.setText("C");
      }

      tvPrecipitation.setText(
          WeatherFormatter.formatPrecipIntensity(context, hour.getPrecipIntensity(),
              new DecimalFormat("#0.###")));
      String windSpeed =
          context.getString(R.string.details_weather_wind_speed) + " " + WeatherFormatter.formatWindSpeed(
              context, hour.getWindSpeed());
      tvWindSpeed.setText(windSpeed);
      tvPressure.setText(WeatherFormatter.formatPressure(context, hour.getPressure()));

      // The (int) cast truncates rather than rounds, so a UV index of 5.9 shows as 5, while the
      // level name is computed from the unrounded 5.9.
      String uvIndex = context.getString(R.string.lbl_index_uv)+ ": " + (int) hour.getUvIndex() + " ("+WeatherFormatter.getUvIndexLevel(context,hour.getUvIndex())+")";

      tvUVIndex.setText(uvIndex);

      // convert time
      int offset = WeatherFormatter.getTimezoneOffset(timeZone);
      DebugLog.log("TIME ZONE: " + timeZone);
      // hour.getTime() is in seconds, and multiplying by 1000L gives milliseconds in long
      // arithmetic. For example, 1500000000 s becomes 1500000000000 ms, which would overflow an
      // int. The 12-hour preference selects the hh:mm a pattern; otherwise HH:mm is used.
      if (!AppPreferences.getInstance().isFormatTime12h()) {
        tvTimeHour.setText(
            DateFormatter.formatWithOffset(hour.getTime() * 1000L, offset, "HH:mm"));
      } else {
        tvTimeHour.setText(
            DateFormatter.formatWithOffset(hour.getTime() * 1000L, offset, "hh:mm a"));
      }
      tvDateHour.setText(
          DateFormatter.formatWithUserPattern(context, hour.getTime()*1000L, offset));

      // Cloud cover and humidity are fractions scaled to whole percents: 0.456 × 100 = 45.6, which
      // rounds to 46 and shows as "46 %".
      tvCloudCover.setText(
          MessageFormat.format("{0} %", Math.round(hour.getCloudCover() * 100)));
      tvHumidity.setText(MessageFormat.format("{0} %", Math.round(hour.getHumidity() * 100)));
      // MessageFormat formats the ozone value with the default locale's number format, so decimal
      // and grouping separators follow the locale.
      tvOzone.setText(
          MessageFormat.format("{0} {1}", hour.getOzone(), context.getString(R.string.unit_dobson)));
      int drawable = WeatherFormatter.getWeatherIcon(hour.getIcon(), hour.getSummary());
      windDirectBuilder.append(WeatherFormatter.getWindDirection(hour.getWindBearing(), context));
      moonBuilder.append(WeatherFormatter.getMoonPhaseName(moonPhase, context));
      // Trimming removes the space left after a label when the appended value is empty.
      tvWindDect.setText(windDirectBuilder.toString().trim());
      ivWeather.setImageResource(drawable);
      tvChanceOfRain.setText(rainBuilder.toString().trim());

      tvMoonPhases.setText(moonBuilder.toString().trim());
      // The lambda reads the static timeZone and moonPhase when the button is clicked, not when
      // the row is bound, so later setter calls change what the dialog receives.
      llDetailButton.setOnClickListener(
          view -> new WeatherDialogs().showHourlyItemDialog(context, null, hour, timeZone,moonPhase));

      // Must run last, after every detail view has been given its text.
      updateDetailVisibility();
    }

    /**
     * Hides the detail button at once, which also resets a reused holder that had it visible. It
     * then posts the check to the current thread's Looper, so the check runs after the current
     * bind finishes. The button reappears only if at least one of the listed detail views has
     * text.
     */
    private void updateDetailVisibility() {
      llDetailButton.setVisibility(View.GONE);
      new Handler().post(() -> {
        if (WeatherFormatter.hasText(tvHumidity) || WeatherFormatter.hasText(tvChanceOfRain)
            || WeatherFormatter.hasText(tvPrecipitation) || WeatherFormatter.hasText(tvWindSpeed)
            || WeatherFormatter.hasText(tvWindChill) || WeatherFormatter.hasText(tvDewPoit)
            || WeatherFormatter.hasText(tvCloudCover) || WeatherFormatter.hasText(tvPressure)
            || WeatherFormatter.hasText(tvOzone) || WeatherFormatter.hasText(tvSummary)
            || WeatherFormatter.hasText(tvUVIndex)
            || WeatherFormatter.hasText(tvMoonPhases)
                || WeatherFormatter.hasText(tvWindDect)) {
          llDetailButton.setVisibility(View.VISIBLE);
        }
      });
    }
  }
}
