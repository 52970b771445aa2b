/*
 * Drives the "now" tab: it fills the view from the weather data of the selected address, builds
 * hourly and daily chart data, runs a radar web page with a one-minute load timeout, handles the
 * lock-screen switch, and reacts to EventBus settings and warning-icon events. The address field
 * feeds every render and detail method. The pageLoaded, radarLoading and clearHistoryPending flags
 * are shared by loadRadar, the web client callbacks and the timeout runnable, and together they
 * decide whether the radar page loads again, is only re-centred, or shows the error view. onAttach
 * must run before showAddress, because it creates the web clients passed to the view and registers
 * for events; onDetach unregisters.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabnow;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.utils.DebugLog;
import com.utils.NetworkUtils;
import com.droidev.weathersdk.data.listener.WeatherListener;
import com.droidev.weathersdk.data.loader.WeatherLoader;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.Currently;
import com.droidev.weathersdk.models.weather.Daily;
import com.droidev.weathersdk.models.weather.DataDay;
import com.droidev.weathersdk.models.weather.DataHour;
import com.droidev.weathersdk.models.weather.Hourly;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import weather.forecast.radar.meteo.ibendev.FeatureFlags;
import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.DateFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.DialogHelper;
import weather.forecast.radar.meteo.ibendev.helpers.LockScreenPermissions;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.radar.types.WeatherMapLayers;
import weather.forecast.radar.meteo.ibendev.models.BarChartItem;
import weather.forecast.radar.meteo.ibendev.models.eventbus.EventSettings;
import weather.forecast.radar.meteo.ibendev.models.eventbus.MessageEventSettings;
import weather.forecast.radar.meteo.ibendev.services.RegisterLockScreenService;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.BasePresenter;
import weather.forecast.radar.meteo.ibendev.ui.home.tabhourly.WeatherDialogs;

public class TabNowPresenterImpl extends BasePresenter<TabNowContract.NowView>
        implements TabNowContract.NowPresenter {
    /**
     * Latest page-load percentage (0 to 100) reported by RadarChromeClient.
     */
    private int progress;
    /**
     * Address now on screen; null means there is nothing to render, and each detail method then
     * does nothing.
     */
    Address address;
    private RadarChromeClient chromeClient;
    private RadarWebViewClient webViewClient;
    /**
     * True once a page finished while connected; it stops loadRadar from fetching the page again
     * and lets it only re-centre the map.
     */
    private boolean pageLoaded;
    /**
     * True from the start of a fresh load until the page finishes or the timeout fires, so a
     * second loadRadar call during a load does nothing.
     */
    private boolean radarLoading;
    /**
     * Set for each fresh load so the finished page clears the WebView history once.
     */
    private boolean clearHistoryPending;
    /**
     * Offset derived from the forecast timezone in showAddress and reused by the clock and the sun
     * times; it stays 0 until the first showAddress with full data.
     */
    private int timeOffset;
    /**
     * Created lazily in cancelRadarTimeout and bound to the looper of the thread that first calls
     * it; startRadarTimeout goes through cancelRadarTimeout, so it is never null when posting.
     */
    private Handler handler;
    // Shows the error view if the radar page has not finished loading in time
    private Runnable radarTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (getView() != null) {
                    getView().setRadarErrorVisibility(View.VISIBLE);
                    getView().setRadarProgressVisibility(View.GONE);

                    // The error view shows in every case, but the timeout message shows only for a
                    // load still in flight; clearing radarLoading lets the next loadRadar start
                    // over.
                    if (!pageLoaded && radarLoading) {
                        radarLoading = false;
                        getView().showRadarTimeout();
                    }
                }
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        chromeClient = new RadarChromeClient();
        // This subclass still runs RadarWebViewClient's onPageFinished through super, then centres
        // the default map layer on the address 2500 ms later.
        webViewClient = new RadarWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                new Handler().postDelayed(() -> {
                    // View and address are checked again because either can change during the 2.5
                    // second delay.
                    if (getView() != null && address != null) {
                        WeatherMapLayers.setView(TabNowPresenterImpl.this.context, getView().getRadarWebView(), WeatherMapLayers.defaultLayer, address.getLatitude(), address.getLongitude());
                    }
                }, 2500);
            }
        };

        if (getView() != null) {
            // Syncs the switch with the stored preference when the presenter attaches.
            getView().setLockScreenChecked(AppPreferences.getInstance().isLockScreenEnabled());
        }

        // Registration is what lets the @Subscribe methods below receive events; EventBus throws
        // if the same object registers twice, so this must stay paired with the unregister in
        // onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        // Unregistering first means no event handler runs once the view is being released.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void refreshWeather() {
        // Without an address there is nothing to fetch; the listener callbacks are empty, so the
        // presenter does not react to the load result here.
        if (address != null) {
            WeatherLoader weatherLoader = new WeatherLoader(context, new WeatherListener() {
                @Override
                public void onSuccess(String addressId, long timeWeatherFetched) {
                }

                @Override
                public void onFailure(String addressId, long timeFetched) {
                }
            });
            weatherLoader.load(address.getLatitude(), address.getLongitude(), address.getId());
        }
    }

    /**
     * Inner, non-static class, so it reads and writes the presenter's radar flags and view
     * directly.
     */
    public class RadarWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (getView() != null) {
                getView().setRadarProgressVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Cancelled before the view check, so a finished page never leaves a pending timeout,
            // even after the view is gone.
            cancelRadarTimeout();

            if (getView() == null) return;

            // Clearing once after the fresh page has loaded drops older entries from back
            // navigation; resetting the flag keeps later page finishes from clearing again.
            if (clearHistoryPending) {
                clearHistoryPending = false;
                view.clearHistory();
            }

            pageLoaded = true;
            radarLoading = false;

            getView().setRadarErrorVisibility(View.GONE);
            getView().setRadarProgressVisibility(View.GONE);

            // A load that finishes without a connection shows the error view, and the next
            // loadRadar fetches the page again.
            if (!NetworkUtils.isConnected(context)) {
                pageLoaded = false;
                getView().setRadarErrorVisibility(View.VISIBLE);
            }
        }
    }

    public class RadarChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Only stores the value; it does not change any view.
            progress = newProgress;
        }
    }

    @Override
    public void showAddress(Address address) {
        // Stored before the view check, so the detail methods and the next loadRadar use the new
        // address even while no view is attached.
        this.address = address;
        if (getView() == null) return;

        // Returns before loadRadar, so without weather data the radar is not attempted either.
        if (this.address == null || this.address.getWeatherEntity() == null) {
            getView().setContentVisibility(View.GONE);
            return;
        } else {
            getView().setContentVisibility(View.VISIBLE);
        }

        WeatherEntity weatherEntity = this.address.getWeatherEntity();

        // Both daily and hourly data are needed; if one is missing, the content stays visible but
        // nothing in it is updated.
        if (weatherEntity.getDaily() != null && weatherEntity.getHourly() != null) {
            // Computed first, because setTimeOffset, updateClock and updateSunTimes all read
            // timeOffset.
            timeOffset = WeatherFormatter.getTimezoneOffset(weatherEntity.getTimezone());
            getView().setTimeOffset(timeOffset);
            getView().showHourly(weatherEntity.getHourly().getData());
            // The chart fills in later, on the main thread, after the list is built on an io
            // thread.
            loadHourlyTemperatures();
            getView().showDaily(weatherEntity.getDaily().getData());
            updateDailyChart();
            getView().showTimezone(weatherEntity.getTimezone());
            updateClock();

            Currently currently = weatherEntity.getCurrently();
            // The first daily entry is used as today's data for the details and the sun times.
            DataDay dataDay = WeatherFormatter.isNullOrEmpty(weatherEntity.getDaily().getData()) ? null : weatherEntity.getDaily().getData().get(0);

            if (dataDay != null && currently != null) {
                getView().showCurrently(currently, timeOffset);
                getView().showCurrentlyDetails(currently, dataDay, timeOffset);

                // The cast truncates, while the level uses the raw value; for example an index of
                // 5.7 becomes "5 (" plus the level WeatherFormatter gives for 5.7 plus ")".
                String uvText = String.valueOf((int) currently.getUvIndex()) + " (" + WeatherFormatter.getUvIndexLevel(context, currently.getUvIndex()) + ")";
                getView().showUvIndex(uvText);

                // Builds "(type) probability", with the type name placed in brackets ahead of the
                // formatted probability.
                String rain = "(" + WeatherFormatter.getPrecipTypeName(context, currently.getPrecipType()) + ") " + WeatherFormatter.formatPrecipProbability(currently.getPrecipProbability());
                getView().showPrecipitation(rain);

                updateSunTimes(dataDay);
            }
        }

        // The radar loads only while nowRadarDisabled is off, and it is attempted even when the forecast
        // data is incomplete.
        if (!FeatureFlags.nowRadarDisabled) {
            loadRadar();
        }
    }

    private void postLockScreenSettings() {
        // fromNavigation is false; this presenter is registered too, so it receives the event and
        // resyncs its own switch.
        MessageEventSettings messageEventSettings = new MessageEventSettings(EventSettings.LOCK_SCREEN_ENABLE);
        messageEventSettings.setFromNavigation(false);
        EventBus.getDefault().post(messageEventSettings);
    }

    /**
     * Order: check the switch, save the preference, show a toast, start the lock-screen service,
     * then notify subscribers.
     */
    private void enableLockScreen() {
        if (getView() != null) {
            getView().setLockScreenChecked(true);
        }
        AppPreferences.getInstance().setLockScreenEnabled(true);
        Toast.makeText(context, R.string.msg_lock_screen_on, Toast.LENGTH_LONG).show();
        context.startService(new Intent(context, RegisterLockScreenService.class));

        postLockScreenSettings();
    }

    @Override
    public void toggleLockScreen() {
        if (!AppPreferences.getInstance().isLockScreenEnabled()) {
            // Without permission, a request is made and nothing is enabled here;
            // checkLockScreenPermission completes the switch once the user returns.
            if (LockScreenPermissions.getInstance().hasPermission(context)) {
                enableLockScreen();
            } else {
                LockScreenPermissions.getInstance().requestPermission(context);
            }
        } else {
            // Turning off goes through a confirmation dialog: the first callback unchecks, saves,
            // notifies and stops the service, and the second only puts the switch back to checked.
            DialogHelper.showLockScreenDialog(context, (dialog, which) -> {
                if (getView() != null) {
                    getView().setLockScreenChecked(false);
                }
                AppPreferences.getInstance().setLockScreenEnabled(false);

                postLockScreenSettings();

                context.stopService(new Intent(context, RegisterLockScreenService.class));
            }, (dialog, which) -> {
                if (getView() != null) {
                    getView().setLockScreenChecked(true);
                }
            });
        }
    }

    @Override
    public void checkLockScreenPermission() {
        // Second half of the enable flow: enables if permission is now granted, otherwise leaves
        // the switch unchecked.
        if (LockScreenPermissions.getInstance().hasPermission(context)) {
            enableLockScreen();
        } else {
            if (getView() != null) {
                getView().setLockScreenChecked(false);
            }
        }
    }

    @Override
    public void showDayDetail() {
        if (address != null && address.getWeatherEntity() != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            if (weatherEntity.getCurrently() != null) {
                // The dialog needs the first daily entry, so it returns silently without one.
                if (weatherEntity.getDaily() == null || WeatherFormatter.isNullOrEmpty(weatherEntity.getDaily().getData())) {
                    return;
                }

                new WeatherDialogs().showCurrentlyDialog(context, weatherEntity.getCurrently(),
                        WeatherFormatter.getTimezoneOffset(weatherEntity.getTimezone()), weatherEntity.getDaily().getData().get(0));
            }
        }
    }

    @Override
    public void showHourlyDetail() {
        if (address != null && address.getWeatherEntity() != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            if (weatherEntity.getCurrently() != null) {
                // Passes the whole entity with the current conditions and the timezone offset.
                new WeatherDialogs().showWeatherDetailDialog(context, weatherEntity, weatherEntity.getCurrently(),
                        WeatherFormatter.getTimezoneOffset(weatherEntity.getTimezone()));
            }
        }
    }

    @Override
    public void showDayAt(int position) {
        if (address != null && address.getWeatherEntity() != null && getView() != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            Daily daily = weatherEntity.getDaily();
            // Rejects positions past the list; for example with 8 days, position 8 returns.
            if (daily == null || WeatherFormatter.isNullOrEmpty(daily.getData()) || daily.getData().size() <= position)
                return;

            getView().openDailyDetail(address.getId(), weatherEntity.getDaily().getData().get(position));
        }
    }

    private void updateSunTimes(DataDay dataDay) {
        String sunrise;
        String sunset;
        if (AppPreferences.getInstance().isFormatTime12h()) {
            // Multiplying by 1000L turns the seconds value into milliseconds in long arithmetic;
            // removing dots turns a marker such as "a.m." into "am".
            sunrise = DateFormatter.formatWithOffset(dataDay.getSunriseTime() * 1000L, timeOffset, "hh:mm a").replaceAll("\\.", "");
            sunset = DateFormatter.formatWithOffset(dataDay.getSunsetTime() * 1000L, timeOffset, "hh:mm a").replaceAll("\\.", "");
        } else {
            sunrise = DateFormatter.formatWithOffset(dataDay.getSunriseTime() * 1000L, timeOffset, "HH:mm");
            sunset = DateFormatter.formatWithOffset(dataDay.getSunsetTime() * 1000L, timeOffset, "HH:mm");
        }

        getView().showSunTimes(sunrise, sunset);
    }

    /**
     * The 12-hour format splits the time and the AM/PM marker; the 24-hour format passes an empty
     * marker.
     */
    private void updateClock() {
        String time, am;
        if (AppPreferences.getInstance().isFormatTime12h()) {
            time = DateFormatter.formatNow(timeOffset, "hh:mm");
            am = DateFormatter.formatNow(timeOffset, "a");
        } else {
            time = DateFormatter.formatNow(timeOffset, "HH:mm");
            am = "";
        }

        if (getView() != null) {
            getView().showClock(time, am);
        }
    }

    private void loadHourlyTemperatures() {
        // Builds the list on an io thread and delivers it on the main thread; onError is empty, so
        // a failure leaves the chart as it was.
        createHourlyTemperatures()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Observer is raw, so the value comes in as Object and is cast back to
                        // the list type.
                        showHourlyTemperatures((ArrayList<Integer>) o);
                    }

                    public void showHourlyTemperatures(ArrayList<Integer> values) {
                        if (getView() != null) {
                            getView().showHourlyChart(values);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private Observable<ArrayList<Integer>> createHourlyTemperatures() {
        return Observable.create((ObservableOnSubscribe<ArrayList<Integer>>) e -> {
            ArrayList<Integer> values = new ArrayList<>();
            if (address != null && address.getWeatherEntity() != null) {
                WeatherEntity weatherEntity = address.getWeatherEntity();

                Hourly hourly = weatherEntity.getHourly();
                if (hourly != null && !WeatherFormatter.isNullOrEmpty(hourly.getData())) {
                    int temp;
                    for (DataHour dataHour : hourly.getData()) {
                        // Raw values are shown as Fahrenheit; otherwise the converted value is
                        // rounded instead, for example 68.4 rounds to 68 without conversion.
                        temp = (int) Math.round(dataHour.getTemperature());
                        if (!AppPreferences.getInstance().isFahrenheitTemperature()) {
                            temp = (int) Math.round(WeatherFormatter.toCelsius(dataHour.getTemperature()));
                        }
                        values.add(temp);
                    }
                }
            }

            // Skips emitting if the subscriber has already disposed.
            if (!e.isDisposed()) {
                e.onNext(values);
                e.onComplete();
            }
        });
    }

    private void updateDailyChart() {
        if (address != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();

            // An empty daily list returns before any chart is shown.
            if (weatherEntity.getDaily() == null || weatherEntity.getDaily().getData().isEmpty())
                return;

            ArrayList<BarChartItem> barChartItems = new ArrayList<>();

            double valueMax;
            double valueMin;
            int maxMax = 0;
            int maxMin = 0;
            int maxD = 0;
            int i = 0;
            int d;

            for (DataDay dataDay : weatherEntity.getDaily().getData()) {
                valueMax = dataDay.getTemperatureMax();
                valueMin = dataDay.getTemperatureMin();
                if (!AppPreferences.getInstance().isFahrenheitTemperature()) {
                    valueMax = WeatherFormatter.toCelsius(valueMax);
                    valueMin = WeatherFormatter.toCelsius(valueMin);
                }
                valueMax = Math.round(valueMax);
                valueMin = Math.round(valueMin);

                // The first day seeds both bounds with its rounded maximum, so the bounds track
                // the lowest and highest daily maximum.
                if(i==0){
                    maxMin = (int) valueMax;
                    maxMax = maxMin;
                }

                d = (int) Math.abs(valueMax - valueMin);
                if (maxD < d) {
                    maxD = d;
                }

                if (maxMin > valueMax) {
                    maxMin = (int) valueMax;
                }
                if (maxMax < valueMax) {
                    maxMax = (int) valueMax;
                }

                barChartItems.add(new BarChartItem((int) valueMin, (int) valueMax));

                i++;
            }

            // Every bar shares one scale; for example maxima of 20, 25 and 18 give maxMin 18,
            // maxMax 25 and progressMax 9.
            int progressMax = Math.abs(maxMax - maxMin) + 2;
            for (i = 0; i < barChartItems.size(); i++) {
                barChartItems.get(i).setProgressMax(progressMax);
                barChartItems.get(i).setMin(maxMin);
                barChartItems.get(i).setMax(maxMax);
            }

            if (getView() != null) {
                getView().showDailyChart(barChartItems);
            }
        }
    }

    private void loadRadar() {
        // Does nothing without a view; otherwise it chooses between a fresh load, a re-centre, or
        // the error view.
        if (getView() == null) return;

        if (NetworkUtils.isConnected(context) && address != null && address.getWeatherEntity() != null) {
            // A fresh load happens only when no page has loaded and none is loading; a call during
            // a load falls through and does nothing.
            if (!pageLoaded && !radarLoading) {
                String url = "http://radar.example/en/radar-mobile?lat=" + address.getLatitude() + "&lng=" + address.getLongitude() + "&overlay=" + WeatherMapLayers.toOverlayName(WeatherMapLayers.defaultLayer) + WeatherMapLayers.buildUrlParams(context, WeatherMapLayers.defaultLayer);
                radarLoading = true;
                clearHistoryPending = true;
                // The timeout is armed before handing the page to the view, so a load that never
                // finishes still ends in the error view.
                startRadarTimeout();
                getView().loadRadar(url, chromeClient, webViewClient);
            } else if (pageLoaded) {
                // The page is already loaded, so the map is only moved to the new address without
                // reloading.
                WeatherMapLayers.setView(context, getView().getRadarWebView(), WeatherMapLayers.defaultLayer, address.getLatitude(), address.getLongitude());
            }
        } else {
            // Offline or without weather data, the error view replaces the progress view.
            getView().setRadarErrorVisibility(View.VISIBLE);
            getView().setRadarProgressVisibility(View.GONE);
        }
    }

    private void startRadarTimeout() {
        cancelRadarTimeout();
        // 60000 ms is one minute; cancelling first keeps at most one timeout pending.
        handler.postDelayed(radarTimeoutRunnable, 60000);
    }

    private void cancelRadarTimeout() {
        // Lazy creation, so either the start or the cancel path can run first.
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacks(radarTimeoutRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(MessageEventSettings messageEvent) {
        if (messageEvent == null || getView() == null)
            return;

        switch (messageEvent.event) {
            case TIME_CLOCK:
                updateClock();
                break;
            case LOCK_SCREEN_ENABLE:
                // Rereads the preference, so the switch follows changes made here or elsewhere.
                getView().setLockScreenChecked(AppPreferences.getInstance().isLockScreenEnabled());
                break;
            case SCROLL_TAB_NOW_TO_TOP:
                getView().scrollToTop();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(com.droidev.weathersdk.events.MessageEvent messageEvent) {
        if (messageEvent == null || getView() == null)
            return;

        // Other event types are ignored.
        if (messageEvent.type == com.droidev.weathersdk.events.EventType.SHOW_ICON_WARNING) {
            getView().setWarningIconVisibility(View.VISIBLE);
        } else if (messageEvent.type == com.droidev.weathersdk.events.EventType.HIDE_ICON_WARNING) {
            getView().setWarningIconVisibility(View.GONE);
        }
    }
}
