/*
 * initViews builds the screen, and every outside input is then forwarded to HomePresenter, which
 * answers through the MainView methods below. Radar and lock-screen results and address intents
 * also go to the drawer fragment. The drawer fragment and the pager adapter are shared by all
 * these paths, so initViews must run before handleIntent or any callback that touches them.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.main;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.droidev.weathersdk.events.EventType;
import com.droidev.weathersdk.models.Address;
import com.utils.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Objects;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.LockScreenPermissions;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AdBannerHolder;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AdManager;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.BasePresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.MvpActivity;
import weather.forecast.radar.meteo.ibendev.ui.home.main.pager.HomePagerAdapter;
import weather.forecast.radar.meteo.ibendev.ui.home.navigation.NavigationDrawerFragment;
import weather.forecast.radar.meteo.ibendev.ui.widget_guide.AppWidgetSettingActivity;

/**
 * The home screen: the weather tabs of the selected place, the navigation drawer with the place
 * list and settings, the splash overlay and the bottom banner. It hands the results, permission
 * answers, intents and back presses it receives to HomePresenter and the drawer.
 */
public class MainActivity extends MvpActivity<MainContract.Presenter> implements MainContract.MainView, AddressCallback {

    /** NowFragment starts the Wi-Fi settings with this code too. */
    public static final int REQUEST_WIFI_SETTINGS = 110;
    /**
     * The request codes 110, 111, 888 and LockScreenPermissions.REQUEST_CODE must all differ,
     * because equal case labels in onActivityResult would not compile.
     */
    private static final int REQUEST_LOCATION_SETTINGS = 111;
    /**
     * NowFragment's radar preview starts the radar screen from the activity, as LockScreenPermissions
     * does with its request, so both results arrive here and go on to the drawer.
     */
    public static final int REQUEST_RADAR = 888;

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private View splashView;
    private ViewGroup bannerContainer;
    private WeatherNewsView weatherNewsView;
    private NavigationDrawerFragment navigationDrawerFragment;
    private HomePagerAdapter homePagerAdapter;

    @Override
    protected Class<? extends BasePresenter> getPresenterClass() {
        return HomePresenter.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy, so DARK_BACKGROUND_ENABLE posts arrive even while the
        // activity is stopped.
        EventBus.getDefault().register(this);
        // The first intent goes through the same path as later ones from onNewIntent.
        // navigationDrawerFragment must already be set by initViews at this point.
        handleIntent(getIntent());
    }

    @Override
    public void initViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.view_pager);
        splashView = findViewById(R.id.ll_splash);
        bannerContainer = findViewById(R.id.fr_banner_bottom);
        // Wraps the news strip, which is exposed through getWeatherNewsView.
        weatherNewsView = new WeatherNewsView(findViewById(R.id.fr_weather_news));

        setSupportActionBar(toolbar);
        // The toggle ties the toolbar icon to the drawer and tells the drawer fragment each time
        // the drawer finishes opening or closing.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.home_open_drawer, R.string.home_close_drawer) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                navigationDrawerFragment.onNavigationOpened();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                navigationDrawerFragment.onNavigationClosed();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Makes the icon match the drawer's current open or closed state.
        drawerToggle.syncState();

        // The drawer fragment comes from the layout. It and this activity call each other, through
        // setHomeCallback and the AddressCallback this class implements.
        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawerFragment.setHomeCallback(this);

        homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(homePagerAdapter);
        // Every page stays created, so each one receives the selected place.
        viewPager.setOffscreenPageLimit(homePagerAdapter.getCount());
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);

        // The my-location button only notifies the presenter, which decides what follows.
        findViewById(R.id.iv_my_location).setOnClickListener(v -> getPresenter().onLocationButtonClick());
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see this one instead of the launch
        // intent.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        getPresenter().handleIntent(intent);
        navigationDrawerFragment.handleAddressIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Wi-Fi and location results only notify the presenter; no result code or data is passed.
        // Radar and lock-screen results go unchanged to the drawer fragment, and other codes are
        // dropped.
        switch (requestCode) {
            case REQUEST_WIFI_SETTINGS:
                getPresenter().onWifiSettingsResult();
                break;
            case REQUEST_LOCATION_SETTINGS:
                getPresenter().onLocationSettingsResult();
                break;
            case LockScreenPermissions.REQUEST_CODE:
            case REQUEST_RADAR:
                navigationDrawerFragment.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location-permission request reaches the presenter, with the raw grant results.
        if (requestCode == PermissionUtils.REQUEST_LOCATION_PERMISSION) {
            getPresenter().onPermissionResult(grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it pops a fragment off the back stack and
        // tells the presenter. Only when neither applies does the presenter handle leaving.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            getPresenter().onBackFromFragment();
        } else {
            getPresenter().onExitRequested();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The presenter hears of every stop, after the framework's own onStop.
        getPresenter().onViewStopped();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so the bus stops delivering to this activity before the framework
        // tears it down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * NavigationPresenter posts DARK_BACKGROUND_ENABLE when the drawer's dark-background toggle
     * changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventType(EventType eventType) {
        // Other event types are ignored here.
        if (eventType == EventType.DARK_BACKGROUND_ENABLE) {
            updateDarkBackground();
        }
    }

    public WeatherNewsView getWeatherNewsView() {
        return weatherNewsView;
    }

    @Override
    public void showSplash() {
        splashView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSplash() {
        splashView.setVisibility(View.GONE);
    }

    @Override
    public void attachBannerAd() {
        // Puts the shared banner held in AdBannerHolder into the bottom container.
        AdManager.attachBannerView(bannerContainer, AdBannerHolder.banner);
    }

    @Override
    public void openLocationSettings() {
        // Started for a result, so returning from settings lands in onActivityResult with
        // REQUEST_LOCATION_SETTINGS.
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
    }

    @Override
    public void openWifiSettings() {
        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), REQUEST_WIFI_SETTINGS);
    }

    @Override
    public void openNavigationDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void openAppWidgetSettings() {
        startActivity(new Intent(this, AppWidgetSettingActivity.class));
    }

    /**
     * Shows the place on every tab. A null place (the last one was deleted) empties the tabs. The
     * drawer closes when another place is shown, not when the shown one gets new data.
     */
    @Override
    public void showAddress(Address address, boolean force) {
        // Example: a shown id of 5 and a new id of 5 keep the drawer open, while an id of 7, or
        // null on either side, closes it. Ids are compared with Objects.equals, so two null ids
        // count as equal.
        Address shown = homePagerAdapter.getAddress();
        if (shown == null || address == null || !Objects.equals(shown.getId(), address.getId())) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        // A null place gives an empty title.
        toolbar.setTitle(address != null ? address.getAddressName() : "");
        // The adapter keeps this place, which onDataChanged later sends again.
        homePagerAdapter.setAddress(address);
    }

    /**
     * Redraws every tab with the place it shows (new data or new units).
     */
    @Override
    public void onDataChanged() {
        // Setting the stored place again is what refreshes the pages; with no place stored, null
        // is passed again.
        homePagerAdapter.setAddress(homePagerAdapter.getAddress());
    }

    @Override
    public void showDefault() {
        // Handled exactly as a data change.
        onDataChanged();
    }

    @Override
    public void hideLoadingAndCloseDrawer() {
        // After hideLoading, inherited from the base activity, the drawer closes.
        hideLoading();
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void reloadDrawerAddresses(boolean selectFirst) {
        navigationDrawerFragment.reloadAddresses(selectFirst);
    }

    /**
     * The weather-news strip of the home screen.
     */
    public static class WeatherNewsView {
        /**
         * The strip passed in from the layout; this class only reads and sets its visibility.
         */
        private final View view;

        WeatherNewsView(View view) {
            this.view = view;
        }

        public boolean isVisible() {
            // INVISIBLE and GONE both count as hidden.
            return view.getVisibility() == View.VISIBLE;
        }

        public void setVisible(boolean visible) {
            // Hiding uses GONE, so the strip also gives up its layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
