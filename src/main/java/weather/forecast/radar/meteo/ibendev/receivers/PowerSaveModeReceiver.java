/*
 * Reacts to power-save changes by reading the current mode, not the contents of the broadcast, so
 * every delivery, repeated or not, leaves the clock receiver matching the mode.
 */
package weather.forecast.radar.meteo.ibendev.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetStore;

/**
 * Stops the widgets' minute clock while power saving is on, and restarts it with a redraw when
 * power saving ends.
 */
public class PowerSaveModeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager.isPowerSaveMode()) {
            // The application context is used because a receiver's own context can't register
            // receivers, and the registration has to outlive this call.
            WidgetStore.unregisterClockReceiver(context.getApplicationContext());
        } else {
            WidgetStore.registerClockReceiver(context.getApplicationContext());
            // Redraws right away, since the widgets' times may have gone stale while the clock was
            // off.
            WeatherFormatter.updateWidgets(context);
        }
    }
}
