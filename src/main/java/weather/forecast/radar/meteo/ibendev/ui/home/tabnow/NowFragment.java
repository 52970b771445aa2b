/*
 * Drives the home "now" tab. The presenter pushes weather into this fragment through the NowView
 * callbacks, and the fragment fills text fields, three horizontal lists, a line chart of hourly
 * temperatures and a radar WebView. Taps, swipe refresh and activity results go back to the
 * presenter, or open the radar screen, Wi-Fi settings, sharing and the app listing. initData
 * attaches the adapters that initViews creates, so initViews must run first. The show methods then
 * replace adapter contents. Radar work runs only when radarDisabled is false and the device is on
 * Lollipop or later, a check repeated in loadRadar, setContentVisibility and onDestroy.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabnow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.droidev.weathersdk.events.EventType;
import com.droidev.weathersdk.events.MessageEvent;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.Currently;
import com.droidev.weathersdk.models.weather.DataDay;
import com.droidev.weathersdk.models.weather.DataHour;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.AdListener;
import com.utils.CommonUtils;
import com.utils.DebugLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import weather.forecast.radar.meteo.ibendev.FeatureFlags;
import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.chart.TemperatureAxisFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.AppConstants;
import weather.forecast.radar.meteo.ibendev.helpers.AutoStartDialog;
import weather.forecast.radar.meteo.ibendev.helpers.DateFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.FragmentNavigator;
import weather.forecast.radar.meteo.ibendev.helpers.LockScreenPermissions;
import weather.forecast.radar.meteo.ibendev.helpers.ResourceHelper;
import weather.forecast.radar.meteo.ibendev.helpers.ScreenHelper;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AdManager;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AppShareHelper;
import weather.forecast.radar.meteo.ibendev.models.BarChartItem;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.adapter.BaseRecyclerAdapter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.BasePresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.PresenterFragment;
import weather.forecast.radar.meteo.ibendev.ui.home.hourly.HourlyByTimeFragment;
import weather.forecast.radar.meteo.ibendev.ui.home.main.HomePresenter;
import weather.forecast.radar.meteo.ibendev.ui.home.main.MainActivity;
import weather.forecast.radar.meteo.ibendev.ui.home.tabnow.adapter.ChartDailyAdapter;
import weather.forecast.radar.meteo.ibendev.ui.home.tabnow.adapter.WeatherDailyAdapter;
import weather.forecast.radar.meteo.ibendev.ui.home.tabnow.adapter.WeatherHourlyAdapter;
import weather.forecast.radar.meteo.ibendev.ui.radar.RadarActivity;

/**
 * The fragment is both the view for TabNowContract and the click listener for the daily list. Most
 * view callbacks return early when their bound views are null, so the presenter can call them
 * after the views are gone without crashing.
 */
public class NowFragment extends PresenterFragment<TabNowContract.NowPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener, TabNowContract.NowView {

    @BindView(R.id.iv_warning_auto_start_manager)
    AppCompatImageView ivWarningAutoStartManager;
    @BindView(R.id.fr_group_radar)
    FrameLayout flRadar;
    @BindView(R.id.scrollWeather)
    NestedScrollView nestedScrollView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rvHour)
    RecyclerView rvHourly;
    @BindView(R.id.rvDay)
    RecyclerView rvDaily;
    @BindView(R.id.rvChartDaily)
    RecyclerView rvChartDaily;
    @BindView(R.id.ivWeatherHome)
    ImageView ivWeatherHome;
    @BindView(R.id.iv_lock_home)
    ImageView ivLockScreen;
    @BindView(R.id.iv_moon_phases)
    ImageView ivMoonPhasesHome;
    @BindView(R.id.ivPrecipType)
    ImageView ivPrecipType;
    /**
     * Placeholder image over the radar. loadRadar shows it before loading, and
     * setRadarErrorVisibility switches it on or off.
     */
    @BindView(R.id.iv_fake_radar_map)
    ImageView ivFakeRadarMap;
    @BindView(R.id.iv_gift_home)
    ImageView ivGiftHome;
    @BindView(R.id.tvSummary)
    TextView tvSummary;
    @BindView(R.id.tvTemperature)
    TextView tvTemperature;
    @BindView(R.id.rll_hour)
    RelativeLayout rllHourly;
    @BindView(R.id.rll_share)
    RelativeLayout rllShare;
    @BindView(R.id.tvSunrise)
    TextView tvSunriseHome;
    @BindView(R.id.tvSunset)
    TextView tvSunsetHome;
    @BindView(R.id.tv_moon_phases)
    TextView tvMoonPhasesHome;
    @BindView(R.id.tvWillHome)
    TextView tvWindchillHome;
    @BindView(R.id.tvDewPoint)
    TextView tvDewPointHome;
    @BindView(R.id.tvHumidity)
    TextView tvHumidityHome;
    @BindView(R.id.tv_uv_index)
    TextView tvUVIndexHome;
    @BindView(R.id.tvPrecipitation)
    TextView tvPrecipitationHome;
    @BindView(R.id.tv_chance_of_rain)
    TextView tvChanceOfRainHome;
    @BindView(R.id.tvCloudCover)
    TextView tvCloudCoverHome;
    @BindView(R.id.tvPressure)
    TextView tvPressureHome;
    @BindView(R.id.tvWind)
    TextView tvWind;
    @BindView(R.id.tv_wind_speed)
    TextView tvWindSpeed;
    @BindView(R.id.tvMinTemperature)
    TextView tvMinTemperature;
    @BindView(R.id.tvMaxTemperature)
    TextView tvMaxTemperature;
    @BindView(R.id.iv_rate_home)
    ImageView ivRate;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvHour)
    TextView tvHour;
    @BindView(R.id.tvHourType)
    TextView tvHourType;
    @BindView(R.id.ll_detail_currently)
    LinearLayout lnlDetailCurrently;
    @BindView(R.id.ll_detail_weather_detail)
    LinearLayout lnlDetailWeather;
    @BindView(R.id.lnl_details)
    LinearLayout lnlWeatherDetails;
    @BindView(R.id.lnl_currently)
    LinearLayout lnlCurrently;
    @BindView(R.id.hoz_scroll_hourly)
    HorizontalScrollView hsvHourly;
    @BindView(R.id.hsv_daily)
    HorizontalScrollView hsvDaily;
    @BindView(R.id.tvTypeTemperature)
    TextView tvTypeTemperature;
    @BindView(R.id.progress_bar_radar)
    ProgressBar progressBarLoadRadarMap;
    /**
     * Radar page view. getRadarWebView exposes it to the presenter, and destroyRadarMap releases
     * it in onDestroy.
     */
    @BindView(R.id.web_radar_address)
    WebView wvRadarMap;
    @BindView(R.id.line_chart_hourly)
    LineChart lineChart;
    /**
     * Created in initViews with empty lists. showDaily swaps in data, and showTimezone passes the
     * zone string to it.
     */
    private WeatherDailyAdapter dailyAdapter;
    /**
     * showHourly fills it. showCurrentlyDetails and setTimeOffset both push the time offset into
     * it.
     */
    private WeatherHourlyAdapter hourlyAdapter;
    /**
     * showDailyChart fills it with bar items. Its item count sets the minimum width of
     * rvChartDaily.
     */
    private ChartDailyAdapter chartAdapter;
    /**
     * Static, so every instance shares it. It starts at 70 and onCreate(Bundle) overwrites it with 50 or
     * 65; showHourly reads it only in 12-hour mode.
     */
    public static int hourlyItemDp = 70;
    /**
     * Counts reload attempts after failed gift ad loads. It goes back to 0 when an ad closes or
     * after the third retry, so a later failure starts a new run of up to three retries.
     */
    private int giftAdRetries = 0;
    /**
     * Id of the last non-null address passed to onAddressSelected. It stays 0 until then, and
     * showRadarScreen sends it to the radar screen.
     */
    private long addressId;


    public static NowFragment newInstance() {
        return new NowFragment();
    }


    @Override
    protected Class<? extends BasePresenter> getPresenterClass() {
        return TabNowPresenterImpl.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null && ScreenHelper.getScreenWidth(getActivity()) > 1080) {
            hourlyItemDp = 50;
        } else {
            hourlyItemDp = 65;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_now;
    }

    @Override
    public void initViews(View rootView) {
        dailyAdapter = new WeatherDailyAdapter(getActivity(), new ArrayList<>(), this);
        hourlyAdapter = new WeatherHourlyAdapter(getActivity(), new ArrayList<>());
        chartAdapter = new ChartDailyAdapter(getActivity(), new ArrayList<>());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().post(new MessageEvent(EventType.HOME_SCREEN_READY));
    }

    @Override
    public void initData() {
        // With no getActivity(), nothing below is wired: no refresh listener, layout managers or adapters.
        if (getActivity() == null) {
            return;
        }
        // The gift icon starts hidden. Only the onAdLoaded() callback of the listener in loadGiftAd makes
        // it visible again.
        ivGiftHome.setVisibility(View.GONE);
        loadGiftAd();

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.red_strip);
        // Scrolls back to the top on setup. The layout listener then enables swipe refresh only at
        // scrollY 0, so a pull gesture partway down the page scrolls the content instead of
        // refreshing. The check runs on each global layout pass, not on each scroll event.
        nestedScrollView.scrollTo(0, 0);
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (nestedScrollView != null && swipeRefreshLayout != null) {
                if (nestedScrollView.getScrollY() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvHourly.setLayoutManager(layoutManager);
        rvHourly.setItemAnimator(new DefaultItemAnimator());
        rvHourly.setAdapter(hourlyAdapter);

        LinearLayoutManager dailyLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvDaily.setLayoutManager(dailyLayoutManager);
        rvDaily.setItemAnimator(new DefaultItemAnimator());
        rvDaily.setAdapter(dailyAdapter);

        LinearLayoutManager chartLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvChartDaily.setLayoutManager(chartLayoutManager);
        rvChartDaily.setItemAnimator(new DefaultItemAnimator());
        rvChartDaily.setAdapter(chartAdapter);
        // On API 24 and later, the list's minimum width is the item count times 56dp in pixels.
        // Here the adapter is still empty, so the width starts at 0 until showDailyChart sets it
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rvChartDaily.setMinimumWidth(chartAdapter.getItemCount() * CommonUtils.dpToPx(getActivity(), 56));
        }
        hideRateIfNeeded();
    }

    /**
     * HomePresenter.rateHidden is a static flag. This method only hides the rate icon; it never
     * shows it again.
     */
    private void hideRateIfNeeded() {
        if (HomePresenter.rateHidden) {
            ivRate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // This uses the same condition as loadRadar and setContentVisibility, so teardown runs
        // only when a radar WebView could have been loaded. It runs before super.onDestroy().
        if (!FeatureFlags.radarDisabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            destroyRadarMap();
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_overview_radar, R.id.fr_group_radar})
    public void showRadarScreen() {
        // Without a network, the user gets a toast and no radar screen is opened.
        if (!CommonUtils.isNetworkAvailable(getContext())) {
            CommonUtils.showToast(getContext(), getString(R.string.network_not_found));
            return;
        }
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), RadarActivity.class);
            intent.putExtra("ADDRESS_ID", addressId);
            // SINGLE_TOP reuses a radar activity already at the top of the task instead of
            // stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 888 goes through getActivity(). If no address has been selected yet, addressId is
            // sent as 0.
            getActivity().startActivityForResult(intent, MainActivity.REQUEST_RADAR);
        }
    }

    @OnClick(R.id.iv_gift_home)
    void onClickGift() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            showGiftAd();
        } else {
            openWifiSettings();
        }
    }

    @OnClick(R.id.iv_warning_auto_start_manager)
    void showDialogAutoStartManager() {
        AutoStartDialog.showDialog(getContext(), (dialog, which) -> ivWarningAutoStartManager.setVisibility(View.GONE));
    }

    private void showGiftAd() {
        // The interstitial is a static field in AppConstants, shared beyond this fragment. If it
        // is not loaded yet, a tap starts a fresh load, and the icon reappears only when that load
        // succeeds.
        if (AppConstants.interstitialAd != null && AppConstants.interstitialAd.isLoaded()) {
            AppConstants.interstitialAd.show();
        } else {
            loadGiftAd();
        }
    }

    private void loadGiftAd() {
        // Hides the icon before each load so it cannot be tapped while no ad is ready. With ads
        // disabled or no network, it stays hidden and no ad is created.
        ivGiftHome.setVisibility(View.GONE);
        if (!FeatureFlags.adsEnabled || !CommonUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        // Replaces the shared interstitial with a new instance. Its listener closes over this
        // fragment's ivGiftHome and giftAdRetries.
        AppConstants.interstitialAd = AdManager.createGiftInterstitial(getActivity());
        AppConstants.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ivGiftHome.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                ivGiftHome.setVisibility(View.GONE);
                giftAdRetries = 0;
                // Preloads the next ad right after one closes, so the icon can come back through
                // onAdLoaded.
                AppConstants.interstitialAd.loadAd(AdManager.buildAdRequest(getActivity()));
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Worked case: the first failure sees 0 and retries (count becomes 1), the second
                // retries (2), and the third retries (3). The fourth failure sees 3 and resets to
                // 0 without loading, so one load plus three retries are tried.
                ivGiftHome.setVisibility(View.GONE);
                // Retry loading up to three times after a failure
                if (giftAdRetries < 3) {
                    AppConstants.interstitialAd.loadAd(AdManager.buildAdRequest(getActivity()));
                    giftAdRetries += 1;
                } else {
                    giftAdRetries = 0;
                }
            }
        });
    }


    private void openWifiSettings() {
        if (getActivity() != null) {
            // Asks ConnectivityManager directly for an active connected network. Settings open
            // only when there is none, so the Wi-Fi screen is skipped if a connection came up
            // after the click.
            NetworkInfo activeNetwork = ((ConnectivityManager) Objects.requireNonNull(getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))).getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (!isConnected) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // Started through the activity with REQUEST_WIFI_SETTINGS, so the result goes to
                // MainActivity, not to this fragment's onActivityResult.
                getActivity().startActivityForResult(intent, MainActivity.REQUEST_WIFI_SETTINGS);
            }
        }
    }

    @OnClick(R.id.iv_lock_home)
    void onClickLockScreen() {
        if (getPresenter() != null) {
            getPresenter().toggleLockScreen();
        }
    }

    @OnClick(R.id.rll_share)
    void onClickShare() {
        AppShareHelper.shareApp(getActivity());
    }

    @OnClick(R.id.iv_rate_home)
    void onClickRate() {
        AppShareHelper.openAppListing(getActivity());
    }

    @Override
    public void onRefresh() {
        if (swipeRefreshLayout != null && getPresenter() != null) {
            swipeRefreshLayout.setRefreshing(false);
            getPresenter().refreshWeather();
        }
    }

    public void onAddressSelected(Address address) {
        // A null address leaves addressId unchanged, but the null is still passed to the
        // presenter.
        if (address != null) {
            addressId = address.getId();
        }
        if (getPresenter() != null) {
            getPresenter().showAddress(address);
        }
    }

    @Override
    public void showCurrently(Currently currently, int timeZone) {
        if (tvDate == null || currently == null) {
            return;
        }
        // The L suffix makes the product a long, so a seconds value near 1.5 billion times 1000
        // cannot overflow int.
        tvDate.setText(DateFormatter.formatWithUserPattern(
                getActivity(), currently.getTime() * 1000L, timeZone));
    }

    @Override
    public void showCurrentlyDetails(Currently currently, DataDay dataDay, int timeZone) {
        if (getActivity() == null) {
            return;
        }
        hourlyAdapter.setTimeOffset(timeZone);
        if (currently != null && dataDay != null) {
            tvSummary.setText(WeatherFormatter.translateSummary(currently.getSummary(), getActivity()));
            tvTemperature.setText(WeatherFormatter.formatTemperature(currently.getTemperature()));
            tvMinTemperature.setText(WeatherFormatter.formatTemperature(dataDay.getTemperatureMin()));
            tvMaxTemperature.setText(WeatherFormatter.formatTemperature(dataDay.getTemperatureMax()));
            tvTypeTemperature.setText(AppPreferences.getInstance().isFahrenheitTemperature() ? "F" : "C");
            ivWeatherHome.setImageResource(WeatherFormatter.getWeatherIcon(currently.getIcon(), currently.getSummary()));
            // Fractions become whole percentages. A cloud cover of 0.42 gives Math.round(42.0) =
            // 42, shown as "42%", and humidity 0.63 gives "63%".
            tvCloudCoverHome.setText(Math.round(currently.getCloudCover() * 100.0F) + "%");
            tvHumidityHome.setText(Math.round(currently.getHumidity() * 100.0) + "%");
            tvMoonPhasesHome.setText(WeatherFormatter.getMoonPhaseName(dataDay.getMoonPhase(), getActivity()));
            ivMoonPhasesHome.setImageResource(WeatherFormatter.getMoonPhaseIcon(dataDay.getMoonPhase()));
            tvDewPointHome.setText(WeatherFormatter.formatTemperature(currently.getDewPoint()));
            tvWindchillHome.setText(WeatherFormatter.formatTemperature(currently.getApparentTemperature()));
            tvWind.setText(WeatherFormatter.getWindDirection(currently.getWindBearing(), getActivity()));
            tvWindSpeed.setText(WeatherFormatter.formatWindSpeed(getActivity(), currently.getWindSpeed()));
            // The DecimalFormat keeps up to six decimals and drops trailing zeros, so 0.25 shows
            // as "0.25" and 0.0 as "0".
            tvPrecipitationHome.setText(WeatherFormatter.formatPrecipIntensity(getActivity(), currently.getPrecipIntensity(),
                    new DecimalFormat("#0.######")));
            ivPrecipType.setImageResource(WeatherFormatter.getWeatherIcon(currently.getIcon(), currently.getSummary()));
            tvPressureHome.setText(WeatherFormatter.formatPressure(getActivity(), currently.getPressure()));
        }
        // Posted to the main thread so it runs after the texts above are set. The block is shown
        // if the summary or either wind field has text, and hidden otherwise.
        new Handler().post(() -> {
            if (lnlDetailCurrently != null) {
                if (WeatherFormatter.hasText(tvSummary)
                        || WeatherFormatter.hasText(tvWind)
                        || WeatherFormatter.hasText(tvWindSpeed)) {
                    lnlDetailCurrently.setVisibility(View.VISIBLE);
                } else {
                    lnlDetailCurrently.setVisibility(View.GONE);
                }
            }
        });
        updateDetailWeatherVisibility();
    }

    @Override
    public void showSunTimes(String sunrise, String sunset) {
        if (tvSunriseHome == null || tvSunsetHome == null) {
            return;
        }
        tvSunriseHome.setText(sunrise);
        tvSunsetHome.setText(sunset);
    }

    @Override
    public void showClock(String hours, String timeAmPm) {
        if (tvHour == null || tvHourType == null) {
            return;
        }
        tvHour.setText(hours);
        tvHourType.setText(timeAmPm);
    }

    @Override
    public void showUvIndex(String uvValue) {
        if (tvUVIndexHome == null) {
            return;
        }
        tvUVIndexHome.setText(uvValue);
    }

    @Override
    public void showPrecipitation(String percentChance) {
        if (tvChanceOfRainHome == null) {
            return;
        }
        tvChanceOfRainHome.setText(percentChance);
    }

    @Override
    public void showTimezone(String timezone) {
        if (dailyAdapter == null) {
            return;
        }
        dailyAdapter.setTimeZone(timezone);
    }

    @Override
    public void showHourly(List<DataHour> hourly) {
        if (getActivity() == null || hourlyAdapter == null || rvHourly == null) {
            return;
        }
        hourlyAdapter.replaceItems(hourly);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (AppPreferences.getInstance().isFormatTime12h()) {
                rvHourly.setMinimumWidth(hourlyAdapter.getItemCount() * CommonUtils.dpToPx(getActivity(), hourlyItemDp));
            } else {
                rvHourly.setMinimumWidth(hourlyAdapter.getItemCount() * CommonUtils.dpToPx(getActivity(), 50));
            }
        }
    }

    @Override
    public void showDaily(List<DataDay> daily) {
        if (getActivity() == null || dailyAdapter == null || rvDaily == null) {
            return;
        }
        dailyAdapter.replaceItems(daily);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rvDaily.setMinimumWidth(dailyAdapter.getItemCount() * CommonUtils.dpToPx(getActivity(), 56));
        }
    }

    @Override
    public void showHourlyChart(List<Integer> data) {
        if (lineChart != null && !data.isEmpty()) {
            updateChartMargins();
            lineChart.getDescription().setEnabled(false);
            lineChart.setDragEnabled(false);
            lineChart.setScaleEnabled(false);
            lineChart.setPinchZoom(false);
            lineChart.setTouchEnabled(false);
            lineChart.setDrawGridBackground(false);
            lineChart.setDragDecelerationEnabled(false);
            // drawLineChart sets the Y range and the data. The axis settings after it only hide
            // the X axis, so they do not depend on the data.
            drawLineChart(data);
            lineChart.getLegend().setEnabled(false);
            XAxis axisChart = lineChart.getXAxis();
            axisChart.setDrawGridLines(false);
            axisChart.setDrawAxisLine(false);
            axisChart.setLabelCount(0);
            lineChart.getXAxis().setEnabled(false);
        }
    }

    @Override
    public void showDailyChart(List<BarChartItem> chartItems) {
        if (getActivity() == null || chartAdapter == null || rvChartDaily == null) {
            return;
        }
        chartAdapter.replaceItems(chartItems);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rvChartDaily.setMinimumWidth(chartAdapter.getItemCount() * CommonUtils.dpToPx(getActivity(), 56));
        }
    }

    @Override
    public void setRadarErrorVisibility(int visibility) {
        if (ivFakeRadarMap == null) {
            return;
        }
        ivFakeRadarMap.setVisibility(visibility);
    }

    @Override
    public void setRadarProgressVisibility(int visibility) {
        if (progressBarLoadRadarMap == null) {
            return;
        }
        progressBarLoadRadarMap.setVisibility(visibility);
    }

    @Override
    public void showRadarTimeout() {
        // The page did not finish in time, so its load is stopped; the error image is already shown.
        if (wvRadarMap != null) {
            wvRadarMap.stopLoading();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void loadRadar(String urlRadar, TabNowPresenterImpl.RadarChromeClient radarChromeClient, TabNowPresenterImpl.RadarWebViewClient radarWebViewClient) {
        // Nothing is loaded when radar is disabled or below Lollipop. setContentVisibility keeps
        // the radar frame hidden in that same case.
        if (!FeatureFlags.radarDisabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new Handler().post(() -> {
                // Work posted here can run after the view is unbound, so it re-checks isRemoving() and the
                // WebView before touching it.
                if (isRemoving() || wvRadarMap == null) {
                    return;
                }
                if (wvRadarMap.getSettings() != null) {
                    // JavaScript is switched on before the URL loads. The presenter's chrome and
                    // web clients receive the page callbacks, which drive the progress and error
                    // views.
                    wvRadarMap.getSettings().setJavaScriptEnabled(true);
                }
                wvRadarMap.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                ivFakeRadarMap.setVisibility(View.VISIBLE);
                wvRadarMap.loadUrl(urlRadar);
                wvRadarMap.getSettings().setAppCacheEnabled(true);
                wvRadarMap.setWebChromeClient(radarChromeClient);
                wvRadarMap.setWebViewClient(radarWebViewClient);
            });
        }
    }

    @Override
    public void destroyRadarMap() {
        // The calls run in this order because destroy() must come last: the earlier calls need a
        // live WebView. Blank loading and pausing stop page activity first. Any exception is
        // logged, so teardown from onDestroy() never propagates an error.
        if (wvRadarMap != null) {
            try {
                wvRadarMap.clearCache(true);
                wvRadarMap.loadUrl("about:blank");
                wvRadarMap.onPause();
                wvRadarMap.removeAllViews();
                wvRadarMap.destroyDrawingCache();
                wvRadarMap.pauseTimers();
                wvRadarMap.destroy();
            } catch (Exception e) {
                DebugLog.logError(e);
            }
        }
    }

    @Override
    public void setLockScreenChecked(boolean isEnableLockService) {
        if (ivLockScreen == null) {
            return;
        }
        if (isEnableLockService) {
            ivLockScreen.setImageResource(R.drawable.ic_lock_home);
        } else {
            ivLockScreen.setImageResource(R.drawable.ic_unlock_home);
        }
    }

    @Override
    public void openDailyDetail(Long addressId, DataDay currentWeekDay) {
        if (getActivity() != null) {
            FragmentNavigator.showFragment(HourlyByTimeFragment.newInstance(addressId.longValue(), currentWeekDay),
                    true, getActivity().getSupportFragmentManager(), R.id.fragment_container);
        }
    }

    @Override
    public void setContentVisibility(int visibility) {
        if (lnlCurrently == null
                || rllHourly == null
                || flRadar == null
                || lnlWeatherDetails == null
                || rllShare == null
                || hsvDaily == null) {
            return;
        }
        lnlCurrently.setVisibility(visibility);
        rllHourly.setVisibility(visibility);
        if (FeatureFlags.radarDisabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            flRadar.setVisibility(View.GONE);
        } else {
            flRadar.setVisibility(visibility);
        }
        lnlWeatherDetails.setVisibility(visibility);
        rllShare.setVisibility(visibility);
        hsvDaily.setVisibility(visibility);
    }

    @Override
    public void scrollToTop() {
        if (nestedScrollView != null) {
            nestedScrollView.scrollTo(0, 0);
        }
        // The horizontal lists are reset only when both scroll views are bound. The vertical reset
        // does not depend on them.
        if (hsvDaily != null && hsvHourly != null) {
            hsvHourly.scrollTo(0, 0);
            hsvDaily.scrollTo(0, 0);
        }
    }

    @Override
    public WebView getRadarWebView() {
        return wvRadarMap;
    }

    @Override
    public void setTimeOffset(int hour) {
        if (hourlyAdapter == null) {
            return;
        }
        hourlyAdapter.setTimeOffset(hour);
    }

    @Override
    public void setWarningIconVisibility(int visibility) {
        ivWarningAutoStartManager.setVisibility(visibility);
    }

    private void drawLineChart(List<Integer> temperatureList) {
        // Each temperature becomes an Entry with its list index as x. For example, [12, 18, 9]
        // gives points (0,12), (1,18) and (2,9).
        if (getActivity() == null || lineChart == null) {
            return;
        }
        YAxis axisLeft = lineChart.getAxisLeft();
        configureAxisRange(temperatureList, axisLeft);
        axisLeft.setDrawGridLines(false);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < temperatureList.size(); i++) {
            values.add(new Entry(i, temperatureList.get(i), null));
        }
        LineDataSet set1;
        // When a data set already exists, only its values are replaced and the chart is notified,
        // so the styling set on first creation is kept. Otherwise a filled red line with white
        // value labels is built once.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(values, "");
            set1.setDrawCircles(false);
            set1.setDrawFilled(true);
            set1.setColor(ResourceHelper.getColor(getActivity(), R.color.red_strip));
            set1.setLineWidth(2F);
            set1.setValueTextSize(14F);
            set1.setValueTextColor(Color.WHITE);
            set1.setValueFormatter(new TemperatureAxisFormatter());
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_white);
            set1.setFillDrawable(drawable);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData lineData = new LineData(dataSets);
            // Highlighting is off because touch is disabled on the chart in showHourlyChart.
            lineData.setHighlightEnabled(false);
            lineChart.setData(lineData);
        }
        lineChart.invalidate();
    }


    private void configureAxisRange(List<Integer> temperatureList, YAxis axisLeft) {
        // Sorts a copy so the caller's list order, which is the chart's x order, stays unchanged.
        // The range is the highest value plus 2 and the lowest minus 5. For example, [12, 18, 9]
        // sorts to [9, 12, 18], giving a maximum of 20 and a minimum of 4, which leaves room below
        // the filled line.
        ArrayList<Integer> temperatures = new ArrayList<>(temperatureList);
        Collections.sort(temperatures);
        if (temperatures.isEmpty()) {
            return;
        }
        float maxY = temperatures.get(temperatures.size() - 1) + 2;
        float minY = temperatures.get(0) - 5;
        axisLeft.setAxisMaximum(maxY);
        axisLeft.setAxisMinimum(minY);
    }

    private void updateChartMargins() {
        if (getActivity() == null) {
            return;
        }
        // Assumes the chart sits in a LinearLayout, since the params are cast to
        // LinearLayout.LayoutParams. 12-hour mode uses 16dp side margins and 24-hour mode uses
        // 7dp, matching the different hourly item widths.
        LinearLayout.LayoutParams llChart = (LinearLayout.LayoutParams) lineChart.getLayoutParams();
        if (AppPreferences.getInstance().isFormatTime12h()) {
            llChart.leftMargin = CommonUtils.dpToPx(getActivity(), 16);
            llChart.rightMargin = CommonUtils.dpToPx(getActivity(), 16);
        } else {
            llChart.leftMargin = CommonUtils.dpToPx(getActivity(), 7);
            llChart.rightMargin = CommonUtils.dpToPx(getActivity(), 7);
        }
        lineChart.setLayoutParams(llChart);
    }

    private void updateDetailWeatherVisibility() {
        // Hidden first, then a posted check shows it again if any of the eleven detail fields has
        // text. The block is never hidden inside the posted check itself.
        if (lnlDetailWeather != null) {
            lnlDetailWeather.setVisibility(View.GONE);
        }
        new Handler().post(() -> {
            if (lnlDetailWeather == null) {
                return;
            }
            if (WeatherFormatter.hasText(tvHumidityHome)
                    || WeatherFormatter.hasText(tvChanceOfRainHome)
                    || WeatherFormatter.hasText(tvMoonPhasesHome)
                    || WeatherFormatter.hasText(tvPrecipitationHome)
                    || WeatherFormatter.hasText(tvWindchillHome)
                    || WeatherFormatter.hasText(tvSunriseHome)
                    || WeatherFormatter.hasText(tvDewPointHome)
                    || WeatherFormatter.hasText(tvCloudCoverHome)
                    || WeatherFormatter.hasText(tvUVIndexHome)
                    || WeatherFormatter.hasText(tvPressureHome)
                    || WeatherFormatter.hasText(tvSunsetHome)) {
                lnlDetailWeather.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.view_detail_current)
    void onClickWeatherDetailCurrent() {
        if (getPresenter() != null) {
            getPresenter().showDayDetail();
        }
    }

    @OnClick(R.id.ll_detail_weather)
    void onClickWeatherDetail() {
        if (getPresenter() != null) {
            getPresenter().showHourlyDetail();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (getPresenter() != null) {
            getPresenter().showDayAt(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the lock-screen permission request returns, the presenter checks the permission
        // again. Other request codes only reach the base implementation.
        if (requestCode == LockScreenPermissions.REQUEST_CODE && getPresenter() != null) {
            getPresenter().checkLockScreenPermission();
        }
    }
}
