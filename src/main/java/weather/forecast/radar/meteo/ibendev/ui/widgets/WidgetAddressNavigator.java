/*
 * Moves a home-screen widget between the saved addresses and records which one it shows. Each
 * method reads the address list from the repository, picks a position, and stores that address's
 * id and position for the widget id through WidgetStore. The stored position is the only state
 * carried from one call to the next. The next and previous methods then broadcast an update to the
 * widget's provider class so it redraws with the newly stored address.
 */
package weather.forecast.radar.meteo.ibendev.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.droidev.weathersdk.data.AddressRepository;
import com.droidev.weathersdk.models.Address;
import com.utils.DebugLog;

import java.util.List;

public class WidgetAddressNavigator {
    private AddressRepository addressRepository;

    public WidgetAddressNavigator(AddressRepository addressRepository) {
        this.addressRepository = addressRepository;
    }

    /**
     * Clamps the requested position into the list's range before storing it, so with three
     * addresses a position of 5 becomes 2 and -1 becomes 0; with no addresses it stores id -1 at
     * position 0 and returns null.
     */
    public Address assignAddressToWidget(Context context, int currentAddressPosition, int appWidgetId) {
        List<Address> addresses = addressRepository.getAddresses();
        if (!addresses.isEmpty()) {
            if (currentAddressPosition < 0) {
                currentAddressPosition = 0;
            }
            if (currentAddressPosition >= addresses.size()) {
                currentAddressPosition = addresses.size() - 1;
            }
            Address address = addresses.get(currentAddressPosition);
            WidgetStore.saveWidgetAddress(context, appWidgetId, address.getId().longValue(), currentAddressPosition);
            return address;
        } else {
            WidgetStore.saveWidgetAddress(context, appWidgetId, -1L, 0);
            return null;
        }
    }

    public void showNextAddress(Context context, int appWidgetId, Class widgetClass) {
        List<Address> addresses = addressRepository.getAddresses();

        int addressPosition = WidgetStore.getWidgetAddressPosition(context, appWidgetId);
        DebugLog.log("[" + appWidgetId + "]: " + addressPosition);

        if (!addresses.isEmpty()) {
            // Wraps around: with three addresses a stored position of 2 goes back to 0, while a
            // missing position (-1) falls through to the increment and also lands on 0.
            if (addressPosition >= addresses.size() - 1) {
                WidgetStore.saveWidgetAddress(context, appWidgetId, addresses.get(0).getId().longValue(), 0);
            } else {
                addressPosition += 1;
                WidgetStore.saveWidgetAddress(context, appWidgetId, addresses.get(addressPosition).getId().longValue(), addressPosition);
            }
        }

        sendWidgetUpdate(context, widgetClass);
        DebugLog.log("-> [" + appWidgetId + "]: " + WidgetStore.getWidgetAddressPosition(context, appWidgetId));
    }

    public void showPreviousAddress(Context context, int appWidgetId, Class widgetClass) {
        List<Address> addresses = addressRepository.getAddresses();

        int addressPosition = WidgetStore.getWidgetAddressPosition(context, appWidgetId);
        DebugLog.log("[" + appWidgetId + "]: " + addressPosition);

        if (!addresses.isEmpty()) {
            // Any position outside 1..size-1, including 0 and the -1 returned when nothing is
            // stored, jumps to the last address, so with three addresses position 0 becomes 2.
            if (addressPosition > 0 && addressPosition <= addresses.size() - 1) {
                addressPosition -= 1;
                WidgetStore.saveWidgetAddress(context, appWidgetId, addresses.get(addressPosition).getId().longValue(), addressPosition);
            } else {
                WidgetStore.saveWidgetAddress(context, appWidgetId, addresses.get(addresses.size() - 1).getId().longValue(), addresses.size() - 1);
            }
        }

        sendWidgetUpdate(context, widgetClass);
        DebugLog.log("-> [" + appWidgetId + "]: " + WidgetStore.getWidgetAddressPosition(context, appWidgetId));
    }

    /**
     * Redraws every placed instance of the given provider class, not just one widget id; nothing
     * is sent when no instance is placed.
     */
    public void sendWidgetUpdate(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, cls));
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            context.sendBroadcast(intent);
        }
    }
}
