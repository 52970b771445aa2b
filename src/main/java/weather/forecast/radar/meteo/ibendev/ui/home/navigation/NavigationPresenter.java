/*
 * Drives the home navigation drawer by keeping the saved address list and the address being shown,
 * and pushing both to the view. Address data comes from the weather SDK's address repository, and
 * updates arrive as EventBus messages, which this presenter receives between initialize and
 * destroy. The drawer shows at most three addresses until expandAddressList is called.
 * homeScreenReady, set by the HOME_SCREEN_READY event, gates every auto-start check. The presenter
 * also handles the notification, lock screen, dark background and daily news toggles, and a
 * language picker ordered by a detected country code that ends in a timed app restart.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.navigation;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.data.listener.WeatherListener;
import com.droidev.weathersdk.data.loader.WeatherLoader;
import com.droidev.weathersdk.events.EventType;
import com.droidev.weathersdk.events.MessageEvent;
import com.droidev.weathersdk.models.Address;
import com.utils.DebugLog;
import com.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.DialogHelper;
import weather.forecast.radar.meteo.ibendev.helpers.LocaleHelper;
import weather.forecast.radar.meteo.ibendev.helpers.LockScreenPermissions;
import weather.forecast.radar.meteo.ibendev.helpers.NotificationHelper;
import weather.forecast.radar.meteo.ibendev.helpers.NotificationPermissions;
import weather.forecast.radar.meteo.ibendev.helpers.ResourceHelper;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.jobs.OngoingNotificationJob;
import weather.forecast.radar.meteo.ibendev.models.eventbus.EventSettings;
import weather.forecast.radar.meteo.ibendev.models.eventbus.MessageEventSettings;
import weather.forecast.radar.meteo.ibendev.network.UrlFetcher;
import weather.forecast.radar.meteo.ibendev.services.LocationService;
import weather.forecast.radar.meteo.ibendev.services.RegisterLockScreenService;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.BasePresenter;
import weather.forecast.radar.meteo.ibendev.ui.home.main.MainActivity;
import weather.forecast.radar.meteo.ibendev.ui.news.WeatherNewsHelper;

public class NavigationPresenter extends BasePresenter<NavigationContract.View> implements NavigationContract.Presenter {
    /**
     * Address the view is showing. It starts null and is replaced by a fresh repository lookup by
     * id whenever an event or result names it.
     */
    protected Address currentAddress;
    /**
     * Set by selectAddressById and cleared by the first reloadAddresses post that applies it, so a
     * chosen address wins over the jump to the first one.
     */
    private boolean pendingScroll;
    /**
     * True only after expandAddressList. Every re-render checks it to decide between the full list
     * and the first three entries.
     */
    private boolean showAllAddresses = false;
    /**
     * Stays false until HOME_SCREEN_READY arrives. Until then no toggle or event asks the view to
     * check the auto-start manager.
     */
    private boolean homeScreenReady = false;
    /**
     * Last list read from the repository. Collapsed views show subList views of it, and
     * replaceAddress edits it in place.
     */
    protected List<Address> addresses;



    /**
     * Before registering for events, sets the notification toggles' enabled state from the system
     * notification permission and shows the version label.
     */
    @Override
    public void initialize(Context context) {
        super.initialize(context);

        if (getView() != null) {
            getView().setNotificationTogglesEnabled(NotificationPermissions.areNotificationsEnabled(this.context));
            // A fixed suffix is appended to the localized version label.
            String version = ResourceHelper.getString(this.context, R.string.app_version) + " 4.1";
            getView().showVersion(version);
        }
        // Registration is what lets the @Subscribe methods below receive events. destroy undoes
        // it.
        EventBus.getDefault().register(this);
    }



    /**
     * Re-reads the list and renders it collapsed or in full. A posted task then settles the
     * selection. For example, with five addresses and no expansion, the first three are shown and
     * the show-more row becomes visible.
     */
    @Override
    public void reloadAddresses(boolean scrollTop) {
        if (getView() == null) {
            return;
        }
        int visibility = View.GONE;

        addresses = WeatherSdk.getInstance().getAddressRepository().getAddresses();


        if (!WeatherFormatter.isNullOrEmpty(addresses)) {
            if (!showAllAddresses && addresses.size() > 3) {
                collapseAddressList();
            } else {
                getView().showAddressList(addresses);
            }
            // Only with more than three addresses does the show-more row switch from GONE to VISIBLE,
            // matching the three-entry cut.
            if (addresses.size() > 3) {
                visibility = View.VISIBLE;
            }
            // The post runs on this thread's looper after the list has been handed to the view.
            // Inside it, addresses.get(0) reads the field as it is at that moment.
            new Handler().post(() -> {
                // A scroll requested by selectAddressById wins over the jump to the first address,
                // and the flag is cleared so it applies once.
                if (pendingScroll && getView() != null) {
                    getView().onAddressChanged(currentAddress, false);
                    pendingScroll = false;
                } else if (getView() != null && scrollTop) {
                    currentAddress = addresses.get(0);
                    getView().onAddressChanged(currentAddress, false);
                    EventBus.getDefault().post(new MessageEventSettings(EventSettings.SCROLL_TAB_NOW_TO_TOP));
                }
            });
        } else {
            // For an empty list, the addresses are requested from the repository and the selection
            // is left unchanged. The show-more row stays GONE.
            WeatherSdk.getInstance().getAddressRepository().requestAddresses();
        }

        getView().setMoreAddressesVisibility(visibility);
    }



    @Override
    public void showAddress(Address address) {
        currentAddress = address;
    }




    /**
     * Picks the address named by the ADDRESS_ID extra, fetching it only when its id differs from
     * the current one. The view animates unless ON_CLICK_ADDRESS is true.
     */
    @Override
    public void onLocationsResult(Intent data, int requestCode) {
        boolean animate = true;
        if (data != null) {
            if (data.hasExtra("ADDRESS_ID")) {
                // Without a current address the default id is 0. That id only matters if the extra
                // is present but unreadable as a long.
                long id = data.getLongExtra("ADDRESS_ID", currentAddress != null ? currentAddress.getId() : 0);
                if (currentAddress == null || id != currentAddress.getId()) {
                    currentAddress = WeatherSdk.getInstance().getAddressRepository().getAddress(id);
                }
            }
            animate = !data.getBooleanExtra("ON_CLICK_ADDRESS", false);
        }
        // Request code 112 always suppresses the animation, whatever the extras say.
        if (requestCode == 112) {
            animate = false;
        }
        getView().onAddressChanged(currentAddress, animate);
    }

    /**
     * Resolves a country code and opens the language dialog with it.
     */
    @Override
    @SuppressLint("CheckResult")
    public void openLanguageDialog() {
        // concat subscribes fetchCountryCode only when the SIM source completes without a
        // non-empty code. Because first stops at the first match, the network lookup is skipped
        // whenever the SIM or carrier gives a code. With no code, or on an error, "US" is used.
        // The work runs on the io scheduler and the dialog opens on the main thread.
        Observable.concat(getSimCountryCode(), fetchCountryCode())
                .filter(countryCode -> !TextUtils.isEmpty(countryCode)).first("US")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(countryCode -> this.showLanguageDialog(countryCode),  e -> this.showLanguageDialog("US"));
    }


    /**
     * Makes the first listed address current and reports its id to the view. When the list is
     * empty or its first entry is null, id 1 is reported.
     */
    @Override
    public void selectHomeAddress() {
        long id;
        if (!WeatherFormatter.isNullOrEmpty(addresses)) {
            currentAddress = addresses.get(0);
            id = currentAddress != null ? currentAddress.getId() : 1;
        } else {
            id = 1;
        }
        if (getView() != null) {
            getView().onHomeAddressSelected(id);
        }
    }




    /**
     * The view is not notified here. The next reloadAddresses post shows this address without
     * animation and clears pendingScroll.
     */
    @Override
    public void selectAddressById(long id) {
        currentAddress = WeatherSdk.getInstance().getAddressRepository().getAddress(id);
        pendingScroll = true;
    }



    /**
     * Switches to the address returned by the radar screen, and notifies the view only when its id
     * differs from the current one.
     */
    @Override
    public void onRadarResult(Intent intent) {
        if (intent != null && intent.hasExtra("ADDRESS_ID")) {
            long id = intent.getLongExtra("ADDRESS_ID", currentAddress != null ? currentAddress.getId() : 0);
            if (currentAddress == null || id != currentAddress.getId()) {
                currentAddress = WeatherSdk.getInstance().getAddressRepository().getAddress(id);
                getView().onAddressChanged(currentAddress, false);
            }
        }
    }





    /**
     * Builds the picker entries in this order: the auto label, English, the language chosen for
     * the country (only if it is in the supported list and is not English), then the rest sorted
     * by their names in their own language. For example, with supported tags en, fr and de and a
     * country language of de, the result is Auto, English, Deutsch, Français.
     */
    private void showLanguageDialog(String countryCode) {
        String[] langs = ResourceHelper.getStringArray(context, R.array.key_language_support);
        List<String> languages = new ArrayList<>();
        String currentLanguage = context.getString(R.string.lbl_auto);
        String backgroundLangDisplayName = WeatherFormatter.getLanguageForCountry(context, countryCode);
        boolean hasNativeLanguage = false;
        for (String lang : langs) {
            String [] language = lang.split("-");
            // A tag such as xx-YY becomes a language and region locale, and a plain tag becomes a
            // language-only locale.
            Locale locale = language.length > 1 ? new Locale(language[0], language[1]) : new Locale(lang);
            // The stored language's own display name is used to preselect it later. If nothing
            // matches, the auto label stays selected.
            if (lang.equalsIgnoreCase(LocaleHelper.getLanguage(context))) {
                currentLanguage = locale.getDisplayName(locale);
            }
            // English is skipped in the loop because it is always inserted near the top after
            // sorting.
            if (!lang.equalsIgnoreCase("en")) {
                if (lang.equalsIgnoreCase(backgroundLangDisplayName)) {
                    hasNativeLanguage = true;
                    // It is put first below, so it is not added here too.
                    continue;
                }
                languages.add(WeatherFormatter.capitalize(locale.getDisplayName(locale)));
            }
        }

        Collections.sort(languages);

        // Insertion at index 0 runs in reverse order, so auto ends up first, English second and
        // the native language third.
        if (!"en".equalsIgnoreCase(backgroundLangDisplayName) && hasNativeLanguage) {
            languages.add(0, WeatherFormatter.capitalize(new Locale(backgroundLangDisplayName).getDisplayName(new Locale(backgroundLangDisplayName))));
        }

        languages.add(0, WeatherFormatter.capitalize(new Locale("en").getDisplayName(new Locale("en"))));
        languages.add(0, WeatherFormatter.capitalize(context.getString(R.string.lbl_auto)));

        int currentSelected = 0;
        // Matching ignores case because the entries were capitalized but currentLanguage was not.
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).equalsIgnoreCase(currentLanguage)) {
                currentSelected = i;
                break;
            }
        }
        LocaleHelper.getLanguage(context);
        final int initialPos = currentSelected;
        // Picking the already-selected row does nothing. Row 0 stores auto. Any other row is
        // mapped back to its tag by comparing display names ignoring case. Either change shows the
        // restart dialog.
        DialogHelper.showLanguageDialog(context, languages, currentSelected, (dialog, itemView, position, text) -> {
            if (position != initialPos) {
                if (position == 0) {
                    LocaleHelper.setLanguage(context, "auto");
                    showRestartDialog();
                } else {
                    String selectedLang = languages.get(position);
                    for (String lang : langs) {
                        String [] language = lang.split("-");
                        Locale locale = language.length > 1 ? new Locale(language[0], language[1]) : new Locale(lang);
                        if (selectedLang.equalsIgnoreCase(locale.getDisplayName(locale))) {
                            LocaleHelper.setLanguage(context, lang);
                            showRestartDialog();
                            break;
                        }
                    }
                }
            }
            return false;
        });
    }

    /**
     * Re-reads every toggle from the stored preferences, so changes made outside the drawer show
     * up each time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getView()!=null) {
            getView().onDailyNotificationToggled(AppPreferences.getInstance().isDailyNotification());
            getView().onOngoingNotificationToggled(AppPreferences.getInstance().isOnGoingNotification());
            getView().onLockScreenToggled(AppPreferences.getInstance().isLockScreenEnabled());
            getView().onDarkBackgroundToggled(AppPreferences.getInstance().isDarkBackgroundEnabled());
            getView().onDailyWeatherNewsToggled(WeatherNewsHelper.isEnabled(context));
        }
    }

    /**
     * Unregisters from EventBus before the base teardown, so no event reaches this presenter after
     * destroy.
     */
    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        super.destroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (getView() == null || event == null) {
            return;
        }
        // The event id names the affected address for the address and data events below.
        long id = event.id;
        switch (event.type) {
            case HOME_SCREEN_READY:
                homeScreenReady = true;
                reloadAddresses(true);
                // The location service is started two seconds later, and only if it is not already
                // running and a context is still attached then.
                if (context != null && !NetworkUtils.isServiceRunning(context, LocationService.class)) {
                    new Handler().postDelayed(() -> {
                        if (context != null) {
                            context.startService(new Intent(context, LocationService.class));
                        }
                    }, 2000);
                }
            // HOME_SCREEN_READY has no break and continues into this case, so the auto-start check
            // also runs once the flag has just become true.
            case CHECK_AUTO_START_MANAGER:
                if (getView() != null && homeScreenReady) {
                    getView().checkAutoStartManager();
                }
                break;
            // These events re-read the list, start a weather load for the address unless it was
            // deleted, and re-render. They then settle the current address.
            case ADDRESS_LIST_CHANGED:
            case DELETE_ADDRESS:
            case CURRENT_LOCATION_DATA_CHANGED:
            case DISABLE_CURRENT_LOCATION:
            case ACTIVE_CURRENT_LOCATION:
                int visibility;
                addresses = WeatherSdk.getInstance().getAddressRepository().getAddresses();
                requestAddressUpdate(event);
                // The show-more row is visible only with more than three addresses, even when the
                // list is expanded.
                visibility = addresses != null && addresses.size() > 3 ? View.VISIBLE : View.GONE;
                if (showAllAddresses) {
                    getView().showAddressList(addresses);
                } else if (!WeatherFormatter.isNullOrEmpty(addresses) && addresses.size() > 3) {
                    getView().showAddressList(addresses.subList(0, 3));
                } else {
                    getView().showAddressList(addresses);
                }
                getView().setMoreAddressesVisibility(visibility);
                if (event.type == EventType.ACTIVE_CURRENT_LOCATION) {
                    currentAddress = WeatherSdk.getInstance().getAddressRepository().getAddress(id);
                    getView().onAddressChanged(currentAddress, false);
                } else if (currentAddress == null || event.type == EventType.DELETE_ADDRESS && Long.compare(this.currentAddress.getId(), event.id) == 0 || event.type == EventType.DISABLE_CURRENT_LOCATION && currentAddress.getIsCurrentAddress()) {
                    // The change is animated only when something was shown before.
                    boolean animate = currentAddress != null;
                    currentAddress = WeatherFormatter.isNullOrEmpty(addresses) ? null : addresses.get(0);
                    getView().onAddressChanged(currentAddress, animate);
                } else {
                    // For other events, the current address is refreshed from the repository only
                    // if the event is about it. Either way the view is re-notified without
                    // animation.
                    if (currentAddress != null && Long.compare(currentAddress.getId(), id) == 0) {
                        currentAddress = WeatherSdk.getInstance().getAddressRepository().getAddress(id);
                    }
                    getView().onAddressChanged(currentAddress, false);
                }
                break;
            case WEATHER_DATA_CHANGED:
            case DATA_CHANGED:
                // Events for ids the repository no longer holds are ignored.
                Address address = WeatherSdk.getInstance().getAddressRepository().getAddress(id);
                if (address == null) {
                    return;
                }
                if (currentAddress != null && Long.compare(currentAddress.getId(), id) == 0) {
                    currentAddress = address;
                    getView().onAddressChanged(currentAddress, false);
                }
                // The cached list entry is swapped for the fresh object so the drawer rows reflect
                // the new data.
                replaceAddress(id, address);
                break;
            case HIDE_RATE:
                if (getView() != null) {
                    getView().hideRateIfNeeded();
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(MessageEventSettings event) {
        if (event == null || getView() == null) {
            return;
        }
        // Format changes ask the view to run its drawer-closed handling. A temperature unit change
        // runs open and then close.
        switch (event.event) {
            case TIME_FORMAT_CHANGED:
            case DATE_FORMAT_CHANGED:
            case WIND_SPEED_UNIT_CHANGED:
            case PRESSURE_FORMAT_CHANGED:
            case PRECIPITATION_FORMAT_CHANGED:
                getView().onNavigationClosed();
                break;
            case TEMPERATURE_UNIT_CHANGED:
                getView().onNavigationOpened();
                getView().onNavigationClosed();
                break;
            case LOCK_SCREEN_ENABLE:
                // Events posted by this presenter carry the from-navigation flag and are skipped,
                // because the toggles were already set here.
                if (!event.isFromNavigation()) {
                    getView().onLockScreenToggled(AppPreferences.getInstance().isLockScreenEnabled());
                    getView().onDailyNotificationToggled(AppPreferences.getInstance().isDailyNotification());
                    if (homeScreenReady) {
                        getView().checkAutoStartManager();
                    }
                }
                break;
            case DAILY_WEATHER_NEWS_ENABLE:
                getView().onDailyWeatherNewsToggled(WeatherNewsHelper.isEnabled(context));
                break;
        }
    }



    /**
     * Replaces only the first entry with a matching id and reports the new object to the view.
     * Null entries are skipped, and an id not in the list changes nothing.
     */
    private void replaceAddress(long id, Address address) {
        int size = addresses.size();
        for (int i = 0; i < size; i++) {
            Address listedAddress = addresses.get(i);
            if (listedAddress != null && Long.compare(id, listedAddress.getId()) == 0) {
                addresses.set(i, address);
                getView().onAddressSelected(address);
                return;
            }
        }
    }



    /**
     * Starts a weather reload for the address named by the event. Deletes are skipped because the
     * address is gone. The listener only logs success or failure.
     */
    private void requestAddressUpdate(MessageEvent event) {
        if (event != null && event.type != EventType.DELETE_ADDRESS) {
            Address address = WeatherSdk.getInstance().getAddressRepository().getAddress(event.id);
            if (address != null) {
                WeatherLoader weatherLoader = new WeatherLoader(context, new WeatherListener() {
                    @Override
                    public void onSuccess(String message, long id) {
                        DebugLog.logDebug(message);
                    }

                    @Override
                    public void onFailure(String message, long id) {
                        DebugLog.logError(message);
                    }
                });
                weatherLoader.load(address.getLatitude(), address.getLongitude(), address.getId());
            }
        }
    }


    /**
     * With the permission granted, lock screen is enabled. Otherwise the toggle is turned back
     * off.
     */
    @Override
    public void onLockScreenPermissionResult() {
        if (LockScreenPermissions.getInstance().hasPermission(context)) {
            enableLockScreen(true);
        } else if (getView() != null) {
            getView().onLockScreenToggled(false);
        }
    }



    /**
     * Does nothing when the stored state already matches. Turning on needs the lock screen
     * permission and requests it if missing. Turning off asks for confirmation first.
     */
    @Override
    public void setLockScreenEnabled(boolean lockScreen) {
        boolean enabled = AppPreferences.getInstance().isLockScreenEnabled();
        if (enabled == lockScreen) {
            return;
        }
        if (!enabled) {
            if (LockScreenPermissions.getInstance().hasPermission(context)) {
                enableLockScreen(lockScreen);
            } else {
                LockScreenPermissions.getInstance().requestPermission(context);
            }
        } else {
            // Confirming stores the disabled state, broadcasts it and stops the lock screen
            // service. Declining turns the toggle back on.
            DialogHelper.showLockScreenDialog(context, (dialog, which) -> {
                AppPreferences.getInstance().setLockScreenEnabled(false);
                sendLockScreenEvent();
                context.stopService(new Intent(context, RegisterLockScreenService.class));
                if (getView() != null && homeScreenReady) {
                    getView().checkAutoStartManager();
                }
            }, (dialog, which) -> {
                if (getView() != null) {
                    getView().onLockScreenToggled(true);
                }
            });
        }
    }



    /**
     * The preference is saved before the daily jobs are scheduled or cancelled.
     */
    @Override
    public void setDailyNotificationEnabled(boolean dailyNotification) {
        AppPreferences.getInstance().setDailyNotification(dailyNotification);
        if (dailyNotification) {
            NotificationHelper.scheduleDailyJobs();
        } else {
            NotificationHelper.cancelDailyJobs();
        }
        if (getView() != null && homeScreenReady) {
            getView().checkAutoStartManager();
        }
    }



    @Override
    public void setOngoingNotificationEnabled(boolean ongoingNotification) {
        // The ongoing-notification job is scheduled only when daily notifications are off. The
        // check reads the stored daily preference before the ongoing preference is written.
        if (ongoingNotification && !AppPreferences.getInstance().isDailyNotification()) {
            OngoingNotificationJob.schedule();
        }
        AppPreferences.getInstance().setOnGoingNotification(ongoingNotification);
        if (ongoingNotification) {
            NotificationHelper.startOnGoingNotification(context);
        } else {
            NotificationHelper.cancelOnGoingNotification(context);
        }
        if (getView() != null && homeScreenReady) {
            getView().checkAutoStartManager();
        }
    }





    /**
     * Enabling sets the flag and shows the overlay permission dialog. Disabling switches off
     * directly while the news view is visible in MainActivity. Otherwise it shows a confirmation
     * dialog whose dismissal resyncs the toggle with the stored state.
     */
    @Override
    public void setDailyWeatherNewsEnabled(boolean enabled) {
        if (enabled) {
            if (!WeatherNewsHelper.isEnabled(context)) {
                WeatherNewsHelper.setEnabled(context, true);
                DialogHelper.showOverlayPermissionDialog(context, false);
            }
        } else {
            if (WeatherNewsHelper.isEnabled(context)) {
                if (context instanceof MainActivity && ((MainActivity) context).getWeatherNewsView().isVisible()) {
                    WeatherNewsHelper.setEnabled(context, false);
                    ((MainActivity) context).getWeatherNewsView().setVisible(false);
                } else {
                    DialogHelper.showDailyNewsOffDialog(context, dialogInterface -> {
                        if (getView() != null) {
                            getView().onDailyWeatherNewsToggled(WeatherNewsHelper.isEnabled(context));
                        }
                    });
                }
            }
        }
    }


    /**
     * Saves the preference, posts the event type, refreshes widgets, and asks the view to run its
     * drawer-opened handling again.
     */
    @Override
    public void setDarkBackgroundEnabled(boolean enabled) {
        AppPreferences.getInstance().setDarkBackgroundEnabled(enabled);
        EventBus.getDefault().post(EventType.DARK_BACKGROUND_ENABLE);
        WeatherFormatter.updateWidgets(context);
        if (getView() != null) {
            getView().onNavigationOpened();
        }
    }



    /**
     * Falls back to the first address read fresh from the repository, not the cached list. Returns
     * 0 when there are none.
     */
    @Override
    public long getSelectedAddressId() {
        if (currentAddress != null) {
            return currentAddress.getId();
        }
        List<Address> listOfAddresses = WeatherSdk.getInstance().getAddressRepository().getAddresses();
        if (!WeatherFormatter.isNullOrEmpty(listOfAddresses)) {
            return listOfAddresses.get(0).getId();
        }
        return 0;
    }



    @Override
    public void expandAddressList() {
        if (getView() != null) {
            // This expands the list to every address. collapseAddressList collapses it back to
            // three.
            showAllAddresses = true;
            getView().showAddressList(addresses);
        }
    }



    /**
     * With three or fewer addresses, the whole list is shown as is.
     */
    @Override
    public void collapseAddressList() {
        if (getView() != null) {
            showAllAddresses = false;
            if (!WeatherFormatter.isNullOrEmpty(addresses) && addresses.size() > 3) {
                getView().showAddressList(addresses.subList(0, 3));
            } else {
                getView().showAddressList(addresses);
            }
        }
    }



    /**
     * Stores the state and syncs the toggle before announcing it. Enabling shows a toast and
     * starts the lock screen service. Every path then broadcasts the change.
     */
    private void enableLockScreen(boolean lockScreen) {
        AppPreferences.getInstance().setLockScreenEnabled(lockScreen);
        if (getView() != null) {
            getView().onLockScreenToggled(lockScreen);
        }
        if (lockScreen) {
            Toast.makeText(context, R.string.msg_lock_screen_on, Toast.LENGTH_LONG).show();
            context.startService(new Intent(context, RegisterLockScreenService.class));
        } else {
            LockScreenPermissions.getInstance().requestPermission(context);
        }
        sendLockScreenEvent();
        if (getView() != null && homeScreenReady) {
            getView().checkAutoStartManager();
        }
    }



    /**
     * The from-navigation mark lets onMessageEventSettings ignore this presenter's own broadcast.
     */
    private void sendLockScreenEvent() {
        MessageEventSettings event = new MessageEventSettings(EventSettings.LOCK_SCREEN_ENABLE);
        event.setFromNavigation(true);
        EventBus.getDefault().post(event);
    }



    /**
     * A cached code is emitted as stored. Otherwise a code is fetched over HTTP, cached when
     * non-empty and emitted lowercased. A failed fetch is logged and emits nothing. Any other
     * failure emits an empty string, which the filter drops. The observable always completes.
     */
    private Observable<String> fetchCountryCode() {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {
                String countryCode = AppPreferences.getInstance().getCountryCodeByIp();
                if (TextUtils.isEmpty(countryCode)) {
                    try {
                        UrlFetcher urlFetcher = new UrlFetcher();
                        String cCode = urlFetcher.fetch("http://gsp1.apple.com/pep/gcc");
                        if (cCode != null && !cCode.isEmpty()) {
                            AppPreferences.getInstance().setCountryCodeByIp(cCode);
                        }
                        if (cCode != null) {
                            emitter.onNext(cCode.toLowerCase());
                        }
                    } catch (Exception exc) {
                        DebugLog.logException(exc);
                    }
                } else {
                    emitter.onNext(countryCode);
                }
            } catch (Exception e) {
                emitter.onNext("");
            }
            emitter.onComplete();
        });
    }


    /**
     * Prefers a two-letter SIM country code. If there is none and the phone is not CDMA, it uses a
     * two-letter network country code. Otherwise it emits nothing, and an exception emits an empty
     * string. Codes are lowercased with Locale.US.
     */
    private Observable<String> getSimCountryCode() {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    String simCountry = manager.getSimCountryIso();
                    if (simCountry != null && simCountry.length() == 2) {
                        emitter.onNext(simCountry.toLowerCase(Locale.US));
                    } else if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                        String sNetworkCountry = manager.getNetworkCountryIso();
                        if (sNetworkCountry != null && sNetworkCountry.length() == 2) {
                            emitter.onNext(sNetworkCountry.toLowerCase(Locale.US));
                        }
                    }
                }
            } catch (Exception e) {
                emitter.onNext("");
            }
            emitter.onComplete();
        });
    }



    /**
     * Shows a message the user cannot dismiss. Three seconds later it closes the message, restarts
     * the ongoing notification if enabled, refreshes widgets and restarts the app.
     */
    private void showRestartDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(context).content(R.string.msg_restart_to_change_config).cancelable(false).canceledOnTouchOutside(false).show();
        new Handler().postDelayed(() -> {
            dialog.dismiss();
            if (AppPreferences.getInstance().isOnGoingNotification()) {
                NotificationHelper.startOnGoingNotification(context);
            }
            WeatherFormatter.updateWidgets(context);
            restartApplication(context);
        }, 3000);
    }





    /**
     * Restart application
     */
    private void restartApplication(Context context) {
        // Schedules the launch intent with AlarmManager 100 ms ahead and then ends the process.
        // FLAG_CANCEL_CURRENT replaces any pending intent left under the same request code. Any
        // failure is only logged and the process keeps running.
        try {
            if (context != null) {
                PackageManager manager = context.getPackageManager();
                if (manager != null) {
                    Intent mStartActivity = manager.getLaunchIntentForPackage(context.getPackageName());
                    if (mStartActivity != null) {
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        int mPendingIntentId = 223344;
                        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        if (mgr != null) {
                            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        }
                        System.exit(0);
                    } else {
                        DebugLog.logError("Was not able to restart application, mStartActivity null");
                    }
                } else DebugLog.logError("Was not able to restart application, PM null");
            } else DebugLog.logError("Was not able to restart application, Context null");
        } catch (Exception exc) {
            DebugLog.logError("Was not able to restart application");
        }
    }
}
