/*
 * Shows every widget style as a two-column grid of previews and lets the user open an add-widget
 * guide or the widget settings screen. initData fills the preview list and hands it to an
 * AppWidgetPreviewAdapter whose card taps call back into onPreviewClick. Tapping a card or the
 * guide menu item shows the guide fragment, sets its title and hides the guide item. onBackPressed
 * undoes the title and menu change while the back stack has entries, and the settings menu item
 * starts AppWidgetSettingActivity.
 */
package weather.forecast.radar.meteo.ibendev.ui.widget_guide;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.FeatureFlags;
import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.FragmentNavigator;
import weather.forecast.radar.meteo.ibendev.helpers.LocaleHelper;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AdBannerHolder;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AdManager;
import weather.forecast.radar.meteo.ibendev.ui.base.BaseActivity;

public class AppWidgetsGuideActivity extends BaseActivity implements AppWidgetPreviewAdapter.OnPreviewClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_app_widgets)
    RecyclerView rvAppWidgets;
    @BindView(R.id.fr_ads_container)
    FrameLayout frAdsContainer;

    /**
     * Set to this activity in initData and used for the adapter, the layout manager and the
     * settings intent.
     */
    private Context context;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why every use checks it first.
     */
    private Menu optionsMenu;
    private List<StepInfo> widgets = new ArrayList<>();
    private AppWidgetPreviewAdapter previewAdapter;

    @Override
    public void initData() {
        context = this;
        setSupportActionBar(toolbar);
        // setSupportActionBar just above is what makes getSupportActionBar return the toolbar
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The order matters: the list is filled before setupPreviewList builds the adapter from
        // it.
        loadWidgets();
        setupPreviewList();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    public void setupPreviewList() {
        // The adapter receives this activity as its click listener, so card taps land in
        // onPreviewClick.
        previewAdapter = new AppWidgetPreviewAdapter(context, widgets, this);
        // Two columns, so the sixteen previews form eight rows.
        rvAppWidgets.setLayoutManager(new GridLayoutManager(context, 2));
        rvAppWidgets.setAdapter(previewAdapter);
    }

    private void loadWidgets() {
        // Clearing first keeps a repeated call from doubling the entries.
        widgets.clear();
        String widgetPrefix = getString(R.string.lbl_widget);
        String transWidgetPrefix = getString(R.string.lbl_transparent_widget);

        // Each entry pairs a preview image, a label made of a localized prefix plus its size, and
        // a background. The first eight entries use the normal widget prefix and the last eight
        // the transparent one; for example, the second entry's label is the widget prefix followed
        // by " [4x2]".
        widgets.add(new StepInfo(R.drawable.widget_preview_4x1, widgetPrefix + " [4x1]", WeatherFormatter.getPreviewBackground()));
        widgets.add(new StepInfo(R.drawable.widget_preview_4x2, widgetPrefix + " [4x2]", WeatherFormatter.getPreviewBackground()));
        widgets.add(new StepInfo(R.drawable.widget_preview_4x3, widgetPrefix + " [4x3]", WeatherFormatter.getPreviewBackground()));
        widgets.add(new StepInfo(R.drawable.widget_preview_4x4, widgetPrefix + " [4x4]", WeatherFormatter.getPreviewBackground()));
        widgets.add(new StepInfo(R.drawable.widget_preview_5x1, widgetPrefix + " [5x1]", WeatherFormatter.getPreviewBackground()));
        widgets.add(new StepInfo(R.drawable.widget_preview_5x2, widgetPrefix + " [5x2]", WeatherFormatter.getPreviewBackground()));
        widgets.add(new StepInfo(R.drawable.widget_preview_5x3, widgetPrefix + " [5x3]", WeatherFormatter.getPreviewBackground()));
        widgets.add(new StepInfo(R.drawable.widget_preview_5x4, widgetPrefix + " [5x4]", WeatherFormatter.getPreviewBackground()));
        widgets.add(new StepInfo(R.drawable.preview_transparent_widget_4x1, transWidgetPrefix + " [4x1]", WeatherFormatter.getPreviewBackground()));
        widgets.add(new StepInfo(R.drawable.preview_transparent_widget_4x2, transWidgetPrefix + " [4x2]", WeatherFormatter.getPreviewBackground()));
        widgets.add(new StepInfo(R.drawable.preview_transparent_widget_4x3, transWidgetPrefix + " [4x3]", WeatherFormatter.getPreviewBackground()));
        widgets.add(new StepInfo(R.drawable.preview_transparent_widget_4x4, transWidgetPrefix + " [4x4]", WeatherFormatter.getPreviewBackground()));
        widgets.add(new StepInfo(R.drawable.preview_transparent_widget_5x1, transWidgetPrefix + " [5x1]", WeatherFormatter.getPreviewBackground()));
        widgets.add(new StepInfo(R.drawable.preview_transparent_widget_5x2, transWidgetPrefix + " [5x2]", WeatherFormatter.getPreviewBackground()));
        widgets.add(new StepInfo(R.drawable.preview_transparent_widget_5x3, transWidgetPrefix + " [5x3]", WeatherFormatter.getPreviewBackground()));
        widgets.add(new StepInfo(R.drawable.preview_transparent_widget_5x4, transWidgetPrefix + " [5x4]", WeatherFormatter.getPreviewBackground()));
    }

    /**
     * Shows the guide on how to add a weather widget
     */
    public synchronized void showGuideFragment() {
        // Called from both a card tap and the guide menu item. The back stack is cleared first,
        // and then the guide fragment is shown in the fragment container.
        FragmentNavigator.clearBackStack(getSupportFragmentManager());
        FragmentNavigator.showFragment(AppWidgetsGuideFragment.newInstance(), true, getSupportFragmentManager(), R.id.fragment_container);
        getSupportActionBar().setTitle(R.string.lbl_how_to_add_widget);
        // The menu may not exist yet, and in that case hiding the guide item is skipped.
        if (null != optionsMenu) {
            optionsMenu.findItem(R.id.action_widget_guide).setVisible(false);
        }
    }

    private void loadAds() {
        // Called from onResume, so the banner is reattached each time the screen comes back, and
        // only when ads are enabled.
        if (FeatureFlags.adsEnabled) {
            AdManager.attachBannerView(frAdsContainer, AdBannerHolder.banner);
        }
    }

    @Override
    public void onPreviewClick() {
        showGuideFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.widget_guide_menu, menu);
        this.optionsMenu = menu;
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_widget_guide:
                showGuideFragment();
                return true;
            case R.id.action_widget_settings:
                // Settings open as a separate activity, not a fragment, so this screen's title and
                // menu are left as they are.
                Intent intent = new Intent(context, AppWidgetSettingActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Only when the back stack is not empty are the guide item and the list title restored before
        // the default back handling.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (null != optionsMenu) {
                optionsMenu.findItem(R.id.action_widget_guide).setVisible(true);
            }
            getSupportActionBar().setTitle(R.string.lbl_app_widgets);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so leaving the guide this way also restores the title and
        // the menu item.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_weather_widget;
    }

    @Override
    public void initViews() {
    }
}
