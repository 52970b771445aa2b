/*
 * Drives a two-page lock screen pager hosted by a Service: page 0 holds the clock, current
 * conditions and the unlock bar, and page 1 holds the detailed forecast with hourly and daily
 * lists. refresh swaps in new weather, and because getItemPosition answers POSITION_NONE, both
 * pages are destroyed and bound again from the shared fields. A time-tick receiver registered in
 * the constructor keeps the newest banner's clock current until unregisterTimeReceiver is called.
 * Taps go out through LockScreenClickListener, and unlock, interaction and touch-down go to
 * LockScreenCallback. The settings dialog saves preferences, may stop the lock service and posts
 * an EventBus message.
 */
package weather.forecast.radar.meteo.ibendev.ui.lockscreen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.utils.DebugLog;
import com.utils.NetworkUtils;
import com.droidev.weathersdk.models.weather.Currently;
import com.droidev.weathersdk.models.weather.DataDay;
import com.droidev.weathersdk.models.weather.DataHour;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.AppConstants;
import weather.forecast.radar.meteo.ibendev.helpers.DateFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.NotificationHelper;
import weather.forecast.radar.meteo.ibendev.helpers.NotificationPermissions;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AdManager;
import weather.forecast.radar.meteo.ibendev.models.eventbus.EventSettings;
import weather.forecast.radar.meteo.ibendev.models.eventbus.MessageEventSettings;
import weather.forecast.radar.meteo.ibendev.services.RegisterLockScreenService;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.customviews.UnlockBar;

/**
 * Both pages read the same weather, city name and offset fields, and each instantiation binds
 * fresh views from them.
 */
public class LockScreenPagerAdapter extends PagerAdapter {

    /**
     * The Service given to the constructor: it holds the time-tick registration, inflates the
     * pages and backs the dialog, the toasts and the broadcasts.
     */
    private Context context;
    private WeatherEntity weather;
    private LockScreenClickListener listener;
    private String cityName;
    private LockScreenCallback callback;
    /**
     * Passed to both hourly adapters and used to format sunrise and sunset; refresh(null) keeps
     * the previous value.
     */
    private int timezoneOffset = 0;
    /**
     * Clock views of the most recently bound banner, read by updateTime on each tick; they are
     * null until a banner is bound, so earlier ticks do nothing.
     */
    private TextView hourText;
    private TextView amPmText;
    private ViewPager pager;

    /**
     * ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code, which
     * is why it is registered at runtime on the context.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    };

    public LockScreenPagerAdapter(Service context, WeatherEntity weather, String cityName,
                                  LockScreenClickListener listener, LockScreenCallback callback,
                                  ViewPager pager) {
        this.context = context;
        this.weather = weather;
        this.listener = listener;
        this.callback = callback;
        this.cityName = cityName;
        this.pager = pager;
        // Registration starts with construction, so each adapter needs one matching
        // unregisterTimeReceiver call or the Service keeps a receiver pointing at old views.
        this.context.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // The offset is computed here and again in refresh. It stays 0 while weather is null.
        if (weather != null) {
            this.timezoneOffset = WeatherFormatter.getTimezoneOffset(weather.getTimezone());
        }
    }

    /**
     * Only stores the name; pages show it the next time they are bound, for example after refresh.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Shows fresh weather: every page is built again from it.
     */
    public void refresh(WeatherEntity weather) {
        this.weather = weather;
        if (weather != null) {
            this.timezoneOffset = WeatherFormatter.getTimezoneOffset(weather.getTimezone());
        }
        // Because getItemPosition returns POSITION_NONE, the ViewPager destroys and
        // re-instantiates both pages here, so every binding runs again with the new data.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone is what lets notifyDataSetChanged rebuild the pages; each
        // refresh costs a full rebind, with new list adapters and a new banner holder.
        return POSITION_NONE;
    }

    public void unregisterTimeReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // a second call is caught and only printed.
            context.unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Page 0 is the clock and unlock banner, page 1 the detailed forecast.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returned as-is for positions outside 0 and 1; it is never added to the container.
        View view = new View(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (position) {
            case 0:
                // Inflated with a null root so it is not attached yet; addView below attaches it.
                view = inflater.inflate(R.layout.fragment_lock_screen_banner, null);
                if (container != null) {
                    // Page 0 goes in at index 0. Page 1 goes in after the pages already there, as
                    // a refresh on page 1 builds it again first.
                    container.addView(view, 0);

                    ViewHolder holder = new ViewHolder();
                    // bindBannerViews catches and logs its own exceptions, so a failure there
                    // leaves the rest of the banner unbound instead of reaching onUnlock here.
                    try {
                        bindBannerViews(view, holder);
                    } catch (Exception ignored) {
                        if (callback != null) {
                            callback.onUnlock();
                        }
                    }
                }
                break;
            case 1:
                view = inflater.inflate(R.layout.fragment_lock_screen_home, null);
                if (view != null) {
                    container.addView(view);

                    ViewHolder holder = new ViewHolder();
                    // Any exception while binding the detail page goes to onUnlock rather than
                    // leaving a half-filled page on screen.
                    try {
                        bindDetailViews(view, holder);
                    } catch (Exception ignored) {
                        if (callback != null) {
                            callback.onUnlock();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Fills page 1 from weather. With null weather it does nothing, and with no daily data or no
     * current conditions it stops after the view lookups, leaving the layout's own defaults.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    private void bindDetailViews(View view, final ViewHolder holder) {
        //bind views from detail page
        if (weather != null) {
            int iconDetail = weather.getCurrently() == null ? 0 : WeatherFormatter.getWeatherIcon(weather.getCurrently().getIcon(), weather.getCurrently().getSummary());
            boolean isFahrenheit = AppPreferences.getInstance().isFahrenheitTemperature();
            boolean is12h = AppPreferences.getInstance().isFormatTime12h();

            holder.adBannerLayout = view.findViewById(R.id.ll_ads_banner_lock_screen);
            holder.nativeAdTopLayout = view.findViewById(R.id.ll_native_adview_lock_top);
            holder.nativeAdBottomLayout = view.findViewById(R.id.ll_native_adview_lock_botton);
            AdManager.attachBannerView(holder.adBannerLayout, AppConstants.lockScreenBanner);

            holder.detailTemperatureText = view.findViewById(R.id.tv_temperature_lock_details);
            holder.detailUnitText = view.findViewById(R.id.tv_type_temperature_details);

            holder.detailMaxText = view.findViewById(R.id.tv_temperature_max_lock_details);
            holder.detailMinText = view.findViewById(R.id.tv_temperature_min_lock_details);
            holder.detailWindText = view.findViewById(R.id.tv_wind_details);
            holder.detailWindSpeedText = view.findViewById(R.id.tv_wind_speed_details);
            holder.detailSummaryText = view.findViewById(R.id.tv_summary_details);
            holder.precipTypeImage = view.findViewById(R.id.iv_precip_type_lock_details);
            holder.dayList = view.findViewById(R.id.rv_day_lock_details);
            holder.detailHourList = view.findViewById(R.id.rv_hour_lock_details);

            holder.nameText = view.findViewById(R.id.tv_name_lock);
            holder.humidityText = view.findViewById(R.id.tvHumidity);
            holder.precipitationText = view.findViewById(R.id.tvPrecipitation);
            holder.feelsLikeText = view.findViewById(R.id.tvWillHome);
            holder.sunriseText = view.findViewById(R.id.tvSunrise);
            holder.dewPointText = view.findViewById(R.id.tvDewPoint);
            holder.cloudCoverText = view.findViewById(R.id.tvCloudCover);
            holder.pressureText = view.findViewById(R.id.tvPressure);
            holder.sunsetText = view.findViewById(R.id.tvSunset);
            holder.chanceOfRainText = view.findViewById(R.id.tv_chance_of_rain);
            holder.moonPhaseText = view.findViewById(R.id.tv_moon_phases);
            holder.uvIndexText = view.findViewById(R.id.tv_uv_index);
            holder.moonPhaseImage = view.findViewById(R.id.iv_moon_phases);
            holder.weatherIcon = view.findViewById(R.id.ivWeatherHome);
            holder.shareButton = view.findViewById(R.id.iv_share_details_lock);
            holder.rateButton = view.findViewById(R.id.iv_rate_details_lock);

            Currently currently = this.weather.getCurrently();
            List<DataDay> daily;
            // A missing daily block becomes an empty list, so the check below returns early
            // instead of throwing.
            if (this.weather.getDaily() != null) {
                daily = this.weather.getDaily().getData();
            } else {
                daily = new ArrayList<>();
            }

            if (WeatherFormatter.isNullOrEmpty(daily) || currently == null) {
                return;
            }

            // Keeps the first seven days once there are eight or more, and passes shorter lists
            // whole: 8 days become 7, 7 stay 7 and 5 stay 5, so at most seven rows are shown.
            List<DataDay> dailyShort = !WeatherFormatter.isNullOrEmpty(daily) && daily.size() >= 8 ? daily.subList(0, 7) : daily;
            // Requires an hourly block: if it is missing, the exception reaches the catch in
            // instantiateItem, which calls onUnlock.
            List<DataHour> hourlyData = this.weather.getHourly().getData();
            // The first daily entry is treated as today and supplies min and max, moon phase,
            // sunrise and sunset.
            DataDay dataDaily = this.weather.getDaily().getData().get(0);

            String timezone = this.weather.getTimezone();

            holder.nameText.setText(cityName);
            holder.nameText.setSelected(true);

            // Header buttons report with the flag set to true; only the settings dialog's Done
            // button passes false.
            holder.shareButton.setOnClickListener(v -> listener.onAction(v, true));
            holder.rateButton.setOnClickListener(v -> listener.onAction(v, true));

            // Cloud cover is a fraction: 0.42 becomes 42 and the text "42 %". Humidity below is
            // scaled the same way.
            holder.cloudCoverText.setText(String.valueOf(Math.round(currently.getCloudCover() * 100.0F)) + " %");
            holder.precipTypeImage.setImageResource(iconDetail);
            holder.weatherIcon.setImageResource(iconDetail);

            //update humidity
            holder.humidityText.setText(String.valueOf(Math.round(currently.getHumidity() * 100.0)) + " %");

            //update pressure
            holder.pressureText.setText(WeatherFormatter.formatPressure(context, currently.getPressure()));

            //update dew point
            holder.dewPointText.setText(WeatherFormatter.formatTemperature(currently.getDewPoint()));

            //update summary
            holder.detailSummaryText.setText(WeatherFormatter.translateSummary(currently.getSummary(), context));

            //update wind
            holder.detailWindText.setText(WeatherFormatter.getWindDirection(currently.getWindBearing(), context));

            //update uv index
            holder.uvIndexText.setText(String.valueOf((int) currently.getUvIndex()) + " (" + WeatherFormatter.getUvIndexLevel(context, currently.getUvIndex()) + ")");

            //update moon phase
            holder.moonPhaseText.setText(WeatherFormatter.getMoonPhaseName(weather.getDaily().getData().get(0).getMoonPhase(), context));
            holder.moonPhaseImage.setImageResource(WeatherFormatter.getMoonPhaseIcon(weather.getDaily().getData().get(0).getMoonPhase()));

            //update chance of rain
            String typeRain = WeatherFormatter.getPrecipTypeName(context, currently.getPrecipType());
            String probability = WeatherFormatter.formatPrecipProbability(currently.getPrecipProbability());
            // trim only strips the outer ends, so an empty probability drops the trailing space
            // while the bracketed type stays.
            holder.chanceOfRainText.setText(("(" + typeRain + ") " + probability).trim());

            if (!is12h) {
                // Multiplying by 1000L makes the product a long, so a seconds value such as
                // 1,700,000,000 becomes 1,700,000,000,000 milliseconds without int overflow before
                // it is formatted with timezoneOffset.
                holder.sunriseText.setText(DateFormatter.formatWithOffset(weather.getDaily().getData().get(0).getSunriseTime() * 1000L, timezoneOffset, "HH:mm"));
                holder.sunsetText.setText(DateFormatter.formatWithOffset(weather.getDaily().getData().get(0).getSunsetTime() * 1000L, timezoneOffset, "HH:mm"));
            } else {
                holder.sunriseText.setText(DateFormatter.formatWithOffset(weather.getDaily().getData().get(0).getSunriseTime() * 1000L, timezoneOffset, "hh:mm a"));
                holder.sunsetText.setText(DateFormatter.formatWithOffset(weather.getDaily().getData().get(0).getSunsetTime() * 1000L, timezoneOffset, "hh:mm a"));
            }

            // The pattern keeps at least one integer digit and up to six decimals with no trailing
            // zeros, so 0.0250 is written as 0.025 and zero as 0.
            DecimalFormat formatPreciptation = new DecimalFormat("#0.######");
            holder.detailWindSpeedText.setText(WeatherFormatter.formatWindSpeed(context, currently.getWindSpeed()));
            holder.precipitationText.setText(WeatherFormatter.formatPrecipIntensity(context, currently.getPrecipIntensity(), formatPreciptation));

            // Raw temperatures are treated as Fahrenheit: this branch only rounds them, while the
            // Celsius branch converts each one first.
            if (isFahrenheit) {
                holder.feelsLikeText.setText("" + Math.round(currently.getApparentTemperature()));
                holder.detailUnitText.setText("f");
                holder.detailTemperatureText.setText("" + Math.round(currently.getTemperature()));
                holder.detailMinText.setText("" + Math.round(dataDaily.getTemperatureMin()));
                holder.detailMaxText.setText("" + Math.round(dataDaily.getTemperatureMax()));
            } else {
                holder.feelsLikeText.setText("" + Math.round(WeatherFormatter.toCelsius(currently.getApparentTemperature())));
                holder.detailUnitText.setText("c");
                // Rounded Celsius readings from 1 to 9 get a leading zero, so 5.4 becomes "05"; 0,
                // negatives and 10 or more are shown plain. The Fahrenheit branch never pads.
                if (Math.round(WeatherFormatter.toCelsius(currently.getTemperature())) < 10
                        & Math.round(WeatherFormatter.toCelsius(currently.getTemperature())) > 0) {
                    holder.detailTemperatureText.setText("0" + Math.round(WeatherFormatter.toCelsius(currently.getTemperature())));
                } else {
                    holder.detailTemperatureText.setText("" + Math.round(WeatherFormatter.toCelsius(currently.getTemperature())));
                }
                holder.detailMinText.setText("" + Math.round(WeatherFormatter.toCelsius(dataDaily.getTemperatureMin())));
                holder.detailMaxText.setText("" + Math.round(WeatherFormatter.toCelsius(dataDaily.getTemperatureMax())));
            }

            // The hourly list gets the full hourly data and the offset; the day list below gets
            // only the shortened days and the raw time-zone string.
            AdapterWeatherHour detailHourAdapter = new AdapterWeatherHour(context, hourlyData, timezoneOffset);
            LinearLayoutManager detailHourLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            holder.detailHourList.setLayoutManager(detailHourLayoutManager);
            holder.detailHourList.setAdapter(detailHourAdapter);
            detailHourAdapter.notifyDataSetChanged();

            AdapterWeatherDay dayAdapter = new AdapterWeatherDay(context, dailyShort, timezone, isFahrenheit,null);
            LinearLayoutManager layoutManagerDay = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            holder.dayList.setLayoutManager(layoutManagerDay);
            // With nested scrolling off, the list's gestures are not sent to a nested-scrolling
            // parent. Fixed size lets RecyclerView skip re-measuring when the adapter data
            // changes.
            holder.dayList.setNestedScrollingEnabled(false);
            holder.dayList.setHasFixedSize(true);
            holder.dayList.setAdapter(dayAdapter);
            dayAdapter.notifyDataSetChanged();

            // Each touch first reports an interaction, then goes to the list's own onTouchEvent,
            // whose result is returned, so scrolling still works even though this listener handles
            // the event.
            holder.detailHourList.setOnTouchListener((v, event) -> {
                if (callback != null) {
                    callback.onInteraction();
                }
                return holder.detailHourList.onTouchEvent(event);
            });
        }
    }

    /**
     * Fills page 0 and stores its clock views in the adapter fields for updateTime. Listeners are
     * set even without weather, and any exception is logged and stops the rest of the binding.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindBannerViews(View view, final ViewHolder holder) {
        try {
            boolean isFahrenheit = AppPreferences.getInstance().isFahrenheitTemperature();

            holder.summaryText = view.findViewById(R.id.tv_summary_lock);
            holder.unitText = view.findViewById(R.id.tv_type_temperate_lock);
            holder.hourText = view.findViewById(R.id.tv_time_hour_lock);
            holder.amPmText = view.findViewById(R.id.tv_type_time_lock_home);
            holder.dateText = view.findViewById(R.id.tv_time_day_lock);
            holder.temperatureText = view.findViewById(R.id.tv_temperature_lock);
            holder.maxTempText = view.findViewById(R.id.tv_temperature_max_lock);
            holder.minTempText = view.findViewById(R.id.tv_temperature_min_lock);
            holder.windSpeedText = view.findViewById(R.id.tv_wind_speed);
            holder.thumbnailImage = view.findViewById(R.id.iv_thumbnail_weather);
            holder.hourList = view.findViewById(R.id.rv_hour_weather);
            holder.settingsButton = view.findViewById(R.id.iv_setting_lock);
            holder.cameraButton = view.findViewById(R.id.iv_camera_lock);
            holder.addressText = view.findViewById(R.id.tv_address_lock);
            holder.unlockBar = view.findViewById(R.id.iv_unlock);

            // Later banner binds overwrite these, so the tick updates only the newest banner's
            // clock.
            hourText = holder.hourText;
            amPmText = holder.amPmText;

            holder.unlockBar.reset();
            holder.unlockBar.setOnUnlockListener(() -> {
                if (callback != null) {
                    callback.onUnlock();
                }
            });

            // Returning false lets the UnlockBar still handle the touch itself after the callback
            // has heard of it.
            holder.unlockBar.setOnTouchListener((v, event) -> {
                callback.onTouchDown();
                return false;
            });

            // The listener hears of the tap before the dialog opens.
            holder.settingsButton.setOnClickListener(v -> {
                listener.onAction(v, true);
                showSettingsDialog(holder, v);

            });
            holder.cameraButton.setOnClickListener(v -> listener.onAction(v, true));

            if (weather != null) {
                Currently currently = weather.getCurrently();
                // Unlike the detail page, daily data is not checked here; if it is missing, the
                // exception stops the binding and is logged by the catch below.
                DataDay dataDaily = weather.getDaily().getData().get(0);

                holder.unlockBar.setContentDescription("Gif");
                holder.addressText.setText(cityName);
                // The date comes from the device clock, not from the weather data.
                holder.dateText.setText(WeatherFormatter.formatDate(context, System.currentTimeMillis()));
                holder.summaryText.setText(WeatherFormatter.translateSummary(currently.getSummary(), context));
                holder.thumbnailImage.setImageResource(WeatherFormatter.getWeatherIcon(currently.getIcon(), currently.getSummary()));

                // Called here so the clock is filled at once instead of staying empty until the
                // next minute tick.
                updateTime();
                holder.windSpeedText.setText(WeatherFormatter.formatWindSpeed(context, currently.getWindSpeed()));

                if (isFahrenheit) {
                    holder.temperatureText.setText(String.valueOf(Math.round(currently.getTemperature())));
                    holder.minTempText.setText(String.valueOf(Math.round(dataDaily.getTemperatureMin())));
                    holder.maxTempText.setText(String.valueOf(Math.round(dataDaily.getTemperatureMax())));
                    holder.unitText.setText("f");
                } else {
                    holder.unitText.setText("c");
                    // Same leading-zero rule as the detail page: a rounded 7 shows as "07".
                    if (Math.round(WeatherFormatter.toCelsius(currently.getTemperature())) < 10 & Math.round(WeatherFormatter.toCelsius(currently.getTemperature())) > 0) {
                        holder.temperatureText.setText("0" + Math.round(WeatherFormatter.toCelsius(currently.getTemperature())));
                    } else {
                        holder.temperatureText.setText(String.valueOf(Math.round(WeatherFormatter.toCelsius(currently.getTemperature()))));
                    }
                    holder.minTempText.setText(String.valueOf(Math.round(WeatherFormatter.toCelsius(dataDaily.getTemperatureMin()))));
                    holder.maxTempText.setText(String.valueOf(Math.round(WeatherFormatter.toCelsius(dataDaily.getTemperatureMax()))));
                }

                List<DataHour> hourlyData = weather.getHourly().getData();
                AdapterWeatherHour adapter = new AdapterWeatherHour(context, hourlyData, timezoneOffset);
                LinearLayoutManager layoutManagerHour = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                holder.hourList.setLayoutManager(layoutManagerHour);
                holder.hourList.setItemAnimator(new DefaultItemAnimator());
                holder.hourList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            // Attached whether or not weather is present, with the same report-then-forward
            // pattern as the detail hour list.
            holder.hourList.setOnTouchListener((v, event) -> {
                if (callback != null) {
                    callback.onInteraction();
                }
                return holder.hourList.onTouchEvent(event);
            });
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Builds the dialog once per banner holder and reuses it. Toggles are reloaded from
     * preferences and listeners set again on each show, and changes are applied only when Done is
     * tapped.
     */
    private void showSettingsDialog(ViewHolder holder, View view) {

        if (holder.settingsDialog == null) {
            holder.settingsDialog = new Dialog(context);
            if (holder.settingsDialog.getWindow() != null) {
                holder.settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                return;
            }
            View infoView = inflater.inflate(R.layout.dialog_rename, null);

            // requestFeature must come before setContentView, which would otherwise throw. The
            // window is then given an overlay type because a Service context has no activity
            // window to attach to.
            holder.settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // From API 26, TYPE_APPLICATION_OVERLAY replaces TYPE_PHONE for overlay windows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                holder.settingsDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                holder.settingsDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            }
            holder.settingsDialog.setContentView(infoView);
            holder.settingsDialog.setCancelable(true);

            WeatherFormatter.resizeDialog(context, infoView, 90, -1);
        }

        ToggleButton mTgLockScreen = holder.settingsDialog.findViewById(R.id.tg_lock_screen_menu);
        ToggleButton mTgNotification = holder.settingsDialog.findViewById(R.id.tg_notifi_screen_menu);
        TextView tv_done = holder.settingsDialog.findViewById(R.id.tvDoneLock);

        // Both toggles start from stored preferences on every show, so toggling in a dialog that
        // was cancelled is discarded when it is opened again.
        mTgNotification.setChecked(AppPreferences.getInstance().isDailyNotification());
        mTgLockScreen.setChecked(AppPreferences.getInstance().isLockScreenEnabled());

        // The notification toggle accepts taps only while NotificationPermissions.areNotificationsEnabled holds.
        // Otherwise it just shows its stored state.
        if (NotificationPermissions.areNotificationsEnabled(context)) {
            mTgNotification.setClickable(true);
        } else {
            mTgNotification.setClickable(false);
        }

        // Only warns; the checked state is not saved until Done.
        mTgNotification.setOnCheckedChangeListener((compoundButton, b) -> {
            if (!NotificationPermissions.areNotificationsEnabled(context)) {
                Toast.makeText(context, R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
            }
        });

        tv_done.setOnClickListener(v -> {

            // The order is: notify the listener, close the dialog, send the unlock broadcast, then
            // apply the settings.
            listener.onAction(v, false);
            holder.settingsDialog.dismiss();
            sendUnlockBroadcast();

            // Notification settings are saved only when the system allows notifications; otherwise
            // the toggle is ignored and the toast is shown instead.
            if (NotificationPermissions.areNotificationsEnabled(context)) {
                if (mTgNotification.isChecked()) {
                    NotificationHelper.scheduleDailyJobs();
                    AppPreferences.getInstance().setDailyNotification(true);
                } else {
                    NotificationHelper.cancelDailyJobs();
                    AppPreferences.getInstance().setDailyNotification(false);
                }
            } else {
                Toast.makeText(context, R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
            }

            // Only switching the lock screen off is applied here: the preference is cleared, the
            // service is stopped and onUnlock is called. A checked toggle leaves the preference as
            // it was.
            if (!mTgLockScreen.isChecked()) {
                AppPreferences.getInstance().setLockScreenEnabled(false);
                stopLockService();
                callback.onUnlock();
            }
            // Posted on every Done, whichever way the lock screen toggle ended up.
            EventBus.getDefault().post(new MessageEventSettings(EventSettings.LOCK_SCREEN_ENABLE));
        });

        holder.settingsDialog.show();
    }

    private void stopLockService() {
        context.stopService(new Intent(context, RegisterLockScreenService.class));
    }

    private void sendUnlockBroadcast() {
        // Implicit broadcast carrying only the app's unlock action and no extras.
        context.sendBroadcast(new Intent("weather.forecast.radar.meteo.ibendev.weather.unlock"));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With POSITION_NONE, this runs for both pages on each refresh before they are rebuilt.
        container.removeView((View) object);
    }

    /**
     * Writes the device's current time into the newest banner's clock views, on each tick and once
     * per banner bind. The 24-hour setting clears the AM/PM view and the 12-hour setting fills it.
     * No time-zone offset is applied, unlike sunrise and sunset.
     */
    private void updateTime() {
        if (hourText == null) {
            return;
        }

        if (amPmText == null) {
            return;
        }

        try {
            if (!AppPreferences.getInstance().isFormatTime12h()) {
                hourText.setText(NetworkUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
                amPmText.setText("");
            } else {
                String hour = NetworkUtils.formatTime(System.currentTimeMillis(), "hh:mm");
                String amPm = NetworkUtils.formatTime(System.currentTimeMillis(), "a");
                hourText.setText(hour);
                amPmText.setText(amPm);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Views for one page. The banner and the detail page each get their own instance and fill only
     * their own group of fields. settingsDialog lives in the banner's holder.
     */
    private class ViewHolder {

        /**
         * Created by the first settings tap on this banner and kept for later taps; a rebuilt
         * banner starts with a new holder and so a new dialog.
         */
        private Dialog settingsDialog;

        TextView hourText;
        TextView amPmText;
        TextView nameText;
        TextView dateText;
        TextView unitText;
        TextView temperatureText;
        TextView maxTempText;
        TextView minTempText;
        TextView windSpeedText;
        TextView addressText;

        TextView summaryText;
        ImageView thumbnailImage;
        UnlockBar unlockBar;
        ImageView settingsButton;
        ImageView cameraButton;
        RecyclerView hourList;

        // detail view
        TextView humidityText;
        TextView precipitationText;
        TextView feelsLikeText;
        android.support.v7.widget.RecyclerView dayList;
        TextView sunriseText;
        TextView sunsetText;
        TextView pressureText;
        ImageView precipTypeImage;
        TextView chanceOfRainText;
        TextView detailTemperatureText;
        TextView detailUnitText;

        TextView detailMaxText;
        TextView detailMinText;
        TextView detailWindSpeedText;
        TextView detailWindText;
        TextView detailSummaryText;
        RecyclerView detailHourList;

        TextView dewPointText;
        TextView cloudCoverText;
        LinearLayout nativeAdTopLayout;
        LinearLayout nativeAdBottomLayout;
        LinearLayout adBannerLayout;
        TextView uvIndexText;
        TextView moonPhaseText;
        ImageView moonPhaseImage;
        ImageView weatherIcon;
        ImageView shareButton;
        ImageView rateButton;

    }

}
