/*
 * Defines the two sides of the navigation drawer's presenter–view split. The Presenter side takes
 * user actions, toggle changes and activity results. The View side receives what the presenter
 * pushes back: the address list, the selected or changed address, toggle states, the version
 * string and visibility changes. Both extend the base fragment interfaces, so a fragment
 * implements View and its presenter implements Presenter.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.navigation;

import android.content.Intent;

import com.droidev.weathersdk.models.Address;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.FragmentPresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.FragmentView;

public interface NavigationContract {
    interface Presenter extends FragmentPresenter {
        /**
         * The request code is passed along with the returned Intent so one method can handle
         * results from more than one request.
         */
        void onLocationsResult(Intent intent, int requestCode);

        void onRadarResult(Intent intent);

        void selectHomeAddress();

        void showAddress(Address address);

        void collapseAddressList();

        void openLanguageDialog();

        void setLockScreenEnabled(boolean enabled);

        void setDailyNotificationEnabled(boolean enabled);

        void setOngoingNotificationEnabled(boolean enabled);

        void setDailyWeatherNewsEnabled(boolean enabled);

        void setDarkBackgroundEnabled(boolean enabled);

        void reloadAddresses(boolean selectFirst);

        long getSelectedAddressId();

        void selectAddressById(long id);

        void onLockScreenPermissionResult();

        void expandAddressList();
    }

    interface View extends FragmentView {
        void onNavigationOpened();

        void onNavigationClosed();

        void onAddressSelected(Address address);

        void showAddressList(List<Address> addresses);

        void onAddressChanged(Address address, boolean removed);

        void onLockScreenToggled(boolean enabled);

        void onDailyNotificationToggled(boolean enabled);

        void setNotificationTogglesEnabled(boolean enabled);

        void onDarkBackgroundToggled(boolean enabled);

        void onDailyWeatherNewsToggled(boolean enabled);

        /**
         * Takes a boxed Long rather than the primitive long used by getSelectedAddressId, so
         * callers can pass null here.
         */
        void onHomeAddressSelected(Long addressId);

        void hideRateIfNeeded();

        void setMoreAddressesVisibility(int visibility);

        void onOngoingNotificationToggled(boolean enabled);

        void showVersion(String version);

        void checkAutoStartManager();
    }
}
