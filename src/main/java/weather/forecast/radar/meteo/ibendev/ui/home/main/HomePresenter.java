/*
 * Runs the home screen's startup and current-location flow. initialize shows a splash, loads ads,
 * registers three broadcast receivers and the event bus, and starts a refresh loop that reloads
 * weather for the stored addresses every 15 minutes. A countdown timer ends the splash once the
 * opening interstitial is loaded or the time runs out. The interstitial's close callback or the
 * timer then calls continueStartup, which checks network, permission, GPS and location mode before
 * requesting the current location. Results reach the view through reloadDrawerAddresses and
 * hideLoading, failures post HIDE_RATE, and destroy undoes what initialize registered.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.droidev.lib.LibInitializer;
import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.data.listener.WeatherListener;
import com.droidev.weathersdk.data.loader.WeatherLoader;
import com.droidev.weathersdk.events.EventType;
import com.droidev.weathersdk.events.MessageEvent;
import com.droidev.weathersdk.location.LocationCallback;
import com.droidev.weathersdk.location.LocationFetcher;
import com.droidev.weathersdk.location.listeners.AddressListener;
import com.droidev.weathersdk.location.tasks.CurrentAddressTask;
import com.droidev.weathersdk.models.Address;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.utils.DebugLog;
import com.utils.NetworkUtils;
import com.utils.PermissionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import weather.forecast.radar.meteo.ibendev.FeatureFlags;
import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.DialogHelper;
import weather.forecast.radar.meteo.ibendev.helpers.NotificationHelper;
import weather.forecast.radar.meteo.ibendev.helpers.ResourceHelper;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AdBannerHolder;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AdManager;
import weather.forecast.radar.meteo.ibendev.models.eventbus.EventSettings;
import weather.forecast.radar.meteo.ibendev.models.eventbus.MessageEventSettings;
import weather.forecast.radar.meteo.ibendev.services.RegisterLockScreenService;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.BasePresenter;

public class HomePresenter extends BasePresenter<MainContract.MainView> implements MainContract.Presenter {

    /**
     * Static, so it is shared across instances; initialize resets it to false and hideRate sets it
     * to true whenever a network, location or weather-load failure is reported.
     */
    public static boolean rateHidden = false;
    /**
     * Created lazily on the first requestCurrentLocation call that passes its guard and reused
     * afterwards, so its callback is built only once.
     */
    private LocationFetcher locationFetcher;
    /**
     * Stored by handleIntent and read later by checkOpenSettings for the OPEN_APP_SETTINGS extra.
     */
    private Intent launchIntent;
    private boolean openSettings;

    /**
     * Both dialogs are built on first need and reused; the receivers and result handlers dismiss
     * them when network or GPS comes back.
     */
    private MaterialDialog networkDialog;
    private MaterialDialog locationDialog;

    /**
     * Assigned in startSplashTimer during initialize and cancelled in destroy, so initialize must
     * run before destroy.
     */
    private CountDownTimer timeoutTimer;
    /**
     * Exit banner from loadBanner, passed to showExitAppDialog; it is separate from the adaptive
     * banner kept in AdBannerHolder.
     */
    private com.google.android.gms.ads.AdView bannerAd;
    /**
     * Set to null when loading fails, which makes the splash timer stop waiting and makes
     * onBackFromFragment and onExitRequested skip showing it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set by the location button and passed to reloadDrawerAddresses. It is cleared when a location
     * update arrives or when the location-mode dialog is declined.
     */
    private boolean pendingLocationRequest;


    @Override
    public void initialize(Context context) {
        super.initialize(context);
        // Reset on each initialize because the static flag would otherwise carry over from an
        // earlier instance.
        rateHidden = false;
        NetworkUtils.init(context);
        // Starts the refresh loop at once; refreshRunnable reposts itself every 15 minutes until
        // destroy removes it.
        handler.post(refreshRunnable);
        WeatherSdk.getInstance().init(context, "weather.forecast.radar.meteo.ibendev");
        // When ads are off or there is no network, interstitialAd stays null, so the first tick
        // cancels the timer and ends the splash at once.
        startSplashTimer();
        // Ads load only when they are enabled and the device is connected at startup; SDK init and
        // the adaptive banner wait 2000 ms on a Handler for the calling thread.
        if (FeatureFlags.adsEnabled && NetworkUtils.isConnected(context)) {
            new Thread(this::loadInterstitial).run();
            new Thread(this::loadBanner).run();
            new Handler().postDelayed(() -> {
                initSdk();
                loadBannerAd();
            }, 2000);
        }

        // With no network this shows the network dialog and hides the rate prompt; while connected
        // it starts detection only if the setting is on and no current address is stored.
        checkInitialLocation();
        if (AppPreferences.getInstance().isDailyNotification()) {
            NotificationHelper.scheduleDailyJobs();
        }
        if (AppPreferences.getInstance().isOnGoingNotification()) {
            // The ongoing notification is started here only below Android O (API 26).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                NotificationHelper.startOnGoingNotification(context);
            }
        }
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        context.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        context.registerReceiver(locationReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        // Registers onMessageEvent, which is delivered on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        // Unregisters the same three receivers and the bus registration that initialize added, and
        // stops the refresh loop and the splash timer.
        context.unregisterReceiver(connectivityReceiver);
        context.unregisterReceiver(timeTickReceiver);
        context.unregisterReceiver(locationReceiver);
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(refreshRunnable);
        timeoutTimer.cancel();
        super.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            // Only ACTIVE_CURRENT_LOCATION is handled; requestCurrentLocation repeats the same
            // setting and network guard.
            if (event.type == EventType.ACTIVE_CURRENT_LOCATION) {
                if (!AppPreferences.getInstance().isSettingCurrentLocation() || !NetworkUtils.isConnected(context)) {
                    return;
                }
                // The one fetcher, with the callbacks that hide loading and refresh the data.
                requestCurrentLocation();
            }
        }
    }

    private void checkInitialLocation() {
        if (NetworkUtils.isConnected(context)) {
            if (AppPreferences.getInstance().isSettingCurrentLocation() && WeatherSdk.getInstance().getAddressRepository().getCurrentAddress() == null) {
                detectCurrentAddress();
            }
        } else {
            showNetworkDialog();
            hideRate();
        }
    }

    private void initSdk() {
        try {
            // Exceptions from library initialization are logged and swallowed so startup
            // continues.
            LibInitializer.init(context);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * The banner is kept in the static AdBannerHolder.banner, and the listener toggles its
     * visibility. It is attached only while a view is present.
     */
    private void loadBannerAd() {
        AdBannerHolder.banner = AdManager.createAdaptiveBanner(context, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AdBannerHolder.banner.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdBannerHolder.banner.setVisibility(View.VISIBLE);
            }
        });
        if (getView() != null) {
            getView().attachBannerAd();
        }
    }

    private void startSplashTimer() {
        if (getView() != null) {
            getView().showSplash();
        }
        // With skipAdWait the timeout is 0 and duration is 2000 ms; otherwise it is 5000 + 2000 =
        // 7000 ms, ticking every 100 ms.
        final long timeout = FeatureFlags.skipAdWait ? 0 : 5000;
        final long duration = timeout + 2000;
        timeoutTimer = new CountDownTimer(duration, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // keep waiting while the interstitial is still loading or the screen is paused
                if (interstitialAd != null && (!interstitialAd.isLoaded() || paused)) {
                    // After 2000 ms have passed, for example at millisUntilFinished 5000 of 7000,
                    // the splash is hidden while waiting goes on; the ad or onFinish still ends
                    // it.
                    if (duration - millisUntilFinished >= 2000) {
                        if(getView()!=null) {
                            getView().hideSplash();
                        }
                    }
                } else {
                    // Cancelling is needed here, or onFinish would call onSplashFinished a second
                    // time.
                    timeoutTimer.cancel();
                    onSplashFinished();
                }
            }

            @Override
            public void onFinish() {
                // Reached when the ad stays unloaded or the screen stays paused for the whole
                // duration; onSplashFinished then falls through to continueStartup.
                onSplashFinished();
            }
        };
        timeoutTimer.start();
    }

    /**
     * Does nothing while the view is detached. In the first branch showAdAfterLoad is set, so
     * continueStartup runs later from the interstitial listener's onAdClosed() instead of here.
     */
    private void onSplashFinished() {
        if (getView() == null) {
            return;
        }
        if (!paused && interstitialAd != null && interstitialAd.isLoaded()) {
            showAdAfterLoad = true;
            interstitialAd.show();
        } else {
            continueStartup();
            getView().hideLoading();
        }
        // The splash is hidden in both branches, after the ad is shown or after startup continues.
        getView().hideSplash();
    }

    private void loadInterstitial() {
        if (FeatureFlags.adsEnabled) {
            if (NetworkUtils.isConnected(context)) {
                interstitialAd = AdManager.createOpenAppInterstitial(context, new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        // finishAfterAd is set only by onExitRequested, so opening the exit ad
                        // also shows the exit dialog, and confirming it finishes the view.
                        if (finishAfterAd) {
                            finishAfterAd = false;
                            DialogHelper.showExitAppDialog(context, bannerAd, (dialog, which) -> {
                                if(getView()!=null) {
                                    getView().finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Only the startup ad sets showAdAfterLoad; ads shown from
                        // onBackFromFragment or on exit close without resuming startup.
                        if (showAdAfterLoad) {
                            showAdAfterLoad = false;
                            if (getView() != null) {
                                getView().hideLoading();
                            }
                            continueStartup();
                        }
                    }
                });
            }
        }
    }

    private void loadBanner() {
        if (FeatureFlags.adsEnabled) {
            this.bannerAd = AdManager.createExitBanner(context, new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (bannerAd != null) {
                        bannerAd.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (bannerAd != null) {
                        bannerAd.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void continueStartup() {
        if (NetworkUtils.isConnected(context)) {
            if (PermissionUtils.hasLocationPermission(context)) {
                // GPS is requested only once: the ask flag is cleared before the dialog, so later
                // launches skip to the location-mode check. Without permission it asks for it, and
                // onPermissionResult carries on.
                if (!WeatherFormatter.isGpsEnabled(context) && AppPreferences.getInstance().isAskEnableGps()) {
                    AppPreferences.getInstance().setAskEnableGps(false);
                    showGpsDialog();
                } else {
                    checkLocationModeAndRequest();
                }
            } else {
                PermissionUtils.requestLocationPermission(context);
            }
        }
        // These three steps run whatever the connectivity or location outcome.
        updateLockScreenService();
        checkOpenSettings();
        DialogHelper.showOverlayPermissionDialog(context,true);
    }

    private void showGpsDialog() {
        if (locationDialog == null) {
            // Built once, so the callbacks from the first creation are reused; one requests
            // location with the current settings, the other opens location settings.
            locationDialog = DialogHelper.createGpsSettingsDialog(context, (dialog, which) -> {
                requestCurrentLocation();
            }, (dialog, which) -> {
                getView().openLocationSettings();
            });
        }
        locationDialog.show();
    }

    /**
     * openSettings becomes true when the launch intent carries OPEN_APP_SETTINGS. setOpenSettings can
     * also set it. It is read 1000 ms later, so a change within that delay still counts.
     */
    private void checkOpenSettings() {
        if (launchIntent != null) {
            Bundle extras = launchIntent.getExtras();
            if (extras != null && extras.containsKey("OPEN_APP_SETTINGS")) {
                openSettings = true;
            }
        }
        new Handler().postDelayed(() -> {
            if (openSettings && getView() != null) {
                getView().openNavigationDrawer();
            }
        }, 1000);
    }

    private void updateLockScreenService() {
        // Starts or stops the lock-screen registration service to match the preference each time
        // startup continues.
        if (AppPreferences.getInstance().isLockScreenEnabled()) {
            Intent i = new Intent(context, RegisterLockScreenService.class);
            context.startService(i);
        } else {
            Intent i = new Intent(context, RegisterLockScreenService.class);
            context.stopService(i);
        }
    }

    private void requestCurrentLocation() {
        // Does nothing unless the current-location setting is on and the device is connected.
        if (!AppPreferences.getInstance().isSettingCurrentLocation() || !NetworkUtils.isConnected(context)) {
            return;
        }
        if (locationFetcher == null) {
            locationFetcher = new LocationFetcher(context, new LocationCallback() {
                @Override
                public void onLocationChanged(long id) {
                    if (getView() != null) {
                        // The flag is read before it is cleared, so the drawer learns whether this
                        // update answers a location-button press.
                        getView().reloadDrawerAddresses(pendingLocationRequest);
                        pendingLocationRequest = false;
                        getView().hideLoading();
                        // Asks the SDK to refresh data only after the drawer has reloaded, and
                        // only while a view is attached.
                        WeatherSdk.getInstance().updateData(context);
                    }

                }

                @Override
                public void onLocationError(Exception exception) {

                    // A failure hides loading and posts HIDE_RATE but leaves
                    // pendingLocationRequest set.
                    if (getView() != null) {
                        getView().hideLoading();
                    }
                    hideRate();
                }
            });
        }
        // Each call issues a new request on the one fetcher.
        locationFetcher.requestLocation(context);
    }

    private void checkLocationModeAndRequest() {
        // The low-accuracy dialog appears only when GPS is on but the mode is not high accuracy.
        // Declining it still requests location and then clears a pending button request at once,
        // so the later onLocationChanged reloads the drawer with false.
        if (!isHighAccuracyMode() && WeatherFormatter.isGpsEnabled(context)) {
            DialogHelper.showLowAccuracyDialog(context, (d, which) -> getView().openLocationSettings(), (d, which) -> {
                requestCurrentLocation();
                if (pendingLocationRequest && getView() != null) {
                    pendingLocationRequest = false;
                    getView().hideLoading();
                }
            });
        } else {
            requestCurrentLocation();
        }
    }

    /**
     * From KitKat (API 19) it reads LOCATION_MODE, defaults to 0 (LOCATION_MODE_OFF) when the
     * setting is missing, and is true only for high accuracy. Before KitKat, any non-empty
     * allowed-providers list counts.
     */
    private boolean isHighAccuracyMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                DebugLog.log(e);
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF
                    && locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Starts one WeatherLoader per non-null address, keyed by its id. It returns early for a null
     * context, a null or empty list, or no network. Successes are only logged, and a failure posts
     * HIDE_RATE.
     */
    private void updateAddresses(List<Address> addresses) {
        if(context==null) {
            return;
        }
        if (WeatherFormatter.isNullOrEmpty(addresses) || !NetworkUtils.isConnected(context)) {
            return;
        }
        for (Address address : addresses) {
            if (address != null) {
                WeatherLoader task = new WeatherLoader(context, new WeatherListener() {
                    @Override
                    public void onSuccess(String message, long addressId) {
                        DebugLog.log(addressId);
                    }

                    @Override
                    public void onFailure(String message, long addressId) {
                        DebugLog.logError(message);
                        hideRate();
                    }
                });
                task.load(address.getLatitude(), address.getLongitude(), address.getId());
            }
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // Kept even when null; checkOpenSettings then skips the extras check.
        launchIntent = intent;
        if (launchIntent != null) {
            if (launchIntent.hasExtra("ADDRESS_ID")) {
                long addressId = launchIntent.getLongExtra("ADDRESS_ID", 0);
                Address address = WeatherSdk.getInstance().getAddressRepository().getAddress(addressId);

                // Nothing is shown when the repository returns null for the id or no view is
                // attached.
                if (address != null && getView() != null) {
                    getView().showAddress(address, false);
                }
            }

            if (launchIntent.hasExtra("OPEN_WIDGET_SETTINGS")) {
                // Marking paused keeps the splash timer waiting and stops the startup interstitial
                // from showing while widget settings are open.
                paused = true;
                if(getView()!=null) {
                    getView().openAppWidgetSettings();
                }
            }
        }
    }

    @Override
    public void onWifiSettingsResult() {
        // If still offline the network dialog reopens; otherwise it is dismissed and, with the
        // current-location setting on, location is resolved.
        if (!NetworkUtils.isConnected(context)) {
            showNetworkDialog();
        } else {
            if (networkDialog != null) {
                if (networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }
            if (!AppPreferences.getInstance().isSettingCurrentLocation()) {
                return;
            }

            // This GPS prompt does not return, so the address checks below still run while the
            // dialog shows.
            if (PermissionUtils.hasLocationPermission(context)) {
                if (!WeatherFormatter.isGpsEnabled(context)) {
                    showGpsDialog();
                }
            }

            if (WeatherSdk.getInstance().getAddressRepository().getCurrentAddress() == null) {
                // no current address stored yet
                if (WeatherFormatter.isGpsEnabled(context) && PermissionUtils.hasLocationPermission(context)) {
                    checkLocationModeAndRequest();
                } else {
                    detectCurrentAddress();
                }
            } else {
                // With a current address already stored, only the weather data is refreshed.
                refreshData();
            }
        }
    }

    private void refreshData() {
        // Removing before posting keeps a single pending refreshRunnable, so the 15-minute loop
        // restarts from now instead of running twice.
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
        if(getView()!=null) {
            getView().onDataChanged();
        }
    }

    @Override
    public void onLocationSettingsResult() {
        // With GPS on after returning from settings, the mode check runs; if it is still off,
        // CurrentAddressTask detection is used instead.
        if (WeatherFormatter.isGpsEnabled(context)) { //gps is ok
            getView().showMessage(context.getString(R.string.alert_detecting_data));
            checkLocationModeAndRequest();
        } else {
            detectCurrentAddress();
        }
    }

    @Override
    public void onLocationButtonClick() {
        if (!pendingLocationRequest) {
            // The flag stays set even when the request stops at the network dialog or the
            // permission prompt.
            pendingLocationRequest = true;
        }
        if (NetworkUtils.isConnected(context)) {
            if (PermissionUtils.hasLocationPermission(context)) {
                if (!WeatherFormatter.isGpsEnabled(context)) {
                    showGpsDialog();
                } else {
                    getView().showMessage(context.getString(R.string.alert_detecting_data));
                    checkLocationModeAndRequest();
                }
            } else {
                PermissionUtils.requestLocationPermission(context);
            }
        } else {
            showNetworkDialog();
        }
    }

    @Override
    public boolean isOpenSettings() {
        return openSettings;
    }

    @Override
    public void setOpenSettings(boolean openSettings) {
        this.openSettings = openSettings;
    }

    @Override
    public void onBackFromFragment() {
        if (FeatureFlags.adsEnabled) {
            // The counter advances on every call, so shows are tried on calls 1, 4, 7 (adCounter
            // 0, 3, 6), and one appears only when the interstitial is loaded.
            if (adCounter == 0 || adCounter % 3 == 0) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    adShown = true;
                }
            }
            adCounter++;
        }
    }

    @Override
    public void onExitRequested() {
        // The exit interstitial is used only if it is loaded and no back-navigation ad was shown;
        // onAdOpened then shows the exit dialog. Otherwise the dialog appears directly, and
        // confirming it finishes the view after 150 ms.
        if (interstitialAd != null && interstitialAd.isLoaded() && !adShown) {
            finishAfterAd = true;
            interstitialAd.show();
        } else {
            DialogHelper.showExitAppDialog(context, bannerAd, (d, w) -> new Handler().postDelayed(() -> getView().finish(), 150));
        }
    }

    @Override
    public void onPermissionResult(int[] grantResults) {
        // Only the first result is checked; an empty array or a denial falls back to
        // CurrentAddressTask, which runs only if the current-location setting is on.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!WeatherFormatter.isGpsEnabled(context)) {
                showGpsDialog();
            } else {
                checkLocationModeAndRequest();
            }
        } else {
            detectCurrentAddress();
        }
    }

    private void detectCurrentAddress() { //get the current location
        if (!AppPreferences.getInstance().isSettingCurrentLocation()) {
            return;
        }

        // On success the drawer reloads with the current pendingLocationRequest, which is not
        // cleared here; an error posts HIDE_RATE without hiding loading.
        CurrentAddressTask task = new CurrentAddressTask(context, new AddressListener() {
            @Override
            public void onSuccess(String message, long addressId) {

                updateDrawer();
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onError(String errorMessage) {
                DebugLog.logError(errorMessage);
                hideRate();

            }
        });
        task.execute();
    }

    private void hideRate() {
        // Sets the static flag and posts HIDE_RATE on the default bus for subscribers.
        rateHidden = true;
        EventBus.getDefault().post(new MessageEvent(EventType.HIDE_RATE));
    }

    private void updateDrawer() {
        if (getView() != null) {
            getView().reloadDrawerAddresses(pendingLocationRequest);
        }
    }

    private void showNetworkDialog() {
        // Created once with only a Wi-Fi settings callback; show is skipped while it is already
        // visible, so repeated calls do not stack it.
        if (networkDialog == null) {
            networkDialog = DialogHelper.createNetworkNotFoundDialog(context, (dialog, which) -> {
                if (getView() != null) {
                    getView().openWifiSettings();
                }
            }, null);
        }
        if (!networkDialog.isShowing()) {
            networkDialog.show();
        }
    }

    /**
     * paused is set by onPause, onViewStopped and handleIntent and cleared only by onResume;
     * adShown blocks the exit interstitial once a back-navigation ad was shown; adCounter counts
     * back navigations.
     */
    private boolean paused, adShown;
    private int adCounter;
    /**
     * Volatile flags written by presenter methods and read in ad listener callbacks;
     * showAdAfterLoad marks the startup ad, finishAfterAd the exit ad.
     */
    private volatile boolean showAdAfterLoad = false;
    private volatile boolean finishAfterAd = false;

    /**
     * Bound to the looper of the thread that creates the presenter, and it drives refreshRunnable.
     */
    private final Handler handler = new Handler();
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            List<Address> addresses = WeatherSdk.getInstance().getAddressRepository().getAddresses();

            updateAddresses(addresses);

            // Reposts itself every 15 * 60 * 1000 = 900000 ms; refreshData and destroy remove any
            // pending run.
            handler.postDelayed(refreshRunnable, 15 * 60 * 1000);
        }
    };

    @Override
    public void onPause() {
        paused = true;

        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onViewStopped() {
        // Stopping counts as paused too, so the splash timer keeps waiting and the startup ad is
        // not shown.
        this.paused = true;
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (getView() == null) { //view is not attached
                    return;
                }
                if (NetworkUtils.isConnected(context)) { //connected
                    if (networkDialog != null) {
                        if (networkDialog.isShowing()) {
                            networkDialog.dismiss();
                        }
                    }

                    boolean showSearch = AppPreferences.getInstance().isSettingCurrentLocation();
                    Address address = WeatherSdk.getInstance().getAddressRepository().getCurrentAddress();

                    // Detection runs when the setting is on and the current address is missing or
                    // has an empty name; otherwise only the drawer reloads.
                    if ((address == null || TextUtils.isEmpty(address.getAddressName())) && showSearch) {
                        // An existing but unnamed address is announced with ADDRESS_LIST_CHANGED
                        // and its id before detection.
                        if (address != null) {
                            MessageEvent event = new MessageEvent(EventType.ADDRESS_LIST_CHANGED);
                            event.id = address.getId();
                            EventBus.getDefault().post(event);
                        }

                        // The detecting message shows only for no address or one at exactly 0,0
                        // latitude and longitude, so an unnamed address with coordinates is
                        // detected silently.
                        if (address == null || address.getLatitude() == 0 && address.getLongitude() == 0) {
                            getView().showMessage(context.getString(R.string.alert_detecting_data));
                        }
                        detectCurrentAddress();
                    } else {
                        updateDrawer();
                    }
                    // Weather data is refreshed on every reconnect whichever branch ran.
                    refreshData();
                } else { //disconnected
                    // Losing the connection hides loading and shows a long toast rather than the
                    // network dialog.
                    getView().hideLoading();
                    Toast.makeText(context, ResourceHelper.getString(context, R.string.network_not_found), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each ACTION_TIME_TICK, sent once a minute, is forwarded as a TIME_CLOCK settings
            // event.
            EventBus.getDefault().post(new MessageEventSettings(EventSettings.TIME_CLOCK));
        }
    };

    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On any provider change the GPS dialog is dismissed if GPS is now on, then location
            // is requested when the setting is on; requestCurrentLocation also checks network.
            if (WeatherFormatter.isGpsEnabled(context)) { // gps enabled
                if (locationDialog != null) {
                    if (locationDialog.isShowing()) {
                        locationDialog.dismiss();
                    }
                }
            }
            if (AppPreferences.getInstance().isSettingCurrentLocation()) {
                requestCurrentLocation();
            }
        }
    };
}
