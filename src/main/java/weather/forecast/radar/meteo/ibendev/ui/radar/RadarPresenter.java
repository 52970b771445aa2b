/*
 * Keeps the radar screen's current address in step with the address repository and the view. Each
 * public action first reloads the address list from WeatherSdk's repository. It then moves
 * selectedIndex by id, by address, or by stepping with wrap-around, and calls showCurrentAddress,
 * which clamps the index, records addressId and pushes the address to the view. Calling
 * setAddressId and then syncSelectedAddress restores a selection by id. While attached, the
 * presenter also listens on the default EventBus and redraws the current address when a unit or
 * format setting changes.
 */
package weather.forecast.radar.meteo.ibendev.ui.radar;

import android.content.Context;

import com.utils.DebugLog;
import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import weather.forecast.radar.meteo.ibendev.models.eventbus.MessageEventSettings;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.BasePresenter;

public class RadarPresenter extends BasePresenter<RadarContract.View> implements RadarContract.Presenter {

    /**
     * Cached address list, replaced by a fresh repository read before it is used, so its contents
     * only reflect the last reload.
     */
    private List<Address> addresses = new ArrayList<>();
    /**
     * Id of the address last selected or shown; 0 until setAddressId, selectAddress or
     * showCurrentAddress sets it.
     */
    private  long addressId = 0L;
    /**
     * Position of the current address in addresses; it can go stale when the list shrinks, which
     * showCurrentAddress corrects by clamping.
     */
    private int selectedIndex = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Pairs with the unregister in onDetach; without this registration onMessageEventSettings
        // would never be called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void syncSelectedAddress() {
        // Besides toggling the arrows, this reloads addresses, so the loop below searches the
        // current list.
        updateNavigationVisibility();
        if (addresses != null) {
            for (int i = 0; i < addresses.size(); i++) {
                try {
                    Address address = addresses.get(i);
                    // Only a match on the stored addressId moves the selection; if nothing
                    // matches, nothing is shown and selectedIndex keeps its old value.
                    if (address != null && address.getId() == addressId) {
                        selectedIndex = i;
                        showCurrentAddress();
                        break;
                    }
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
        }
    }

    @Override
    public void setAddressId(long addressID) {
        addressId = addressID;
    }

    @Override
    public void selectAddress(Address address) {
        // A null address is ignored and the selection stays as it was.
        if (address == null) {
            return;
        }
        addresses = WeatherSdk.getInstance().getAddressRepository().getAddresses();
        int size = addresses.size();
        // There is no break, so with duplicate ids the last matching position wins; if the id is
        // absent, selectedIndex is unchanged while addressId still takes the new id.
        for (int i = 0; i < size; ++i) {
            Address listedAddress = addresses.get(i);
            if (listedAddress != null && Long.compare(address.getId(), listedAddress.getId()) == 0) {
                selectedIndex = i;
            }
        }
        addressId = address.getId();

        if (getView() != null) {
            // Shows the passed object itself rather than the list entry at selectedIndex.
            getView().showAddress(address);
        }
    }

    private void updateNavigationVisibility() {
        addresses = WeatherSdk.getInstance().getAddressRepository().getAddresses();
        if (getView() != null && addresses != null) {
            // Navigation is shown only with two or more addresses, since with one or none there is
            // nothing to step to.
            if (addresses.size() > 1) {
                getView().setNavigationVisible(true);
            } else {
                getView().setNavigationVisible(false);
            }
        }
    }

    private void showCurrentAddress() {
        try {
            addresses = WeatherSdk.getInstance().getAddressRepository().getAddresses();
            if (addresses.isEmpty()) {
                return;
            }
            // Clamps an index left over from a longer list: for example, selectedIndex 4 with 3
            // addresses becomes 2.
            if (selectedIndex >= addresses.size()) {
                selectedIndex = addresses.size() - 1;
            }
            Address address = addresses.get(selectedIndex);
            // Keeps addressId matching what is on screen, so a later syncSelectedAddress finds the
            // same entry.
            addressId = address.getId();
            if (getView() != null) {
                getView().showAddress(address);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void selectAddressById(long id) {
        updateNavigationVisibility();
        if (addresses == null || getView() == null) {
            return;
        }
        // If no address has this id, selectedIndex stays put and the previously selected position
        // is shown again.
        for (int i = 0; i < addresses.size(); ++i) {
            if (addresses.get(i).getId() == id) {
                selectedIndex = i;
                break;
            }
        }

        showCurrentAddress();
    }

    @Override
    public void showNextAddress() {
        addresses = WeatherSdk.getInstance().getAddressRepository().getAddresses();
        if (addresses == null || addresses.isEmpty()) {
            return;
        }

        if (getView() != null) {
            // Wraps forward: with 3 addresses, index 2 goes to 0. The index only moves when a view
            // is attached.
            if (selectedIndex < addresses.size() - 1) {
                ++selectedIndex;
            } else {
                selectedIndex = 0;
            }
            showCurrentAddress();
        }
    }

    @Override
    public void showPreviousAddress() {
        addresses = WeatherSdk.getInstance().getAddressRepository().getAddresses();
        if (addresses == null || addresses.isEmpty()) {
            return;
        }

        if (getView() != null) {
            // Wraps backward: index 0 goes to the last index, which is 2 with 3 addresses.
            if (selectedIndex > 0) {
                selectedIndex--;
            } else {
                selectedIndex = addresses.size() - 1;
            }
            showCurrentAddress();
        }
    }

    /**
     * Delivered on the main thread, so showCurrentAddress can update the view directly; setting
     * events not listed below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(MessageEventSettings event) {
        if (event != null) {
            switch (event.event) {
                case WIND_SPEED_UNIT_CHANGED:
                case PRESSURE_FORMAT_CHANGED:
                case PRECIPITATION_FORMAT_CHANGED:
                case TEMPERATURE_UNIT_CHANGED:
                    // Sending the same address again lets the view redraw its values in the newly
                    // chosen units or formats.
                    showCurrentAddress();
                    break;
            }
        }
    }
}
