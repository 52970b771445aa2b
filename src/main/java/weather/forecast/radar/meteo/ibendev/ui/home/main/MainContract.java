/*
 * The presenter calls MainView to change the screen, and the activity calls Presenter with
 * intents, settings and permission results, button taps, back handling and stops.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.main;

import android.content.Intent;

import com.droidev.weathersdk.models.Address;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.ActivityPresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.ActivityView;

/**
 * The home screen: MainActivity is the view, HomePresenter the presenter.
 */
public interface MainContract {
    interface MainView extends ActivityView {
        void showSplash();

        void hideSplash();

        /**
         * Declared so the presenter can close the screen through the view; Activity.finish
         * satisfies it.
         */
        void finish();

        void attachBannerAd();

        void openLocationSettings();

        void openWifiSettings();

        void openNavigationDrawer();

        void openAppWidgetSettings();

        void showAddress(Address address, boolean force);

        void onDataChanged();

        /**
         * Reloads the drawer's address list; true also selects its first entry.
         */
        void reloadDrawerAddresses(boolean selectFirst);
    }

    interface Presenter extends ActivityPresenter {
        void handleIntent(Intent intent);

        void onWifiSettingsResult();

        void onLocationSettingsResult();

        void onLocationButtonClick();

        /**
         * Getter and setter for one open-settings flag kept by the presenter.
         */
        boolean isOpenSettings();

        void setOpenSettings(boolean openSettings);

        void onBackFromFragment();

        void onExitRequested();

        /**
         * Receives the raw grantResults array of the location-permission request.
         */
        void onPermissionResult(int[] grantResults);

        void onViewStopped();
    }
}
