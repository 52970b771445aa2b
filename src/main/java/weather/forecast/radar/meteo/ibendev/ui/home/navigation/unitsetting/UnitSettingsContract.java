/*
 * Declares the two sides of the unit-settings screen. The Presenter receives toggle changes and
 * row clicks from the dialog, and the View receives the labels and toggle states to display.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.navigation.unitsetting;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.FragmentPresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.FragmentView;

interface UnitSettingsContract {
    interface Presenter extends FragmentPresenter {
        /**
         * Toggle callbacks carry the new state; the click callbacks take no argument because the
         * presenter opens its own picker for each setting.
         */
        void onTemperatureChanged(boolean isCelsius);

        void onTimeFormatChanged(boolean is24HFormat);

        void onDateFormatClick();

        void onWindSpeedClick();

        void onPressureClick();

        void onPrecipitationClick();

        /**
         * Called when the user confirms; the shown presenter writes changed settings only at this
         * point.
         */
        void onDoneClick();
    }

    /**
     * Display setters the presenter calls after loading settings and after each picker choice.
     */
    interface View extends FragmentView {
        void setTimeFormat24h(boolean is24hFormat);

        void setTemperatureCelsius(boolean isCelsius);

        void setDateFormat(String dateFormat);

        void setWindSpeedFormat(String windSpeed);

        void setPressureFormat(String pressure);

        void setPrecipitationFormat(String precipitation);
    }

}
