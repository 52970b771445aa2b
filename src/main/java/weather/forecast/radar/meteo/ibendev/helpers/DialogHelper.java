/*
 * Builds MaterialDialog instances for the app's prompts: network and GPS settings, confirmations,
 * an exit prompt with a banner ad, and single-choice pickers for the date format, units and
 * language. Each dialog passes through styleDialog for its text sizes before it is returned or
 * shown. The create methods return an unshown dialog for the caller to show, and the show methods
 * display it at once. Picker dialogs pair a RadioSelectAdapter with the dialog, and the chosen
 * index reaches the caller's ListCallbackSingleChoice. The overlay-permission and daily-news
 * dialogs share the static currentDialog, so while one of them is showing neither method opens
 * another, and overlay cancellations are counted in shared preferences to decide when the news
 * feature is switched off.
 */
package weather.forecast.radar.meteo.ibendev.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.utils.NetworkUtils;
import com.utils.PermissionUtils;
import com.utils.SharedPrefsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AdManager;
import weather.forecast.radar.meteo.ibendev.helpers.ads.DateFormatOptions;
import weather.forecast.radar.meteo.ibendev.models.Precipitation;
import weather.forecast.radar.meteo.ibendev.models.Pressure;
import weather.forecast.radar.meteo.ibendev.models.WindSpeed;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.dialog.RadioSelectAdapter;
import weather.forecast.radar.meteo.ibendev.ui.news.WeatherNewsHelper;

public class DialogHelper {

    /**
     * Preference key under which SharedPrefsUtils stores how many times the overlay-permission
     * dialog was cancelled.
     */
    private static final String COUNT_CANCEL_OVERLAY_PERMISSION = "COUNT_CANCEL_OVERLAY_PERMISSION";

    /**
     * The dialog last opened by showOverlayPermissionDialog or showDailyNewsOffDialog; it stays
     * referenced after dismissal until the next one replaces it.
     */
    private static MaterialDialog currentDialog;

    /**
     * Neither the back key nor an outside touch closes this dialog, so the user must press one of
     * the two buttons; it is returned unshown.
     */
    public static MaterialDialog createNetworkNotFoundDialog(Context context,
                                                    MaterialDialog.SingleButtonCallback positive,
                                                    MaterialDialog.SingleButtonCallback negative) {

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.network_not_found)
                .content(R.string.msg_network_setttings)
                .positiveText(R.string.settings)
                .onPositive(positive)
                .negativeText(R.string.button_cancel)
                .onNegative(negative)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();

        styleDialog(dialog);

        return dialog;
    }

    /**
     * Text sizes are in sp. getContentView() can be null and is resized only when present, while
     * getTitleView() and both action views are used without a check. Returns the same dialog so
     * calls can be chained.
     */
    public static MaterialDialog styleDialog(MaterialDialog dialog) {
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        if (dialog.getContentView() != null) {
            dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        dialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        return dialog;
    }

    /**
     * Only the delete button has a callback; the cancel button has none attached.
     */
    public static void showDeleteAddressDialog(Context context, MaterialDialog.SingleButtonCallback positive) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.dialog_delete_address)
                .content(R.string.dialog_msg_delete_address)
                .positiveText(R.string.dialog_button_delete)
                .negativeText(R.string.dialog_button_cancel)
                .onPositive(positive)
                .build();

        styleDialog(dialog).show();
    }

    /**
     * The single OK button has no callback, so the dismiss listener is the caller's only hook and
     * runs however the dialog is closed.
     */
    public static void showLastLocationWarningDialog(Context context, DialogInterface.OnDismissListener onDismissListener) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .content(R.string.title_warning_delete_last_location)
                .negativeText(R.string.button_ok)
                .dismissListener(onDismissListener)
                .build();

        styleDialog(dialog).show();
    }

    /**
     * The callbacks come negative first, then positive, the reverse of
     * createNetworkNotFoundDialog's parameter order.
     */
    public static MaterialDialog createGpsSettingsDialog(Context context,
                                                 MaterialDialog.SingleButtonCallback negative,
                                                 MaterialDialog.SingleButtonCallback positive) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.title_gps_settings)
                .content(R.string.msg_gps_settings)
                .positiveText(R.string.settings)
                .onPositive(positive)
                .negativeText(R.string.button_cancel)
                .onNegative(negative)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();

        styleDialog(dialog);

        return dialog;
    }

    /**
     * Has no title or content and only an OK button; an outside touch also dismisses it.
     */
    public static MaterialDialog createOkDialog(Context context) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .canceledOnTouchOutside(true)
                .positiveText(context.getString(R.string.lbl_ok))
                .build();

        styleDialog(dialog);
        return dialog;
    }

    /**
     * Blocking like the network dialog: only the two buttons close it.
     */
    public static void showLowAccuracyDialog(Context context, MaterialDialog.SingleButtonCallback positive, MaterialDialog.SingleButtonCallback negative) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .content(R.string.lbl_alert_gps_low_accuracy_mode)
                .positiveText(R.string.settings)
                .onPositive(positive)
                .negativeText(R.string.button_cancel)
                .onNegative(negative)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .build();

        styleDialog(dialog).show();
    }

    /**
     * The positive button is the turn-off choice and the negative one keeps the lock screen;
     * neither back nor an outside touch dismisses it.
     */
    public static void showLockScreenDialog(Context context, MaterialDialog.SingleButtonCallback positive, MaterialDialog.SingleButtonCallback negative) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .content(R.string.txt_off_lock_screen)
                .positiveText(R.string.txt_turn_off)
                .onPositive(positive)
                .negativeText(R.string.txt_keep)
                .onNegative(negative)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .build();

        styleDialog(dialog).show();
    }

    /**
     * The layout is inflated with no parent because the dialog becomes its container through
     * customView.
     */
    public static void showExitAppDialog(Context context, com.google.android.gms.ads.AdView bannerAd, MaterialDialog.SingleButtonCallback positive) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exit_app, null);
        FrameLayout containerAdView = view.findViewById(R.id.fr_container_ads_exit);
        CheckBox checkBox = view.findViewById(R.id.cb_never_show_again);

        AdManager.attachBannerView(containerAdView, bannerAd);

        // The checkbox state is written to the exit-dialog preference on every toggle, before and
        // regardless of which button is pressed.
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> AppPreferences.getInstance().setShowDialogExitAppAgain(b));

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.msg_exit_app)
                .customView(view, false)
                .positiveText(R.string.btn_yes)
                .onPositive(positive)
                .negativeText(R.string.btn_no)
                .build();

        styleDialog(dialog).show();
    }

    /**
     * Returns silently when context or callback is null. Row 0 is today's date in the device
     * format tagged as the system choice, and rows 1 to n show today formatted with each
     * DATE_PATTERNS entry, followed by the pattern itself in parentheses.
     */
    public static void showDateFormatDialog(Context context,
                                            String currentFormat,
                                            MaterialDialog.ListCallbackSingleChoice callback) {
        if (context == null || callback == null) {
            return;
        }

        List<String> labels = new ArrayList<>();

        // The device format is resolved the same way as in DateFormatter.formatInTimeZone: the
        // Settings value when present, otherwise the locale's medium date format.
        String strDateFormat = Settings.System.getString(context.getContentResolver(),
                Settings.System.DATE_FORMAT);

        java.text.DateFormat sdf = null;
        if (TextUtils.isEmpty(strDateFormat)) {
            sdf = DateFormat
                    .getMediumDateFormat(context.getApplicationContext());
        } else {
            sdf = new SimpleDateFormat(strDateFormat);
        }

        labels.add(sdf.format(System.currentTimeMillis()).trim()
                + " (" + context.getString(R.string.lbl_system) + ")");


        int selectedIndex = 0;
        for (int i = 0; i < DateFormatOptions.DATE_PATTERNS.length; i++) {
            labels.add(NetworkUtils.formatTime(System.currentTimeMillis(), DateFormatOptions.DATE_PATTERNS[i])
                    + " (" + DateFormatOptions.DATE_PATTERNS[i] + ")");
        }

        // Index 0 is the system format, so stored patterns are shifted by one
        for (int i = 0; i < DateFormatOptions.DATE_PATTERNS.length; i++) {
            // Example: if currentFormat equals DATE_PATTERNS[2], row 3 is preselected. A value
            // that matches no pattern, such as null or "SYSTEM_DATE_FORMAT", leaves row 0
            // selected, and the callback's index must be shifted back by one the same way.
            if (DateFormatOptions.DATE_PATTERNS[i].equals(currentFormat)) {
                selectedIndex = i + 1;
            }
        }

        // The adapter has to exist before build() because the builder takes it, so the built
        // dialog can only be handed to it afterwards through setDialog.
        RadioSelectAdapter adapter = new RadioSelectAdapter(context, labels, selectedIndex, callback);

        MaterialDialog dialog = styleDialog(new MaterialDialog.Builder(context)
                .title(R.string.lbl_choose_date_format)
                .negativeText(R.string.button_cancel)
                .adapter(adapter, new LinearLayoutManager(context))
                .build());

        adapter.setDialog(dialog);

        dialog.show();
    }


    /**
     * Returns silently on a null context or callback. The labels are indexed by the same positions
     * as WindSpeed.values(), so both must list units in the same order; a null or unknown
     * currentUnit preselects row 0.
     */
    public static void showWindSpeedDialog(Context context,
                                           String currentUnit,
                                           MaterialDialog.ListCallbackSingleChoice callback) {
        if (context == null || callback == null) {
            return;
        }

        List<String> labels = WindSpeed.getList(context);

        int selectedIndex = 0;
        for (int i = 0; i < WindSpeed.values().length; i++) {
            if (TextUtils.equals(currentUnit, WindSpeed.values()[i].toString())) {
                selectedIndex = i;
            }
        }

        RadioSelectAdapter adapter = new RadioSelectAdapter(context, labels, selectedIndex, callback);

        MaterialDialog dialog = styleDialog(new MaterialDialog.Builder(context)
                .title(R.string.lbl_choose_wind_speed_unit)
                .adapter(adapter, new LinearLayoutManager(context))
                .negativeText(R.string.button_cancel)
                .build());

        adapter.setDialog(dialog);

        dialog.show();
    }

    /**
     * Same scheme as the wind speed picker, with positions shared between Precipitation.getList
     * and Precipitation.values().
     */
    public static void showPrecipitationDialog(Context context,
                                               String currentUnit,
                                               MaterialDialog.ListCallbackSingleChoice callback) {
        if (context == null || callback == null) {
            return;
        }

        List<String> labels = Precipitation.getList(context);

        int selectedIndex = 0;
        for (int i = 0; i < Precipitation.values().length; i++) {
            if (TextUtils.equals(currentUnit, Precipitation.values()[i].toString())) {
                selectedIndex = i;
            }
        }

        RadioSelectAdapter adapter = new RadioSelectAdapter(context, labels, selectedIndex, callback);

        MaterialDialog dialog = styleDialog(new MaterialDialog.Builder(context)
                .title(R.string.lbl_choose_precipitation_unit)
                .adapter(adapter, new LinearLayoutManager(context))
                .negativeText(R.string.button_cancel)
                .build());

        adapter.setDialog(dialog);

        dialog.show();
    }


    /**
     * Same scheme as the wind speed picker, with positions shared between Pressure.getList and
     * Pressure.values().
     */
    public static void showPressureDialog(Context context,
                                          String currentUnit,
                                          MaterialDialog.ListCallbackSingleChoice callback) {
        if (context == null || callback == null) {
            return;
        }

        List<String> labels = Pressure.getList(context);

        int selectedIndex = 0;
        for (int i = 0; i < Pressure.values().length; i++) {
            if (TextUtils.equals(currentUnit, Pressure.values()[i].toString())) {
                selectedIndex = i;
            }
        }

        RadioSelectAdapter adapter = new RadioSelectAdapter(context, labels, selectedIndex, callback);

        MaterialDialog dialog = styleDialog(new MaterialDialog.Builder(context)
                .title(R.string.lbl_choose_pressure_unit)
                .adapter(adapter, new LinearLayoutManager(context))
                .negativeText(R.string.button_cancel)
                .build());

        adapter.setDialog(dialog);

        dialog.show();
    }


    /**
     * Unlike the other pickers, this one has no null checks and never calls setDialog. The
     * selection is reported only when Done is pressed, as adapter.getSelectedPosition() with null
     * view and text.
     */
    public static void showLanguageDialog(Context context,
                                          List<String> items,
                                          int defaultSelected,
                                          MaterialDialog.ListCallbackSingleChoice callback) {
        RadioSelectAdapter adapter = new RadioSelectAdapter(context, items, defaultSelected, callback);

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.lbl_select_language)
                .items(items)
                .positiveText(R.string.Done)
                .onPositive((d, which) -> {
                    callback.onSelection(d, null, adapter.getSelectedPosition(), null);
                }).build();

        // The builder's items make the dialog include a RecyclerView, whose layout manager and
        // adapter are then replaced so that the RadioSelectAdapter renders the rows.
        dialog.getRecyclerView().setLayoutManager(new LinearLayoutManager(context));
        dialog.getRecyclerView().setAdapter(adapter);

        styleDialog(dialog).show();
    }

    private static void incrementOverlayCancelCount(Context context) {
        // Read-modify-write with a default of 0, so the first cancel stores 1.
        int num = SharedPrefsUtils.get(context, COUNT_CANCEL_OVERLAY_PERMISSION, Integer.valueOf(0)).intValue();
        SharedPrefsUtils.put(context, COUNT_CANCEL_OVERLAY_PERMISSION, Integer.valueOf(++num));
    }

    private static boolean isOverlayPermissionDenied(Context context) {
        int num = SharedPrefsUtils.get(context, COUNT_CANCEL_OVERLAY_PERMISSION, Integer.valueOf(0)).intValue();
        // Counts 0 and 1 read as not denied; the second cancel and any later one read as denied.
        return num >= 2;
    }

    public static void showOverlayPermissionDialog(Context context,
                                                   boolean turnOffIfPermissionDenied) {

        // Returns without doing anything while a dialog opened by this method or by
        // showDailyNewsOffDialog is still showing.
        if (currentDialog != null && currentDialog.isShowing())
            return;

        // Acts only when the news feature is on and overlays are not yet allowed; otherwise
        // nothing is shown.
        if (WeatherNewsHelper.isEnabled(context)
                && !PermissionUtils.canDrawOverlays(context)) {

            // After two counted cancels, a caller passing true switches the news feature off
            // without asking again; passing false keeps showing the dialog.
            if (isOverlayPermissionDenied(context) && turnOffIfPermissionDenied) {
                WeatherNewsHelper.setEnabled(context, false);
                return;
            }

            currentDialog = DialogHelper.styleDialog(new MaterialDialog.Builder(context)
                    .title(R.string.lbl_today_weather_news)
                    .content(R.string.lbl_description_today_weather_news_permission)
                    .negativeText(R.string.button_cancel)
                    .onNegative((dialog, which) -> {
                        // Only this button raises the count; closing the dialog any other way
                        // leaves it unchanged, and granting does not reset it.
                        incrementOverlayCancelCount(context);
                    })
                    .positiveText(R.string.lbl_grant)
                    .onPositive((dialog, which) -> {
                        PermissionUtils.requestOverlayPermission(context);
                    })
                    .build());

            currentDialog.show();
        }
    }

    public static void showDailyNewsOffDialog(Context context,
                                              DialogInterface.OnDismissListener dismissListener) {

        // Shares the same guard as showOverlayPermissionDialog, so it does nothing while either
        // dialog is on screen.
        if (currentDialog != null && currentDialog.isShowing())
            return;

        // The negative button is the turn-off action and the positive one keeps the feature; the
        // dismiss listener runs after either choice or any other close.
        currentDialog = DialogHelper.styleDialog(new MaterialDialog.Builder(context)
                .title(R.string.lbl_daily_weather_news)
                .content(R.string.lbl_confirm_turn_off_weather_news)
                .negativeText(R.string.txt_turn_off)
                .onNegative((dialog, which) -> {
                    WeatherNewsHelper.setEnabled(context, false);
                })
                .positiveText(R.string.txt_keep)
                .dismissListener(dismissListener)
                .build());

        currentDialog.show();
    }
}
