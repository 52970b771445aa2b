/*
 * Binds the navigation drawer fragment's views and click handlers from its inflated layout, and
 * later releases them. The constructor looks up each view by id, stores typed references in the
 * fragment's fields, and attaches debouncing click listeners that call the fragment's handler
 * methods. Most menu rows share one handler that receives the clicked view. Each clickable view is
 * also kept in a private field so that unbind can detach its listener. unbind may run only once
 * after construction, because a second call throws.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.navigation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weather.forecast.radar.meteo.ibendev.R;

public class NavigationDrawerFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets this to null, which is how a repeated unbind is
     * detected.
     */
    private NavigationDrawerFragment target;

    /**
     * Each of these holds the view that owns one click listener, so unbind can remove it. This
     * includes rows that have a handler but no fragment field.
     */
    private View viewGetFullVersion;
    private View viewAutoStartInfo;
    private View viewMore;
    private View viewRate;
    private View viewWeatherRadar;
    private View viewAutoStartManager;
    private View viewHome;
    private View viewLocation;
    private View viewWeatherWidgets;
    private View viewUnitSettings;
    private View viewLanguagesSettings;
    private View viewReportProblem;
    private View viewMoreApp;
    private View viewShare;

    /**
     * Every lookup is required, so a layout missing any of these ids fails here with an
     * IllegalStateException naming the field or method instead of leaving a null field.
     */
    public NavigationDrawerFragment_ViewBinding(final NavigationDrawerFragment target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view: it is found once, optionally cast into
        // a field, kept for unbinding and given a listener.
        View view;
        // findRequiredViewAsType both finds and casts, so a view with this id but of the wrong
        // class fails at bind time rather than at first use.
        target.tgLockScreen = Utils.findRequiredViewAsType(source, R.id.tg_lock_screen, "field 'tgLockScreen'", ToggleButton.class);
        target.tgDailyNotification = Utils.findRequiredViewAsType(source, R.id.tg_daily_notification, "field 'tgDailyNotification'", ToggleButton.class);
        target.tgNotifiOngoing = Utils.findRequiredViewAsType(source, R.id.tg_notifi_ongoing, "field 'tgNotifiOngoing'", ToggleButton.class);
        target.tgDailyWeatherNews = Utils.findRequiredViewAsType(source, R.id.tg_daily_weather_news, "field 'tgDailyWeatherNews'", ToggleButton.class);
        target.tgDarkBackground = Utils.findRequiredViewAsType(source, R.id.tg_dark_background, "field 'tgDarkBackground'", ToggleButton.class);
        target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
        target.tvMoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMoreAddress'", TextView.class);
        // Looked up untyped first because the same view is both cast into a field and given a
        // listener. The description names both so the failure message shows which binding needed
        // it.
        view = Utils.findRequiredView(source, R.id.lnl_get_full_version, "field 'lnlGetFullVersion' and method 'onClickNavigation'");
        target.lnlGetFullVersion = Utils.castView(view, R.id.lnl_get_full_version, "field 'lnlGetFullVersion'", LinearLayout.class);
        viewGetFullVersion = view;
        // DebouncingOnClickListener ignores a click that arrives before the main thread runs the
        // re-enable step posted by the previous click. Its flag is shared by all such listeners,
        // so tapping two rows at nearly the same moment fires only the first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view so the shared handler can tell which row was tapped.
                target.onClickNavigation(v);
            }
        });
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
        // The found view is assigned to the field directly, without castView, so that field
        // receives a plain View.
        view = Utils.findRequiredView(source, R.id.iv_auto_start_info, "field 'ivAutoStartInfo' and method 'onClickAutoStartInfo'");
        target.ivAutoStartInfo = view;
        viewAutoStartInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAutoStartInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_more, "field 'lnlMore' and method 'onClickMoreAddress'");
        target.lnlMore = Utils.castView(view, R.id.lnl_more, "field 'lnlMore'", LinearLayout.class);
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMoreAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_rate, "field 'lnlRate' and method 'onClickNavigation'");
        target.lnlRate = Utils.castView(view, R.id.lnl_rate, "field 'lnlRate'", LinearLayout.class);
        viewRate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        // This id is bound only as a field. The auto-start click handler sits on the separate
        // ll_auto_start_manager id below.
        target.rllAutoStartManager = Utils.findRequiredViewAsType(source, R.id.rl_auto_start_manager, "field 'rllAutoStartManager'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rll_weather_radar, "field 'rllWeatherRadar' and method 'onClickNavigation'");
        target.rllWeatherRadar = Utils.castView(view, R.id.rll_weather_radar, "field 'rllWeatherRadar'", RelativeLayout.class);
        viewWeatherRadar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        // Bound only for its click: no fragment field receives this view, and the private
        // reference exists just so unbind can clear the listener.
        view = Utils.findRequiredView(source, R.id.ll_auto_start_manager, "method 'showDialogAutoStartManager'");
        viewAutoStartManager = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDialogAutoStartManager();
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_home, "method 'onClickHome'");
        viewHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHome();
            }
        });
        // This row and the following rows all route to onClickNavigation, the same handler used by
        // the full-version, rate and radar rows.
        view = Utils.findRequiredView(source, R.id.lnl_location, "method 'onClickNavigation'");
        viewLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_weather_widgets, "method 'onClickNavigation'");
        viewWeatherWidgets = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_unit_settings, "method 'onClickNavigation'");
        viewUnitSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_languages_settings, "method 'onClickNavigation'");
        viewLanguagesSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_report_problem, "method 'onClickNavigation'");
        viewReportProblem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_more_app, "method 'onClickNavigation'");
        viewMoreApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_share, "method 'onClickNavigation'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local first so the fragment's fields can still be cleared after this.target
        // is nulled.
        NavigationDrawerFragment target = this.target;
        // After a first unbind, target is null, so a second call throws instead of touching views
        // that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls all fifteen fields the constructor set, so the fragment no longer refers to the
        // old view hierarchy.
        target.tgLockScreen = null;
        target.tgDailyNotification = null;
        target.tgNotifiOngoing = null;
        target.tgDailyWeatherNews = null;
        target.tgDarkBackground = null;
        target.rvAddress = null;
        target.tvMoreAddress = null;
        target.lnlGetFullVersion = null;
        target.tvVersion = null;
        target.ivMore = null;
        target.ivAutoStartInfo = null;
        target.lnlMore = null;
        target.lnlRate = null;
        target.rllAutoStartManager = null;
        target.rllWeatherRadar = null;

        // Each listener is removed before its reference is dropped. The anonymous listener
        // captures the fragment, so the view would otherwise keep the fragment reachable.
        viewGetFullVersion.setOnClickListener(null);
        viewGetFullVersion = null;
        viewAutoStartInfo.setOnClickListener(null);
        viewAutoStartInfo = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
        viewRate.setOnClickListener(null);
        viewRate = null;
        viewWeatherRadar.setOnClickListener(null);
        viewWeatherRadar = null;
        viewAutoStartManager.setOnClickListener(null);
        viewAutoStartManager = null;
        viewHome.setOnClickListener(null);
        viewHome = null;
        viewLocation.setOnClickListener(null);
        viewLocation = null;
        viewWeatherWidgets.setOnClickListener(null);
        viewWeatherWidgets = null;
        viewUnitSettings.setOnClickListener(null);
        viewUnitSettings = null;
        viewLanguagesSettings.setOnClickListener(null);
        viewLanguagesSettings = null;
        viewReportProblem.setOnClickListener(null);
        viewReportProblem = null;
        viewMoreApp.setOnClickListener(null);
        viewMoreApp = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
    }
}
