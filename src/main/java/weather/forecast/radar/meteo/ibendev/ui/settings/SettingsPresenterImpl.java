/*
 * Keeps the user's pending settings in memory, fills them with defaults detected from the device,
 * the current address's country and the network, and writes them all to AppPreferences when
 * saveSettings runs. loadDeviceDefaults stores the context that start, the picker and saveSettings
 * read. Country defaults are applied when the address task started in start succeeds, or when an
 * address list change arrives over EventBus, which stays registered from onAttach to onDetach.
 * Toggle changes reach the in-memory Settings through onSettingChanged.
 */
package weather.forecast.radar.meteo.ibendev.ui.settings;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.utils.DebugLog;
import com.utils.NetworkUtils;
import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.events.AddressEvent;
import com.droidev.weathersdk.events.AddressEventType;
import com.droidev.weathersdk.location.listeners.AddressListener;
import com.droidev.weathersdk.location.tasks.CurrentAddressTask;
import com.droidev.weathersdk.models.Address;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.CountryCodes;
import weather.forecast.radar.meteo.ibendev.helpers.NotificationHelper;
import weather.forecast.radar.meteo.ibendev.helpers.NotificationPermissions;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.DialogHelper;
import weather.forecast.radar.meteo.ibendev.helpers.ads.DateFormatOptions;
import weather.forecast.radar.meteo.ibendev.models.Settings;
import weather.forecast.radar.meteo.ibendev.models.WindSpeed;
import weather.forecast.radar.meteo.ibendev.network.UrlFetcher;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.BasePresenter;

public class SettingsPresenterImpl extends BasePresenter<SettingsContract.SettingsView>
        implements SettingsContract.SettingsPresenter {

    /**
     * Holds pending choices only. Nothing here reaches preferences until saveSettings, and
     * detected defaults write into the same object as toggle changes.
     */
    private Settings settings = new Settings();
    /**
     * Holds a WindSpeed constant name in the form toString and valueOf use. It starts null and is
     * set by loadDeviceDefaults, the picker or applyCountryDefaults, whichever ran last.
     */
    private String windSpeedUnit;

    /**
     * Set once an ADDRESS_LIST_CHANGED event has applied country defaults. After that, a later
     * success of the address task does not apply them again.
     */
    private boolean addressListChanged;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach; EventBus throws if the same subscriber is registered
        // twice without unregistering in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadDeviceDefaults(Context context) {
        // A null context leaves every default untouched and keeps the previous context.
        if (context == null) return;
        this.context = context;

        // detectDateFormat writes its result straight to preferences, whereas detectTimeFormat
        // only sets the pending flag and the toggle.
        detectDateFormat();
        detectTimeFormat();
        windSpeedUnit = AppPreferences.getInstance().getWindSpeedUnit();
        if (getView() != null) {
            // valueOf throws IllegalArgumentException unless the stored unit is exactly a
            // WindSpeed constant name.
            getView().showWindSpeedFormat(WeatherFormatter.getUnitName(context, WindSpeed.valueOf(windSpeedUnit)));
            getView().setNotificationsEnabled(NotificationPermissions.areNotificationsEnabled(context));
        }
    }

    @Override

    public void start() {
        super.start();
        // Without a network no address lookup starts, so country defaults can then come only from
        // an address list change event.
        if (NetworkUtils.isNetworkAvailable(context)) {

            new CurrentAddressTask(context, new AddressListener() {
                @Override
                public void onSuccess(String address, long addId) {
                    // Applies the defaults only if the event path has not already done so. Task
                    // errors are ignored and leave the device defaults in place.
                    if (!addressListChanged)
                        applyCountryDefaults();
                }

                @Override
                public void onError(String text) {

                }
            }).execute();

        }
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, so it may update the view directly.
        // Other event types are ignored.
        if (event == null) return;
        if (event.type == AddressEventType.ADDRESS_LIST_CHANGED) {
            addressListChanged = true;
            applyCountryDefaults();
        }
    }

    // Picks temperature and wind speed units that match the country of the current address
    private void applyCountryDefaults() {
        Address currentLocation = WeatherSdk.getInstance().getAddressRepository().getCurrentAddress();
        if (currentLocation == null) return;

        // Each loop compares the code exactly and stops at the first match. A match only ever
        // switches toward Fahrenheit or mph, never back, so a code in both arrays sets both, and a
        // code in neither changes nothing.
        for (int i = 0; i < CountryCodes.fahrenheitCountries.length; i++) {
            if (CountryCodes.fahrenheitCountries[i].equals(currentLocation.getCountry_code())) {
                settings.isTemperatureF = true;
                if (getView() != null) {
                    getView().setTemperatureChecked(true);
                }
                break;
            }
        }

        for (int i = 0; i < CountryCodes.imperialCountries.length; i++) {
            if (CountryCodes.imperialCountries[i].equals(currentLocation.getCountry_code())) {

                this.windSpeedUnit = WindSpeed.Mph.toString();
                if (getView() != null) {
                    getView().showWindSpeedFormat(WeatherFormatter.getUnitName(context, WindSpeed.valueOf(windSpeedUnit)));
                }
                break;
            }
        }
    }


    @Override
    public void detectCountry() {
        // The fetch runs on an IO thread and the emitted code is only logged on the main thread.
        // What lasts is the value saved to preferences, which happens only for a non-empty reply.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            String carrierCodeByIp = "";
            try {
                UrlFetcher urlFetcher = new UrlFetcher();
                carrierCodeByIp = urlFetcher.fetch("http://gsp1.apple.com/pep/gcc");
                if (carrierCodeByIp != null && !carrierCodeByIp.isEmpty()) {
                    AppPreferences.getInstance().setCountryCodeByIp(carrierCodeByIp);
                    DebugLog.log("CountryCodeByIP: " + carrierCodeByIp);

                }
                // Any exception in this block, including one from the fetch, is caught below and
                // emits an empty string instead, so the stream still completes.
                emitter.onNext(carrierCodeByIp.toLowerCase());
            } catch (Exception e) {
                carrierCodeByIp = "";
                emitter.onNext(carrierCodeByIp);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    DebugLog.log(object);
                });

    }

    @Override
    public void onSettingChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton != null) {
            // IDs not listed leave settings unchanged, and a null button is ignored.
            switch (compoundButton.getId()) {
                case R.id.tgTemperature_setting:
                    settings.isTemperatureF = isChecked;
                    break;
                case R.id.tg_format_time_setting:
                    settings.isTimeFormat12 = isChecked;
                    break;
                case R.id.tgLock_settings:
                    settings.isLockScreen = isChecked;
                    break;
                case R.id.tgNotifi_settings:
                    settings.isDailyNotification = isChecked;
                    break;
                case R.id.tg_notifi_on_going_settings:
                    settings.isOngoingNotification = isChecked;
                    break;
            }
        }
    }

    @Override
    public void showWindSpeedPicker() {
        DialogHelper.showWindSpeedDialog(context, windSpeedUnit
                , (dialog, itemView, position, text) -> {
                    String windSpeed = null;
                    // Positions 0 to 4 map to Mph, Kmh, Ms, Knot and Fts in that order. Any other
                    // position keeps windSpeedUnit as it was and, with windSpeed still null, skips
                    // the view update.
                    if (position == 0) {
                        windSpeedUnit = WindSpeed.Mph.toString();
                        windSpeed = WeatherFormatter.getUnitName(context, WindSpeed.Mph);
                    } else if (position == 1) {
                        windSpeedUnit = WindSpeed.Kmh.toString();
                        windSpeed = WeatherFormatter.getUnitName(context, WindSpeed.Kmh);
                    } else if (position == 2) {
                        windSpeedUnit = WindSpeed.Ms.toString();
                        windSpeed = WeatherFormatter.getUnitName(context, WindSpeed.Ms);
                    } else if (position == 3) {
                        windSpeedUnit = WindSpeed.Knot.toString();
                        windSpeed = WeatherFormatter.getUnitName(context, WindSpeed.Knot);
                    } else if (position == 4) {
                        windSpeedUnit = WindSpeed.Fts.toString();
                        windSpeed = WeatherFormatter.getUnitName(context, WindSpeed.Fts);
                    }

                    if (getView() != null && !TextUtils.isEmpty(windSpeed)) {
                        getView().showWindSpeedFormat(windSpeed);
                    }
                    return true;
                });
    }

    @Override
    public void saveSettings() {
        // setMember(true) makes forwardMemberOrLoadDefaults skip this screen from now on.
        AppPreferences.getInstance().setFirstSetting(true);
        AppPreferences.getInstance().setMember(true);
        AppPreferences.getInstance().setFormatTime12h(settings.isTimeFormat12);
        AppPreferences.getInstance().setLockScreenEnabled(settings.isLockScreen);
        AppPreferences.getInstance().setOnGoingNotification(settings.isOngoingNotification);
        AppPreferences.getInstance().setFahrenheitTemperature(settings.isTemperatureF);
        AppPreferences.getInstance().setSettingCurrentLocation(true);

        AppPreferences.getInstance().setWindSpeedUnit(windSpeedUnit);
        AppPreferences.getInstance().setDailyNotification(settings.isDailyNotification);
        // The preferences above are written whether or not notifications are allowed. Only job
        // scheduling and the ongoing notification depend on it; without permission the user gets a
        // toast.
        if (NotificationPermissions.areNotificationsEnabled(context)) {
            if (settings.isDailyNotification)
                NotificationHelper.scheduleDailyJobs();
            else
                NotificationHelper.cancelDailyJobs();

            if (settings.isOngoingNotification)
                NotificationHelper.startOnGoingNotification(context);
            else
                NotificationHelper.cancelOnGoingNotification(context);
        } else {
            Toast.makeText(context, R.string.txt_enable_notification, Toast.LENGTH_LONG).show();

        }
    }


    // A space in the formatted time (e.g. an AM/PM marker) means the device uses the 12 hour format
    private void detectTimeFormat() {
        try {


            String tf = DateFormat.getTimeFormat(context).format(System.currentTimeMillis()).trim();
            // Example: a formatted time of 9:05 PM contains a space and marks the 12 hour format,
            // while 21:05 does not. The flag is never set back to false here.
            if (tf.contains(" ")) {
                settings.isTimeFormat12 = true;
                if (getView() != null) {
                    getView().setTimeFormatChecked(true);
                }
            }
            DebugLog.log("defaultTimeFormat: " + tf);
        } catch (Exception e) {
            // A failure only logs, and the pending flag keeps its earlier value.
            DebugLog.log(e);
        }
    }

    // Stores the known date pattern that formats today the same way as the device does
    private void detectDateFormat() {
        try {
            // The system's date_format setting is used when it is set; otherwise the locale's
            // medium format stands for how the device renders dates.
            String dateFormat = android.provider.Settings.System.getString(context.getContentResolver(), "date_format");
            java.text.DateFormat formatter = null;
            if (TextUtils.isEmpty(dateFormat)) {
                formatter = DateFormat.getMediumDateFormat(context);
            } else {
                formatter = new SimpleDateFormat(dateFormat);
            }
            String currentTime = formatter.format(System.currentTimeMillis()).trim();
            DebugLog.log("currentTime: " + currentTime);


            // Patterns are tried in array order, and the first whose rendering of today matches is
            // stored. If two patterns render today the same way, the earlier one wins; with no
            // match the stored date format is left unchanged.
            for (int i = 0; i < DateFormatOptions.DATE_PATTERNS.length; i++) {
                String testFormat = NetworkUtils.formatTime(System.currentTimeMillis(), DateFormatOptions.DATE_PATTERNS[i]).trim();
                if (testFormat.equals(currentTime)) {
                    AppPreferences.getInstance().setDateFormat(DateFormatOptions.DATE_PATTERNS[i]);
                    DebugLog.log("Date pattern: " + DateFormatOptions.DATE_PATTERNS[i]);
                    return;
                }

            }

        } catch (Exception e) {
            // An invalid system pattern makes SimpleDateFormat throw IllegalArgumentException,
            // which ends up here with the preference unchanged.
            DebugLog.log(e);
        }
    }


}
