/*
 * Looks up each required view of fragment_now by id, casts it and stores it in a NowFragment
 * field, and attaches debouncing click listeners that call the fragment's handler methods. The
 * views that carry listeners are also kept here, because unbind must remove those listeners after
 * it nulls the fragment's fields. The object is single-use: construction binds, one unbind clears,
 * and a second unbind throws.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabnow;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import weather.forecast.radar.meteo.ibendev.R;

/**
 * Binds NowFragment's fields and its eight click handlers to the views of fragment_now. unbind
 * clears them and removes the listeners.
 */
public class NowFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and null marks the binding as already cleared.
   */
  private NowFragment target;

  /**
   * Kept only so unbind can clear this view's click listener; the same holds for the eight view
   * fields below.
   */
  private View viewIvWarningAutoStartManager;

  private View viewFlRadar;

  private View viewIvLockScreen;

  private View viewIvGiftHome;

  private View viewRllShare;

  private View viewIvRate;

  private View viewOverviewRadar;

  private View viewDetailCurrent;

  private View viewDetailWeather;

  /**
   * All binding happens in this constructor. Each lookup reads source on its own, so the order of
   * the lookups does not affect the result.
   */
  public NowFragment_ViewBinding(final NowFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, if the id is absent
    // from source.
    view = Utils.findRequiredView(source, R.id.iv_warning_auto_start_manager, "field 'ivWarningAutoStartManager' and method 'showDialogAutoStartManager'");
    // castView checks the view against AppCompatImageView and names the field in the error if the
    // type does not match.
    target.ivWarningAutoStartManager = Utils.castView(view, R.id.iv_warning_auto_start_manager, "field 'ivWarningAutoStartManager'", AppCompatImageView.class);
    viewIvWarningAutoStartManager = view;
    // DebouncingOnClickListener shares one enabled flag among all its instances. After any
    // debounced click, further clicks on any of these views are dropped until the main thread
    // posts the flag back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDialogAutoStartManager();
      }
    });
    // The radar group and iv_overview_radar below both open the radar screen through
    // showRadarScreen.
    view = Utils.findRequiredView(source, R.id.fr_group_radar, "field 'flRadar' and method 'showRadarScreen'");
    target.flRadar = Utils.castView(view, R.id.fr_group_radar, "field 'flRadar'", FrameLayout.class);
    viewFlRadar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRadarScreen();
      }
    });
    // Views bound with findRequiredViewAsType from here on get a field but no click handler.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollWeather, "field 'nestedScrollView'", NestedScrollView.class);
    // No refresh or scroll listener is set here; these are plain field bindings.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // No adapter or layout manager is set on these lists here.
    target.rvHourly = Utils.findRequiredViewAsType(source, R.id.rvHour, "field 'rvHourly'", RecyclerView.class);
    target.rvDaily = Utils.findRequiredViewAsType(source, R.id.rvDay, "field 'rvDaily'", RecyclerView.class);
    target.rvChartDaily = Utils.findRequiredViewAsType(source, R.id.rvChartDaily, "field 'rvChartDaily'", RecyclerView.class);
    target.ivWeatherHome = Utils.findRequiredViewAsType(source, R.id.ivWeatherHome, "field 'ivWeatherHome'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_lock_home, "field 'ivLockScreen' and method 'onClickLockScreen'");
    target.ivLockScreen = Utils.castView(view, R.id.iv_lock_home, "field 'ivLockScreen'", ImageView.class);
    viewIvLockScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLockScreen();
      }
    });
    target.ivMoonPhasesHome = Utils.findRequiredViewAsType(source, R.id.iv_moon_phases, "field 'ivMoonPhasesHome'", ImageView.class);
    target.ivPrecipType = Utils.findRequiredViewAsType(source, R.id.ivPrecipType, "field 'ivPrecipType'", ImageView.class);
    // Field names sometimes differ from the ids, as with tvWindchillHome for tvWillHome. The
    // quoted string names the field for error messages.
    target.ivFakeRadarMap = Utils.findRequiredViewAsType(source, R.id.iv_fake_radar_map, "field 'ivFakeRadarMap'", ImageView.class);
    // Gift, share and rate follow the same pattern: find the view, cast it, remember it, then
    // attach a debounced handler.
    view = Utils.findRequiredView(source, R.id.iv_gift_home, "field 'ivGiftHome' and method 'onClickGift'");
    target.ivGiftHome = Utils.castView(view, R.id.iv_gift_home, "field 'ivGiftHome'", ImageView.class);
    viewIvGiftHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGift();
      }
    });
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tvSummary, "field 'tvSummary'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemperature, "field 'tvTemperature'", TextView.class);
    target.rllHourly = Utils.findRequiredViewAsType(source, R.id.rll_hour, "field 'rllHourly'", RelativeLayout.class);
    // The handler sits on the whole RelativeLayout, so a tap anywhere in it counts.
    view = Utils.findRequiredView(source, R.id.rll_share, "field 'rllShare' and method 'onClickShare'");
    target.rllShare = Utils.castView(view, R.id.rll_share, "field 'rllShare'", RelativeLayout.class);
    viewRllShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShare();
      }
    });
    target.tvSunriseHome = Utils.findRequiredViewAsType(source, R.id.tvSunrise, "field 'tvSunriseHome'", TextView.class);
    target.tvSunsetHome = Utils.findRequiredViewAsType(source, R.id.tvSunset, "field 'tvSunsetHome'", TextView.class);
    target.tvMoonPhasesHome = Utils.findRequiredViewAsType(source, R.id.tv_moon_phases, "field 'tvMoonPhasesHome'", TextView.class);
    target.tvWindchillHome = Utils.findRequiredViewAsType(source, R.id.tvWillHome, "field 'tvWindchillHome'", TextView.class);
    target.tvDewPointHome = Utils.findRequiredViewAsType(source, R.id.tvDewPoint, "field 'tvDewPointHome'", TextView.class);
    target.tvHumidityHome = Utils.findRequiredViewAsType(source, R.id.tvHumidity, "field 'tvHumidityHome'", TextView.class);
    target.tvUVIndexHome = Utils.findRequiredViewAsType(source, R.id.tv_uv_index, "field 'tvUVIndexHome'", TextView.class);
    target.tvPrecipitationHome = Utils.findRequiredViewAsType(source, R.id.tvPrecipitation, "field 'tvPrecipitationHome'", TextView.class);
    target.tvChanceOfRainHome = Utils.findRequiredViewAsType(source, R.id.tv_chance_of_rain, "field 'tvChanceOfRainHome'", TextView.class);
    target.tvCloudCoverHome = Utils.findRequiredViewAsType(source, R.id.tvCloudCover, "field 'tvCloudCoverHome'", TextView.class);
    target.tvPressureHome = Utils.findRequiredViewAsType(source, R.id.tvPressure, "field 'tvPressureHome'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tvWind, "field 'tvWind'", TextView.class);
    target.tvWindSpeed = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed, "field 'tvWindSpeed'", TextView.class);
    target.tvMinTemperature = Utils.findRequiredViewAsType(source, R.id.tvMinTemperature, "field 'tvMinTemperature'", TextView.class);
    target.tvMaxTemperature = Utils.findRequiredViewAsType(source, R.id.tvMaxTemperature, "field 'tvMaxTemperature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_rate_home, "field 'ivRate' and method 'onClickRate'");
    target.ivRate = Utils.castView(view, R.id.iv_rate_home, "field 'ivRate'", ImageView.class);
    viewIvRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRate();
      }
    });
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
    target.tvHourType = Utils.findRequiredViewAsType(source, R.id.tvHourType, "field 'tvHourType'", TextView.class);
    // lnlDetailCurrently, lnlCurrently, lnlDetailWeather and lnlWeatherDetails are four distinct
    // layouts with separate ids.
    target.lnlDetailCurrently = Utils.findRequiredViewAsType(source, R.id.ll_detail_currently, "field 'lnlDetailCurrently'", LinearLayout.class);
    target.lnlDetailWeather = Utils.findRequiredViewAsType(source, R.id.ll_detail_weather_detail, "field 'lnlDetailWeather'", LinearLayout.class);
    target.lnlWeatherDetails = Utils.findRequiredViewAsType(source, R.id.lnl_details, "field 'lnlWeatherDetails'", LinearLayout.class);
    target.lnlCurrently = Utils.findRequiredViewAsType(source, R.id.lnl_currently, "field 'lnlCurrently'", LinearLayout.class);
    target.hsvHourly = Utils.findRequiredViewAsType(source, R.id.hoz_scroll_hourly, "field 'hsvHourly'", HorizontalScrollView.class);
    target.hsvDaily = Utils.findRequiredViewAsType(source, R.id.hsv_daily, "field 'hsvDaily'", HorizontalScrollView.class);
    target.tvTypeTemperature = Utils.findRequiredViewAsType(source, R.id.tvTypeTemperature, "field 'tvTypeTemperature'", TextView.class);
    target.progressBarLoadRadarMap = Utils.findRequiredViewAsType(source, R.id.progress_bar_radar, "field 'progressBarLoadRadarMap'", ProgressBar.class);
    // The WebView and the progress bar are only bound here; nothing here loads content.
    target.wvRadarMap = Utils.findRequiredViewAsType(source, R.id.web_radar_address, "field 'wvRadarMap'", WebView.class);
    // The LineChart comes from the MPAndroidChart library, and only its reference is stored.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart_hourly, "field 'lineChart'", LineChart.class);
    // This view, like the two after it, has a click handler but no field. A missing id still
    // throws, because the view is required.
    view = Utils.findRequiredView(source, R.id.iv_overview_radar, "method 'showRadarScreen'");
    viewOverviewRadar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRadarScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_detail_current, "method 'onClickWeatherDetailCurrent'");
    viewDetailCurrent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWeatherDetailCurrent();
      }
    });
    // ll_detail_weather gets a handler, while ll_detail_weather_detail is bound as
    // lnlDetailWeather; they are different ids.
    view = Utils.findRequiredView(source, R.id.ll_detail_weather, "method 'onClickWeatherDetail'");
    viewDetailWeather = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWeatherDetail();
      }
    });
  }

  @Override
  public void unbind() {
    NowFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches every later call, even if the code below throws.
    this.target = null;

    // After these nulls, the fragment no longer holds any of the bound views.
    target.ivWarningAutoStartManager = null;
    target.flRadar = null;
    target.nestedScrollView = null;
    target.swipeRefreshLayout = null;
    target.rvHourly = null;
    target.rvDaily = null;
    target.rvChartDaily = null;
    target.ivWeatherHome = null;
    target.ivLockScreen = null;
    target.ivMoonPhasesHome = null;
    target.ivPrecipType = null;
    target.ivFakeRadarMap = null;
    target.ivGiftHome = null;
    target.tvSummary = null;
    target.tvTemperature = null;
    target.rllHourly = null;
    target.rllShare = null;
    target.tvSunriseHome = null;
    target.tvSunsetHome = null;
    target.tvMoonPhasesHome = null;
    target.tvWindchillHome = null;
    target.tvDewPointHome = null;
    target.tvHumidityHome = null;
    target.tvUVIndexHome = null;
    target.tvPrecipitationHome = null;
    target.tvChanceOfRainHome = null;
    target.tvCloudCoverHome = null;
    target.tvPressureHome = null;
    target.tvWind = null;
    target.tvWindSpeed = null;
    target.tvMinTemperature = null;
    target.tvMaxTemperature = null;
    target.ivRate = null;
    target.tvDate = null;
    target.tvHour = null;
    target.tvHourType = null;
    target.lnlDetailCurrently = null;
    target.lnlDetailWeather = null;
    target.lnlWeatherDetails = null;
    target.lnlCurrently = null;
    target.hsvHourly = null;
    target.hsvDaily = null;
    target.tvTypeTemperature = null;
    target.progressBarLoadRadarMap = null;
    target.wvRadarMap = null;
    target.lineChart = null;

    // Each listener holds target, so removing the listeners cuts the link from the views back to
    // the fragment before the view references here are dropped.
    viewIvWarningAutoStartManager.setOnClickListener(null);
    viewIvWarningAutoStartManager = null;
    viewFlRadar.setOnClickListener(null);
    viewFlRadar = null;
    viewIvLockScreen.setOnClickListener(null);
    viewIvLockScreen = null;
    viewIvGiftHome.setOnClickListener(null);
    viewIvGiftHome = null;
    viewRllShare.setOnClickListener(null);
    viewRllShare = null;
    viewIvRate.setOnClickListener(null);
    viewIvRate = null;
    viewOverviewRadar.setOnClickListener(null);
    viewOverviewRadar = null;
    viewDetailCurrent.setOnClickListener(null);
    viewDetailCurrent = null;
    // After this the binding holds nothing and cannot be used again.
    viewDetailWeather.setOnClickListener(null);
    viewDetailWeather = null;
  }
}
