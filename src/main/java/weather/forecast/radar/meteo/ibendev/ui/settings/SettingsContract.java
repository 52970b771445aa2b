/*
 * Declares both sides of the settings screen: view methods the presenter calls to show detected
 * defaults, and presenter methods the activity calls for startup and user actions.
 */
package weather.forecast.radar.meteo.ibendev.ui.settings;

import android.content.Context;
import android.widget.CompoundButton;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.ActivityPresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.ActivityView;

public interface SettingsContract {
    interface SettingsView extends ActivityView {
        void showWindSpeedFormat(String windUnit);
        void setTemperatureChecked(boolean checked);
        void setTimeFormatChecked(boolean checked);
        void setNotificationsEnabled(boolean enabled);
    }

    interface SettingsPresenter extends ActivityPresenter {
        void onSettingChanged(CompoundButton compoundButton, boolean isChecked);
        /**
         * Returns nothing to the caller; the implementation keeps what it finds in preferences.
         */
        void detectCountry();
        void showWindSpeedPicker();
        void saveSettings();
        void loadDeviceDefaults(Context context);
    }
}
