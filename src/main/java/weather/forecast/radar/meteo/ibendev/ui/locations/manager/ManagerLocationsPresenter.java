/*
 * Loads the saved addresses into the view on attach, sets the starting icon state, and subscribes
 * to the default EventBus for AddressEvent until detach. Events that change the list reload it,
 * recompute the edit icons and refresh the widgets. Current-location events only refresh the
 * widgets. The toggle handler stores the setting and switches the repository's current location on
 * or off. It refuses to switch it off when it is the only remaining address, showing a warning and
 * re-checking the toggle.
 */
package weather.forecast.radar.meteo.ibendev.ui.locations.manager;

import android.content.Context;
import android.view.View;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.events.AddressEvent;
import com.droidev.weathersdk.events.AddressEventType;
import com.droidev.weathersdk.models.Address;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import weather.forecast.radar.meteo.ibendev.helpers.DialogHelper;
import weather.forecast.radar.meteo.ibendev.helpers.NotificationHelper;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.BasePresenter;

public class ManagerLocationsPresenter extends BasePresenter<ManagerLocationsContract.View> implements ManagerLocationsContract.Presenter {

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        List<Address> addressList = WeatherSdk.getInstance().getAddressRepository().getAddresses();
        if (getView() != null) {
            getView().showAddresses(addressList);
            // The screen always opens out of delete mode, so the delete icon starts hidden. The
            // select icon shows only when there are addresses.
            getView().setDeleteVisibility(View.GONE);
            if (WeatherFormatter.isNullOrEmpty(addressList)) {
                getView().setSelectVisibility(View.GONE);
            } else {
                getView().setSelectVisibility(View.VISIBLE);
            }
        }
        // Registration comes after the view is filled, so any event handled later updates a list
        // that is already shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        // Unregistering first means no event reaches onMessageEvent once detaching starts.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * MAIN thread mode delivers events on the main thread, so the view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressEvent event) {
        if (getView() == null || event == null) {
            return;
        }
        // Deletions and other list changes are handled the same way: the list is read again from
        // the repository, not patched.
        if (event.type == AddressEventType.ADDRESS_LIST_CHANGED || event.type == AddressEventType.DELETE_ADDRESS) {
            getView().showAddresses(WeatherSdk.getInstance().getAddressRepository().getAddresses());
            getView().updateEditControls();
            WeatherFormatter.updateWidgets(context);
        }
        if (event.type == AddressEventType.ACTIVE_CURRENT_LOCATION || event.type == AddressEventType.DISABLE_CURRENT_LOCATION) {
            WeatherFormatter.updateWidgets(context);
        }
    }

    @Override
    public void onCurrentLocationToggled(boolean onToggle) {
        // Only turning the location off is checked; turning it on always goes through.
        if (!onToggle) {
            List<Address> list = WeatherSdk.getInstance().getAddressRepository().getAddresses();
            if (list != null) {
                // The block applies only to exactly one address that is the current one. With two
                // addresses, the toggle may turn off.
                if (list.size() == 1) {
                    Address address = list.get(0);
                    if (address != null) {
                        // The current location is the only address left: warn and switch the toggle back on
                        if (address.getIsCurrentAddress()) {
                            DialogHelper.showLastLocationWarningDialog(context,
                                    dialogInterface -> {
                                        if(getView() != null) {
                                            getView().setCurrentLocationChecked(true);
                                        }
                                    });
                            // Returning here skips saving the preference and touching the
                            // repository, so nothing changes until the toggle is restored.
                            return;
                        }
                    }
                }
            }
        }

        // The preference is written before the repository call.
        AppPreferences.getInstance().setSettingCurrentLocation(onToggle);
        if (onToggle) {
            WeatherSdk.getInstance().getAddressRepository().activateCurrentLocation();
        } else {
            WeatherSdk.getInstance().getAddressRepository().disableCurrentLocation();
        }
        // The ongoing notification is restarted only when the user has it enabled.
        if (AppPreferences.getInstance().isOnGoingNotification()) {
            NotificationHelper.startOnGoingNotification(context);
        }
    }
}
