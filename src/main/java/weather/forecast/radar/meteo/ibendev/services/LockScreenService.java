/*
 * Shows a full-screen weather lock screen as a window overlay for as long as the service runs.
 * onCreate checks the network and the lock-screen preference, registers on the EventBus and
 * inflates the layout. Once the overlay permission check has added the windows, it shows the first
 * stored address's cached weather and then asks WeatherLoader for fresh data. Loader callbacks and
 * SDK change events both feed showWeather, which builds the pager adapter once and refreshes it
 * after that. Every closing path (swipe, buttons, a call or ringtone, a failed load, the 15-second
 * timeout) ends in stopSelf, and onDestroy removes both windows, releases the SDK and gives up
 * audio focus.
 */
package weather.forecast.radar.meteo.ibendev.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.utils.CommonUtils;
import com.utils.DebugLog;
import com.utils.PermissionUtils;
import com.daimajia.swipe.SwipeLayout;
import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.data.listener.WeatherListener;
import com.droidev.weathersdk.data.loader.WeatherLoader;
import com.droidev.weathersdk.events.EventType;
import com.droidev.weathersdk.events.MessageEvent;
import com.droidev.weathersdk.location.LocationCallback;
import com.droidev.weathersdk.location.LocationFetcher;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import weather.forecast.radar.meteo.ibendev.BaseApplication;
import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.customviews.CirclePageIndicatorLockScreen;
import weather.forecast.radar.meteo.ibendev.ui.customviews.kenburnsview.KenBurnsView;
import weather.forecast.radar.meteo.ibendev.ui.home.main.MainActivity;
import weather.forecast.radar.meteo.ibendev.ui.lockscreen.LockScreenCallback;
import weather.forecast.radar.meteo.ibendev.ui.lockscreen.LockScreenClickListener;
import weather.forecast.radar.meteo.ibendev.ui.lockscreen.LockScreenPagerAdapter;
import weather.forecast.radar.meteo.ibendev.utils.AppUtils;
import weather.forecast.radar.meteo.ibendev.utils.DeviceUtils;
import weather.forecast.radar.meteo.ibendev.helpers.LocaleHelper;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AppShareHelper;
import weather.forecast.radar.meteo.ibendev.helpers.WidgetBackground;
import com.utils.NetworkUtils;

public class LockScreenService extends Service implements LockScreenClickListener, LockScreenCallback {

    private WindowManager windowManager;
    /**
     * Full-screen layout added as the second overlay window; the views bound in initViews all come
     * from it.
     */
    private View lockScreenView;
    /**
     * Zero-size window added before lockScreenView in addOverlayViews.
     */
    private View overlayView;
    private ViewPager viewPager;
    private LinearLayout preparingDataLayout;
    private CirclePageIndicatorLockScreen pageIndicator;
    private LockScreenPagerAdapter adapter;
    private KenBurnsView backgroundView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView darkBackground;
    private SwipeLayout swipeLayout;

    private WeatherSdk weatherManager;
    private AppPreferences preferences;
    /**
     * The address on screen. It starts as an empty Address, then becomes the first stored address,
     * and is later replaced by repository lookups after each load or event.
     */
    private Address address = new Address();
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener listener;
    /**
     * Set true by a successful load, which keeps the 15-second check in onCreate from stopping the
     * service; a failed load sets it back to false.
     */
    private boolean dataLoaded = false;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context means getString and layouts resolve through the context that
        // LocaleHelper returns.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A start through startForegroundService must reach startForeground even when it stops at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }
        // Without a network the service stops before preferences or views exist, so onDestroy
        // meets null fields and a null adapter, which its checks and try/catch absorb.
        if (!CommonUtils.isNetworkAvailable(this)) {
            stopSelf();
            return;
        }
        preferences = new AppPreferences(this);
        if (!preferences.isLockScreenEnabled()) {
            stopSelf();
            return;
        }

        // Registered before any data is shown so that onMessageEvent can receive SDK change
        // events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        overlayView = new View(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            lockScreenView = layoutInflater.inflate(R.layout.view_lock_screen, null);
        }
        // When checkOverlayPermission returns true it has already added both windows, so the views
        // are on screen before any data is bound to them.
        if (checkOverlayPermission()) {

            if (weatherManager == null) {
                weatherManager = new WeatherSdk();
                weatherManager.init(this, "weather.forecast.radar.meteo.ibendev");
            }

            requestAudioFocus();
            initViews();

            // Only the first stored address is shown, and an empty repository ends the service.
            List<Address> addressList = weatherManager.getAddressRepository().getAddresses();
            if (addressList == null || addressList.isEmpty()) {
                stopSelf();
                return;
            }
            address = addressList.get(0);

            if (address != null) {
                if (address.getWeatherEntity() != null) {
                    // Cached weather is drawn at once, so the screen has content while the network
                    // load runs.
                    showWeather(address.getWeatherEntity());
                }
                // A current-location address still at 0,0 has no position yet. The location fetch
                // loads the weather once it reports an address, and the return skips the direct
                // load below.
                if (address.getIsCurrentAddress() && address.getLatitude() == 0.0 && address.getLongitude() == 0.0) {
                    findCurrentLocation();
                    return;
                }
            }
            loadWeather(false);

        } else {
            stopSelf();
        }

        // Stop the service if no weather data was loaded in time
        new Handler().postDelayed(() -> {
            if (!dataLoaded) {
                stopSelf();
            }
        }, 15000);
    }

    /**
     * On success the fetcher passes the id of a stored address, which is read again so that
     * loadWeather uses its new coordinates. On error a toast is shown and the service stops.
     */
    private void findCurrentLocation() {
        new LocationFetcher(this, new LocationCallback() {
            @Override
            public void onLocationChanged(long addressId) {
                address = weatherManager.getAddressRepository().getAddress(addressId);
                loadWeather(false);
            }

            @Override
            public void onLocationError(Exception e) {
                CommonUtils.showToast(LockScreenService.this, R.string.lbl_location_not_found);
                stopSelf();
            }
        }).requestLocation(this);
    }

    /**
     * Asks for focus on the voice-call stream. The listener logs ducking losses and acts only on
     * transient loss, which is what a ringtone or an incoming call causes.
     */
    public void requestAudioFocus() {
        listener = focusChange -> {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    DebugLog.log("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Close the lock screen when a ringtone or a call takes the audio focus
                    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                    // The mode is read 100 ms later on its own thread. Only MODE_RINGTONE or
                    // MODE_IN_CALL stop the service; any other mode leaves the lock screen up.
                    executor.schedule(() -> {
                        DebugLog.log("onAudioFocusChange defer mode = " + audioManager.getMode());
                        switch (audioManager.getMode()) {
                            case AudioManager.MODE_RINGTONE:
                            case AudioManager.MODE_IN_CALL:
                                stopSelf();
                                break;
                        }
                    }, 100, TimeUnit.MILLISECONDS);
                    // The delayed check still runs; the thread ends after it.
                    executor.shutdown();
                    break;
            }
        };

        audioManager.requestAudioFocus(listener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Must run after lockScreenView has been inflated. The preparing-data panel stays visible
     * until showWeather gets a non-null entity.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        swipeLayout = lockScreenView.findViewById(R.id.view_main_lock_screen);
        swipeRefreshLayout = lockScreenView.findViewById(R.id.swipe_refresh_lock_screen);
        viewPager = lockScreenView.findViewById(R.id.viewpager_lock_screen);
        backgroundView = lockScreenView.findViewById(R.id.iv_bg_lock_screen);
        pageIndicator = lockScreenView.findViewById(R.id.indicator_lock);
        darkBackground = lockScreenView.findViewById(R.id.iv_dark_background);
        preparingDataLayout = lockScreenView.findViewById(R.id.ll_preparing_data);
        preparingDataLayout.setVisibility(View.VISIBLE);
        float density = getResources().getDisplayMetrics().density;
        // Converts a 5 dp radius to pixels, e.g. 15 px at density 3.0.
        pageIndicator.setRadius(5 * density);

        // With the layout disabled the user cannot pull to refresh. loadWeather still drives the
        // spinner through setRefreshing, and the listener stays wired to a refresh load.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(() -> loadWeather(true));

        setupSwipeLeft();
        // A touch on the pager turns swiping back on, undoing onTouchDown. The event is then
        // handed to the pager itself so paging still works.
        viewPager.setOnTouchListener((view, motionEvent) -> {
            swipeLayout.setSwipeEnabled(true);
            return viewPager.onTouchEvent(motionEvent);
        });
        updateDarkBackground();
        // Lays the content out behind the system bars and hides the navigation bar in sticky
        // immersive mode.
        lockScreenView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Runs on the main thread because it changes views. A current-location event applies only
     * while the shown address is the current-location one, and a weather event only when its id
     * matches the shown address; in both cases the address is read again from the repository.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        DebugLog.log("Event: " + event.type);
        if (event.type == EventType.CURRENT_LOCATION_DATA_CHANGED) {
            if (address != null && address.getIsCurrentAddress()) {
                address = weatherManager.getAddressRepository().getCurrentAddress();
                showWeather(address.getWeatherEntity());
            }
        } else if (event.type == EventType.WEATHER_DATA_CHANGED) {
            if (address != null && address.getId() == event.id) {
                address = weatherManager.getAddressRepository().getAddress(event.id);
                showWeather(address.getWeatherEntity());
            }
        }
    }

    public void updateDarkBackground() {
        if (!preferences.isDarkBackgroundEnabled()) {
            darkBackground.setVisibility(View.GONE);
        } else {
            darkBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets only a left-edge drag open the swipe layout, pulling out img_background;
     * updateSwipeDirection uses it for page 0.
     */
    private void setupSwipeLeft() {
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.img_background));
        swipeLayout.setLeftSwipeEnabled(true);
        swipeLayout.setRightSwipeEnabled(false);
        swipeLayout.setBottomSwipeEnabled(false);
        swipeLayout.setTopSwipeEnabled(false);
    }

    /**
     * Mirror of setupSwipeLeft that allows only a right-edge drag; used for page 1.
     */
    private void setupSwipeRight() {
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.img_background));
        swipeLayout.setLeftSwipeEnabled(false);
        swipeLayout.setRightSwipeEnabled(true);
        swipeLayout.setTopSwipeEnabled(false);
        swipeLayout.setBottomSwipeEnabled(false);
    }

    @Override
    public void onTouchDown() {
        if (swipeLayout != null) {
            swipeLayout.requestDisallowInterceptTouchEvent(true);
            swipeLayout.setSwipeEnabled(false);
        }
    }

    /**
     * Pages past index 1 keep whichever direction was set last.
     */
    private void updateSwipeDirection() {
        if (viewPager.getCurrentItem() == 0) {
            setupSwipeLeft();
        } else if (viewPager.getCurrentItem() == 1) {
            setupSwipeRight();
        }
    }

    /**
     * isRefresh only sets the spinner's starting state. With a network, the current coordinates
     * and address id go to WeatherLoader, and its callbacks read the stored result back. Without
     * one, the first stored address is used instead.
     */
    private void loadWeather(boolean isRefresh) {
        if (address != null) {
            if (CommonUtils.isNetworkAvailable(this)) {
                final double latitude = address.getLatitude();
                final double longitude = address.getLongitude();
                swipeRefreshLayout.setRefreshing(isRefresh);
                new WeatherLoader(this, new WeatherListener() {
                    @Override
                    public void onSuccess(String key, long addressId) {
                        try {
                            // Set before drawing, so the 15-second check in onCreate will not stop
                            // the service.
                            dataLoaded = true;
                            if (weatherManager != null) {
                                // The loader reports only an address id, so the saved weather is
                                // read back from the repository.
                                address = weatherManager.getAddressRepository().getAddress(addressId);
                                if (address != null && address.getWeatherEntity() != null) {
                                    showWeather(address.getWeatherEntity());
                                }
                            }
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            DebugLog.logError(e);
                        }
                    }

                    @Override
                    public void onFailure(String key, long addressId) {
                        try {
                            // A failure stops the service only when this address has no cached
                            // weather to show.
                            dataLoaded = false;
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            if (address.getWeatherEntity() == null) {
                                stopSelf();
                            }
                        } catch (Exception e) {
                            DebugLog.logError(e);
                        }
                    }
                }).load(latitude, longitude, address.getId());
            } else {
                // Offline path: with cached weather for the first stored address a toast is shown
                // and the service stays; otherwise it stops.
                List<Address> addressList = weatherManager.getAddressRepository().getAddresses();
                if (addressList == null || addressList.isEmpty()) {
                    stopSelf();
                    return;
                }
                address = addressList.get(0);
                if (address != null && address.getWeatherEntity() != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(this, getString(R.string.network_not_found), Toast.LENGTH_LONG).show();
                } else {
                    stopSelf();
                }
            }
        }
    }

    /**
     * If the app process is not running, its launcher activity is started. If it is running but no
     * activity is visible, MainActivity starts in a cleared task. If an activity is already
     * visible, nothing starts.
     */
    public void openApp() {
        if (!AppUtils.isAppRunning(this, "weather.forecast.radar.meteo.ibendev")) {
            Intent intent = getPackageManager().getLaunchIntentForPackage("weather.forecast.radar.meteo.ibendev");
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else {
            if (!BaseApplication.isActivityVisible()) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onAction(View v, boolean forSlideMenu) {
        switch (v.getId()) {
            case R.id.iv_camera_lock:
                openApp();
                stopSelf();
                onDestroy();
                break;
            case R.id.iv_unlock:
                stopSelf();
                onDestroy();
                break;
            case R.id.iv_rate_details_lock:
                // For rate and share, the overlay is removed before AppShareHelper starts its screen,
                // so that screen is not drawn under the lock screen.
                stopSelf();
                onDestroy();
                AppShareHelper.openAppListing(this);
                break;
            case R.id.iv_share_details_lock:
                stopSelf();
                onDestroy();
                AppShareHelper.shareApp(this);
                break;
            case R.id.tvDoneLock:
                // Done closes the screen only once the preference says the lock screen is off, and
                // then sends the unlock broadcast; while it is still on, the click does nothing.
                if (!preferences.isLockScreenEnabled()) {
                    stopSelf();
                    onDestroy();
                    sendBroadcast(new Intent("weather.forecast.radar.meteo.ibendev.weather.unlock"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds a silent, low-importance channel and an ongoing notification with id 113. Creating a
     * channel whose id already exists does not add a second one, so the calls from both onCreate
     * and onStartCommand end up with one channel.
     */
    private void startForegroundNotification() {
        String notificationChannelId = "weather_lock_screen_mute";
        int notificationId = 113;
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, notificationChannelId);
        notificationBuilder.setOngoing(true).setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.txt_lock_screen))
                .setSmallIcon(R.drawable.ic_lock).setSound(null).setCategory(Notification.CATEGORY_SERVICE);

        // for oreo mute sound notification
        NotificationChannel channel = new NotificationChannel(notificationChannelId, "Weather Lock Screen Service",
                NotificationManager.IMPORTANCE_LOW);
        channel.setSound(null, null);
        channel.enableLights(false);
        channel.enableVibration(false);

        // requireNonNull throws if no notification service is returned, before startForeground is
        // reached.
        Objects.requireNonNull((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                .createNotificationChannel(channel);

        Notification notification = notificationBuilder.build();
        startForeground(notificationId, notification);
    }

    @Override
    public void onDestroy() {
        DebugLog.log("LockScreenService Destroy");
        EventBus.getDefault().unregister(this);

        if (weatherManager != null)
            weatherManager.release(this);
        if (audioManager != null && listener != null)
            audioManager.abandonAudioFocus(listener);
        try {
            // removeView throws for a view that was never attached, e.g. when the service stopped
            // before addOverlayViews ran. The 0x0 overlay is added first, so it goes first.
            if (overlayView != null && windowManager != null) {
                windowManager.removeView(overlayView);
            }
            if (lockScreenView != null && windowManager != null) {
                windowManager.removeView(lockScreenView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // adapter is still null if showWeather never ran; the exception that follows is caught
        // here.
        try {
            adapter.unregisterTimeReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Returns true only after addOverlayViews has been called. On M and above without the
     * permission, the first time (stored flag below 1) it opens the overlay settings screen for
     * this package and stores 1. On later starts it turns the lock-screen preference off on
     * unsupported devices and stops RegisterLockScreenService. Below M no check is made.
     */
    private boolean checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.canDrawOverlays(this)) {
                int allowedDrawOtherApp = preferences.getGrantOverlayPermission();
                if (allowedDrawOtherApp < 1) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    preferences.setGrantOverlayPermission(1);
                    return false;
                } else {
                    if (!DeviceUtils.isSupported(this)) {
                        preferences.setLockScreenEnabled(false);
                    }
                    if (NetworkUtils.isServiceRunning(this, RegisterLockScreenService.class))
                        stopService(new Intent(this, RegisterLockScreenService.class));
                    return false;
                }
            } else {
                addOverlayViews();
                return true;
            }
        }
        addOverlayViews();
        return true;
    }

    /**
     * Adds the 0x0 non-focusable, non-touch-modal window first and the full-screen lock screen
     * second. On O and above both use TYPE_APPLICATION_OVERLAY; below that they use
     * TYPE_SYSTEM_OVERLAY and TYPE_SYSTEM_ALERT. Any failure stops the service.
     */
    public void addOverlayViews() {
        try {
            int overlay_param;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                overlay_param = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                overlay_param = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            }
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams mParamsView = new WindowManager.LayoutParams(
                    0, 0, overlay_param,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            windowManager.addView(overlayView, mParamsView);

            // Flags of 0 leave this window focusable and touchable, so it receives input over the
            // whole screen.
            WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    overlay_param == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    0,
                    PixelFormat.TRANSLUCENT);
            windowManager.addView(lockScreenView, mParams);
        } catch (Exception e) {
            DebugLog.logError(e);
            stopSelf();
        }

    }

    /**
     * The pager adapter and its listeners are set up only on the first call; later calls update
     * the address name and refresh it. A null entity still builds an empty adapter. Any exception
     * stops the service.
     */
    private void showWeather(final WeatherEntity weatherEntity) {
        // Captured before the try, so the listeners below are added only on the call that created
        // the adapter.
        boolean firstShow = adapter == null;
        try {
            if (weatherEntity != null) {
                preparingDataLayout.setVisibility(View.GONE);
                // The background image is picked from the current-conditions icon.
                backgroundView.setImageResource(WidgetBackground.getWidgetBackgroundRes(weatherEntity.getCurrently().getIcon()));
                // suggestAddress is used only when the adapter is first built; later calls pass
                // the name through setCityName.
                String suggestAddress = address.getAddressName();
                if (adapter == null) {
                    adapter = new LockScreenPagerAdapter(this, weatherEntity, suggestAddress, this, this, viewPager);
                    viewPager.setAdapter(adapter);
                    pageIndicator.setViewPager(viewPager);
                }
                if (address != null) {
                    adapter.setCityName(address.getAddressName());
                }
            } else {
                if (adapter == null) {
                    adapter = new LockScreenPagerAdapter(this, null, null, this, this, viewPager);
                    viewPager.setAdapter(adapter);
                    pageIndicator.setViewPager(viewPager);
                }
                adapter.setCityName(null);
            }
            // Runs on every successful path, including right after the adapter is built.
            adapter.refresh(weatherEntity);
        } catch (Exception ex) {
            ex.printStackTrace();
            stopSelf();
            return;
        }
        if (!firstShow) {
            return;
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateSwipeDirection();
            }
        });
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int left, int top) {
                // The pager fades in step with the swipe offset: 0 px gives alpha 1, 150 px gives
                // 0.5 and 300 px gives 0.
                viewPager.setAlpha((300f - Math.abs(left)) / 300f);
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // A fully opened swipe closes the lock screen.
                onUnlock();
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Swiping back closed makes the pager fully opaque again.
                viewPager.setAlpha(1f);
            }
        });
    }

    @Override
    public void onInteraction() {
        if (viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onUnlock() {
        stopSelf();
        onDestroy();
    }

}
