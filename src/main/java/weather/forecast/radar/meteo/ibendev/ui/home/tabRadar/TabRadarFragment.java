/*
 * Shows a weather radar map in a WebView for the current address, with a drop menu for choosing
 * the overlay layer and a reload button. The presenter calls loadMap, which opens the map page for
 * the address and installs clients that track progress, errors and a 90-second timeout through the
 * shared loadFailed flag. On the first page finish without an error, a delayed run injects
 * JavaScript to center the map, applies the chosen layer and tells the presenter the map is
 * positioned, so later address changes only recenter. setAddress must come before loadMap's posted
 * work runs, since the page URL and the centering read the stored address.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabRadar;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.utils.DebugLog;
import com.utils.NetworkUtils;
import com.droidev.weathersdk.models.Address;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.models.radar.RadarType;
import weather.forecast.radar.meteo.ibendev.radar.types.WeatherMapLayers;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.BasePresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.PresenterFragment;
import weather.forecast.radar.meteo.ibendev.ui.radar.RadarTypeListener;
import weather.forecast.radar.meteo.ibendev.ui.radar.dropmenu.RadarDropMenuView;

public class TabRadarFragment extends PresenterFragment<RadarContract.RadarPresenter>
        implements RadarContract.RadarView, RadarTypeListener {
    @BindView(R.id.tv_type_radar)
    TextView tvTypeRadar;
    @BindView(R.id.iv_drop_menu)
    ImageView ivDropMenu;
    @BindView(R.id.web_view_radar)
    WebView webViewRadar;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.fr_drop_menu_radar)
    FrameLayout frDropMenuRadar;
    @BindView(R.id.rl_content_radar)
    RelativeLayout rllContentRadar;
    @BindView(R.id.lnl_action_radar)
    LinearLayout lnlActionRadar;
    @BindView(R.id.iv_radar_reload)
    ImageView ivRadarReload;

    /**
     * Tracks whether the drop menu is shown; toggleMenu flips it, and it is forced false when a
     * type is picked or the address changes.
     */
    private boolean menuOpen = false;
    /**
     * Set true only on the first page finish without an error, and nothing here resets it, so the
     * centering run happens once per fragment instance.
     */
    private boolean mapLoaded = false;
    /**
     * True after a JavaScript timeout, SSL error or load error; cleared again at the start of
     * every page load.
     */
    private boolean loadFailed = false;
    private Address address;
    /**
     * Layer key passed to WeatherMapLayers; replaced from preferences in initData and reloadRadar,
     * and by the menu choice.
     */
    private String radarType = WeatherMapLayers.defaultLayer;


    public static Fragment newInstance() {
        return new TabRadarFragment();
    }

    @Override
    protected Class<? extends BasePresenter> getPresenterClass() {
        return TabRadarPresenter.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_radar;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initData() {
        // The stored preference replaces the default so the label matches the layer applied later.
        radarType = AppPreferences.getInstance().getRadarType();
        tvTypeRadar.setText(WeatherMapLayers.getLabel(getContext(), radarType));
    }

    private void toggleMenu() {
        // Only opening needs the network: with menuOpen false and no connection a message is shown
        // and the menu stays closed, while closing always goes through.
        if (!menuOpen && !NetworkUtils.isNetworkAvailable(getContext()))
            NetworkUtils.showMessage(getContext(), getString(R.string.network_not_found));
        else {
            // XOR with true flips the flag, e.g. false becomes true and the menu is shown.
            menuOpen ^= true;
            if (menuOpen) {
                showMenu();
            } else {
                hideMenu();
            }
        }
    }

    private void showMenu() {
        frDropMenuRadar.setVisibility(View.VISIBLE);
        ivDropMenu.setImageResource(R.drawable.ic_close_white_24dp);
        if (frDropMenuRadar != null) {
            // A fresh menu view is added on each open and hideMenu removes all children, so each
            // open starts from an empty container.
            RadarDropMenuView view = new RadarDropMenuView(getContext(), this);
            frDropMenuRadar.addView(view);

        }
    }

    private void hideMenu() {
        if (frDropMenuRadar != null && ivDropMenu != null) {
            frDropMenuRadar.removeAllViews();
            frDropMenuRadar.setVisibility(View.GONE);
            ivDropMenu.setImageResource(R.drawable.ic_layers_white_24dp);
        }
    }

    @OnClick(R.id.iv_radar_reload)
    void onReload() {
        // Chooses a light or a full reload: if the load has not failed (or the map was already
        // positioned) and the WebView is not hidden, the map is recentered and the layer
        // reapplied; otherwise loadMap reloads the page. For example, after an error loadFailed is
        // true, mapLoaded is false and the WebView is GONE, so loadMap runs.
        if ((!loadFailed || mapLoaded) && (webViewRadar == null || webViewRadar.getVisibility() != View.GONE)) {
            centerMapOnPosition();
            WeatherMapLayers.changeLayer(getContext(), webViewRadar, radarType);
        } else {
            loadMap();
        }
    }

    @OnClick(R.id.iv_drop_menu)
    void onShowMenuRadarOverlayType() {
        toggleMenu();
    }


    @Override
    public void onRadarTypeSelected(RadarType radarType) {
        // Selection closes the menu, so the flag is reset before hideMenu to keep the next toggle
        // opening it.
        menuOpen = false;
        tvTypeRadar.setText(radarType.title);
        this.radarType = radarType.type;
        hideMenu();
        WeatherMapLayers.changeLayer(getContext(), webViewRadar, radarType.type);
    }

    public void setAddress(Address address) {
        // Stored first because loadMap and centerMapOnPosition read this field, not an argument;
        // with no presenter yet the address only waits here.
        this.address = address;

        if (getPresenter() != null) {
            getPresenter().onAddressLoaded(address);
            menuOpen = false;
            hideMenu();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void loadMap() {
        // Posting defers the work to a later turn of the current thread's message queue; if the
        // WebView, its settings or the address is missing at that point, the load is skipped
        // silently.
        new Handler().post(() -> {
            if (webViewRadar == null || webViewRadar.getSettings() == null || address == null) {
                return;
            }

            // JavaScript must be on for the page itself and for the javascript: calls made by
            // centerMapOnPosition.
            webViewRadar.getSettings().setJavaScriptEnabled(true);
            double latitude = address.getLatitude();
            double longitude = address.getLongitude();
            WeatherMapLayers.toOverlayName(radarType);
            WeatherMapLayers.buildUrlParams(getContext(), radarType);
            // The URL carries latitude before longitude, the reverse of the order used in
            // centerMapOnPosition.
            String radarCenter = "https://maps.darksky.net/@temperature," + latitude + "," + longitude + ",7";
            Log.d("sasa", radarCenter);
            webViewRadar.loadUrl(radarCenter);
            // 0 is a fully transparent ARGB color, so the layout behind shows through until the
            // page paints.
            webViewRadar.setBackgroundColor(0);

            webViewRadar.getSettings().setSupportZoom(true);
            try {
                webViewRadar.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }

            webViewRadar.setWebChromeClient(new WebChromeClient() {
                @Override
                @SuppressLint("DefaultLocale")
                public void onProgressChanged(WebView view, int newProgress) {
                    try {
                        // Progress arrives as 0 to 100, e.g. 42 becomes the text 42%; a failure to
                        // set it is ignored.
                        tvProgress.setText(String.format("%d%%", newProgress));
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public boolean onJsTimeout() {
                    if (rlProgress != null)
                        rlProgress.setVisibility(View.GONE);
                    // Every failure path hides the progress, hides the radar views and sets
                    // loadFailed, which onPageFinished reads to keep the radar hidden.
                    setRadarVisibility(View.GONE);
                    loadFailed = true;
                    return super.onJsTimeout();
                }
            });
            webViewRadar.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    //visible progress
                    if (rlProgress != null)
                        rlProgress.setVisibility(View.VISIBLE);
                    setRadarVisibility(View.GONE);
                    // Each page start restarts the 90-second timer and clears loadFailed, so
                    // errors from an earlier load do not carry over.
                    startTimeoutTimer();
                    loadFailed = false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // The handler may not exist yet if startTimeoutTimer has not run.
                    if (handler == null)
                        handler = new Handler();

                    //gone progress
                    if (rlProgress != null) {
                        rlProgress.setVisibility(View.GONE);
                        setRadarVisibility(loadFailed ? View.GONE : View.VISIBLE);
                    }

                    // centering radar
                    handler.removeCallbacks(timeoutTask);
                    // The pending timeout is cancelled on every finish; the positioning below runs
                    // only on the first finish that had no error.
                    if (mapLoaded || loadFailed) return;
                    mapLoaded = true;
                    // After 3.5 seconds the map is centered, the layer applied and the presenter
                    // told, after which onAddressLoaded only recenters instead of reloading.
                    handler.postDelayed(() -> {
                        DebugLog.logValue(WeatherMapLayers.enabled);
                        centerMapOnPosition();
                        WeatherMapLayers.changeLayer(getContext(), webViewRadar, radarType);
                        if (getPresenter() != null)
                            getPresenter().setMapPositioned(mapLoaded);
                        // When the static WeatherMapLayers.enabled flag is set, a reload click is
                        // simulated 3 seconds later and the flag is cleared so this happens only
                        // once.
                        if (WeatherMapLayers.enabled) {
                            new Handler().postDelayed(() -> {
                                if (ivRadarReload != null)
                                    ivRadarReload.performClick();
                            }, 3000);
                            WeatherMapLayers.enabled = false;
                        }
                    }, 3500);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    // Cancelling refuses the page with the certificate error, and the load counts
                    // as failed.
                    handler.cancel();
                    if (rlProgress != null)
                        rlProgress.setVisibility(View.GONE);
                    setRadarVisibility(View.GONE);
                    loadFailed = true;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Only the page itself failing fails the load, not one of its resources.
                    if (!request.isForMainFrame()) return;
                    if (rlProgress != null)
                        rlProgress.setVisibility(View.GONE);
                    setRadarVisibility(View.GONE);
                    loadFailed = true;
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    // HTTP error statuses are only passed to super, so they never mark the load
                    // failed.
                    super.onReceivedHttpError(view, request, errorResponse);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // This older overload marks the load failed for every error it reports, with
                    // no main-frame check.
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    if (rlProgress != null)
                        rlProgress.setVisibility(View.GONE);
                    setRadarVisibility(View.GONE);
                    loadFailed = true;
                }

            });
        });
    }

    private void setRadarVisibility(int radarVisibility) {
        try {
            // An exception from any call, e.g. on a view already unbound, is printed and skips the
            // remaining calls.
            webViewRadar.setVisibility(radarVisibility);
            tvTypeRadar.setVisibility(radarVisibility);
            lnlActionRadar.setVisibility(radarVisibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reloadRadar() {
        // Called by the presenter after a settings change; rereads the stored type so the layer
        // follows preferences.
        radarType = AppPreferences.getInstance().getRadarType();
        WeatherMapLayers.changeLayer(getContext(), webViewRadar, radarType);
    }

    @Override
    public void centerMapOnPosition() {
        try {
            if (address != null) {
                StringBuilder moveRadarToPosition = new StringBuilder();
                // The script needs the loaded page to define global map and ol objects.
                // Coordinates go longitude first, e.g. latitude 48.85 and longitude 2.35 give
                // transform([2.35,48.85], ...), converting degrees (EPSG:4326) to Web Mercator
                // coordinates (EPSG:3857).
                moveRadarToPosition.append("map.getView().setCenter(ol.proj.transform([");
                moveRadarToPosition.append(address.getLongitude());
                moveRadarToPosition.append(",");
                moveRadarToPosition.append(address.getLatitude());
                moveRadarToPosition.append("], 'EPSG:4326', 'EPSG:3857'))");
                // Loading a javascript: URL runs the script in the current page instead of
                // navigating away.
                webViewRadar.loadUrl("javascript:" + moveRadarToPosition.toString());
                DebugLog.logMessage("moveRadarToPosition\n" + moveRadarToPosition.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setContentVisibility(int contentVisibility) {
        if (rllContentRadar != null)
            rllContentRadar.setVisibility(contentVisibility);
    }

    @Override
    public void showAddress(Address address) {
        // The argument is not used; the label shown is that of the stored radar type.
        tvTypeRadar.setText(WeatherMapLayers.getLabel(getContext(), AppPreferences.getInstance().getRadarType()));
    }

    /**
     * Shared by the timeout timer and onPageFinished, created lazily on first use.
     */
    private Handler handler;
    /**
     * Runs 90 seconds after a page start unless a finish cancels it, then stops the load and hides
     * the progress.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (webViewRadar != null) {
                webViewRadar.stopLoading();
                rlProgress.setVisibility(View.GONE);
            }
        }
    };

    private void startTimeoutTimer() {
        if (handler == null)
            handler = new Handler();

        // Removing first keeps a single pending timeout, so a new start pushes the deadline out
        // instead of adding a second one.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 90000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused and resumed with the fragment so its page processing stops while
        // the fragment is paused.
        if (webViewRadar != null)
            webViewRadar.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webViewRadar != null)
            webViewRadar.onResume();
    }


    /**
     * The WebView is cleared, stopped and destroyed before super.onDestroyView() runs.
     */
    @Override
    public void onDestroyView() {
        // The timeout and positioning runs would act on the destroyed WebView.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // true also deletes the disk cache files; the WebView must not be used after destroy.
        webViewRadar.clearCache(true);
        webViewRadar.stopLoading();
        webViewRadar.destroy();

        super.onDestroyView();
    }
}
