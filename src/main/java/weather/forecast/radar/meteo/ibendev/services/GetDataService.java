/*
 * Shows a weather news dialog for the first saved address from a background work queue.
 * onHandleWork shows cached weather at once, reloads when nothing is cached or the data is over
 * fifteen minutes old, and posts an ad load. The dialog, the loader and the ad all run through a
 * Handler created with the service, on the main thread. The volatile loading flag holds the worker
 * thread until onDismiss clears it and stops the service, and onDestroy then releases the SDK.
 */
package weather.forecast.radar.meteo.ibendev.services;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.JobIntentService;
import android.view.View;

import com.utils.DebugLog;
import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.data.listener.WeatherListener;
import com.droidev.weathersdk.data.loader.WeatherLoader;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.FeatureFlags;
import weather.forecast.radar.meteo.ibendev.helpers.LocaleHelper;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AdManager;
import weather.forecast.radar.meteo.ibendev.ui.news.WeatherNewsDialog;
import weather.forecast.radar.meteo.ibendev.ui.news.WeatherNewsHelper;

public class GetDataService extends JobIntentService implements DialogInterface.OnDismissListener {

    /**
     * Work for this class goes under job id 17; JobIntentService requires every enqueue for one
     * class to use the same id.
     */
    public static void start(Context context, Intent intent) {
        enqueueWork(context, GetDataService.class, 17, intent);
    }

    private WeatherSdk weatherSdk;
    private Address address;
    private WeatherEntity weatherEntity;
    private WeatherNewsDialog newsDialog;
    private Handler handler = new Handler();
    private com.google.android.gms.ads.AdView adView;
    /**
     * Set on the dialog paths and cleared only in onDismiss or when the SDK has no repository;
     * onHandleWork waits on it before returning.
     */
    private volatile boolean loading = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //check to only handle screen changes, we receive callback for other changes such as theme and locale
        if (newConfig.orientation != getResources().getConfiguration().orientation && newsDialog != null) {
            // With newsDialog set to null, updateDialog builds a fresh dialog from the stored
            // address and weather instead of updating the removed one.
            newsDialog.removeView();
            newsDialog = null;
            updateDialog();
        }
        LocaleHelper.setLocale(this);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Returns before the SDK is created, so onDestroy then has nothing to release.
        if (!WeatherNewsHelper.canShowWeatherNews(this)) {
            return;
        }
        weatherSdk = new WeatherSdk();
        weatherSdk.init(this, "weather.forecast.radar.meteo.ibendev");

        if (weatherSdk.getAddressRepository() == null) {
            loading = false;
            return;
        }

        List<Address> favorites = weatherSdk.getAddressRepository().getAddresses();
        // With no saved address the service stops without showing anything.
        if (favorites == null || favorites.isEmpty()) {
            stopSelf();
            return;
        }
        try {
            address = favorites.get(0);
            weatherEntity = address.getWeatherEntity();

            // Cached weather is shown before any refresh, so the dialog appears without waiting on
            // the network.
            if (weatherEntity != null) {
                loading = true;
                updateDialog();
            }

            // Reloads when nothing is cached or the entity was updated more than 15 minutes
            // (900000 ms) ago; for example, data updated 10 minutes ago is only shown, while data
            // 20 minutes old is shown and then reloaded.
            if (weatherEntity == null || System.currentTimeMillis() - weatherEntity.getUpdated() > 15 * 60 * 1000) {
                loading = true;
                // The loader is created and started on the handler's thread, not on the worker
                // thread.
                handler.post( () -> new WeatherLoader(GetDataService.this, new WeatherListener() {
                    @Override
                    public void onSuccess(String id, long addressId) {
                        // A result that arrives after dismissal is dropped, because onDismiss has
                        // cleared loading.
                        if (loading) {
                            address = weatherSdk.getAddressRepository().getAddress(addressId);
                            weatherEntity = address.getWeatherEntity();
                            updateDialog();
                        }
                    }

                    @Override
                    public void onFailure(String id, long addressId) {
                        // A failure closes everything only when there was no cached weather;
                        // otherwise the cached dialog stays open.
                        if (weatherEntity == null) {
                            onDismiss(null);
                        }
                    }
                }).load(address.getLatitude(), address.getLongitude(), address.getId()));
            }
        } catch (Exception e) {
            DebugLog.logException(e);
            stopSelf();
            return;
        }

        handler.post(this::loadAd);

        // Keep the worker alive while the news dialog is shown
        while (loading) {
        }
    }

    private void updateDialog() {
        // Runs on the handler. The first call creates and shows the dialog with this service as
        // its dismiss listener, and later calls only pass it the new weather.
        handler.post(() -> {
            loading = true;
            if (newsDialog == null) {
                newsDialog = new WeatherNewsDialog();
                newsDialog.show(GetDataService.this, address, weatherEntity, GetDataService.this);
            } else {
                newsDialog.update(weatherEntity);
            }
        });

    }

    private void loadAd() {
        // Ads load only when the feature flag is on; once loaded, the banner is made visible and
        // handed to the dialog if one is open.
        if (FeatureFlags.adsEnabled) {
            adView = AdManager.createWeatherNewsBanner(this, new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                        if (newsDialog != null) {
                            newsDialog.setAdView(adView);
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also reached with a null dialog from the load failure path. Clearing loading lets
        // onHandleWork return and makes late load results ignored, and stopSelf then ends the
        // service.
        if (newsDialog != null) {
            newsDialog.release();
            newsDialog = null;
        }
        loading = false;
        weatherEntity = null;
        DebugLog.debug("");
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weatherSdk != null) {
            weatherSdk.release(this);
        }
        DebugLog.debug("Destroy service weather news");
    }
}
