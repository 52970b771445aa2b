/*
 * Shows one saved place's radar in a WebView under an MVP presenter. An incoming intent sets the
 * address id on the presenter and asks it to sync. The presenter answers with showAddress and
 * setNavigationVisible. The first showAddress loads the radar page with the place's coordinates
 * and layer. After any page has finished loading, later places and layer changes go through
 * WeatherMapLayers on the loaded page. The drawer fragment reports picks through AddressCallback,
 * which is routed back to the presenter.
 */
package weather.forecast.radar.meteo.ibendev.ui.radar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.droidev.weathersdk.models.Address;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.models.radar.RadarType;
import weather.forecast.radar.meteo.ibendev.radar.types.WeatherMapLayers;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.BasePresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.MvpActivity;
import weather.forecast.radar.meteo.ibendev.ui.home.main.AddressCallback;
import weather.forecast.radar.meteo.ibendev.ui.radar.dropmenu.RadarDropMenuView;
import weather.forecast.radar.meteo.ibendev.ui.radar.naivgation.NavigationDrawerRadarFragment;

/**
 * Radar of one saved place in a WebView. The ADDRESS_ID extra picks the place; the arrows step
 * through the places, the layer label opens the layer menu, and the drawer can pick a place too.
 * It finishes with RESULT_OK and the shown place's ADDRESS_ID.
 */
public class RadarActivity extends MvpActivity<RadarContract.Presenter>
        implements RadarContract.View, RadarTypeListener, AddressCallback {

    private DrawerLayout drawerLayout;
    private WebView webView;
    private TextView tvAddress;
    private TextView tvPrevious;
    private TextView tvNext;
    private TextView tvType;
    private FrameLayout frDropMenu;
    private NavigationDrawerRadarFragment drawer;

    private Address address;
    private String radarType;
    /**
     * Set once the first page has loaded. Later places only move the map instead of loading it.
     */
    private boolean pageLoaded;

    @Override
    protected Class<? extends BasePresenter> getPresenterClass() {
        return RadarPresenter.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_radar;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initViews() {
        drawerLayout = findViewById(R.id.drawer_layout_radar);
        webView = findViewById(R.id.web_view_radar);
        tvAddress = findViewById(R.id.tv_radar_address);
        tvPrevious = findViewById(R.id.tv_radar_previous);
        tvNext = findViewById(R.id.tv_radar_next);
        tvType = findViewById(R.id.tv_type_radar);
        frDropMenu = findViewById(R.id.fr_drop_menu_radar);

        // The menu label opens the drawer from the start edge.
        findViewById(R.id.tv_radar_menu).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        tvPrevious.setOnClickListener(v -> getPresenter().showPreviousAddress());
        tvNext.setOnClickListener(v -> getPresenter().showNextAddress());
        tvType.setOnClickListener(v -> toggleMenu());

        // Scripts are on before the first load, and WeatherMapLayers drives the loaded page
        // through this WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Never reset to false, so the page loads only until one load has finished. A
                // second showAddress that arrives before then loads the URL again.
                pageLoaded = true;
            }
        });
    }

    @Override
    public void initData() {
        // The layer starts from the saved preference.
        radarType = AppPreferences.getInstance().getRadarType();
        tvType.setText(WeatherMapLayers.getLabel(this, radarType));

        // The drawer is created in code and reports picks back through this activity as its
        // AddressCallback.
        drawer = new NavigationDrawerRadarFragment();
        drawer.setHomeCallback(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_navigation_radar, drawer).commit();

        showAddressOf(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The drawer's presenter exists once its view is made here: it lists the places.
        drawer.reloadAddresses(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the newest intent when the activity is reused.
        super.onNewIntent(intent);
        setIntent(intent);
        showAddressOf(intent);
    }

    private void showAddressOf(Intent intent) {
        // A missing extra gives 0; the presenter decides what that id means.
        getPresenter().setAddressId(intent.getLongExtra("ADDRESS_ID", 0L));
        // The id must be set before the sync, which reads it.
        getPresenter().syncSelectedAddress();
    }

    @Override
    public void showAddress(Address address) {
        this.address = address;
        tvAddress.setText(address.getAddressName());
        // For example, the first place loads the page. Once it has finished, the next place only
        // recentres the loaded page on the new latitude and longitude with the current layer.
        if (pageLoaded) {
            WeatherMapLayers.setView(this, webView, radarType, address.getLatitude(), address.getLongitude());
        } else {
            // Coordinates are appended as Java double strings, followed by the overlay name and
            // the extra parameters for radarType.
            webView.loadUrl("http://radar.example/en/radar-mobile?lat=" + address.getLatitude() + "&lng=" + address.getLongitude()
                    + "&overlay=" + WeatherMapLayers.toOverlayName(radarType) + WeatherMapLayers.buildUrlParams(this, radarType));
        }
    }

    @Override
    public void setNavigationVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        tvPrevious.setVisibility(visibility);
        tvNext.setVisibility(visibility);
    }

    private void toggleMenu() {
        // A child in the container means the menu is open; the tap closes it, otherwise it adds a
        // new menu with this activity as both context and listener.
        if (frDropMenu.getChildCount() > 0) {
            frDropMenu.removeAllViews();
        } else {
            frDropMenu.addView(new RadarDropMenuView(this, this));
        }
    }

    @Override
    public void onRadarTypeSelected(RadarType type) {
        // The pick closes the menu and switches the layer on the loaded page without reloading it.
        // It is not written back to AppPreferences here.
        frDropMenu.removeAllViews();
        radarType = type.type;
        tvType.setText(type.title);
        WeatherMapLayers.changeLayer(this, webView, radarType);
    }

    /**
     * The radar drawer's Home row: shows the place with this id.
     */
    public void showAddressById(Long addressId) {
        // The Long id is unboxed for the presenter, so it must not be null.
        drawerLayout.closeDrawers();
        getPresenter().selectAddressById(addressId);
    }

    @Override
    public void showAddress(Address address, boolean force) {
        // force is not used; the drawer's pick always goes through the presenter.
        drawerLayout.closeDrawers();
        getPresenter().selectAddress(address);
    }

    /**
     * AddressCallback requires this, but the radar screen has no loading state to hide.
     */
    @Override
    public void hideLoadingAndCloseDrawer() {
    }

    /**
     * AddressCallback requires this; there is no default view to restore here.
     */
    @Override
    public void showDefault() {
    }

    @Override
    public void onBackPressed() {
        // Without a shown place no result is set and the caller gets RESULT_CANCELED.
        if (address != null) {
            setResult(RESULT_OK, new Intent().putExtra("ADDRESS_ID", (long) address.getId()));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
