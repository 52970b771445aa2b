/*
 * Base for the app's activities. onCreate runs a fixed setup order: transition, the subclass's
 * layout, view binding, `initViews`, `initData`, then the optional dark background; any failure is
 * logged and the activity is finished. The context is wrapped by LocaleHelper, and a tap outside a
 * focused EditText hides the keyboard. Lifecycle callbacks are forwarded to a dispatcher that
 * exists only after the first observer is added. Resume and pause are reported to BaseApplication.
 */
package weather.forecast.radar.meteo.ibendev.ui.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.utils.DebugLog;

import weather.forecast.radar.meteo.ibendev.BaseApplication;
import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.LocaleHelper;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.lifecycle.LifecycleDispatcher;
import weather.forecast.radar.meteo.ibendev.ui.base.lifecycle.LifecycleEvent;
import weather.forecast.radar.meteo.ibendev.ui.base.lifecycle.LifecycleObserver;

public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    private LifecycleDispatcher lifecycleDispatcher;
    /**
     * Only set when the layout has a view with id iv_dark_background; otherwise it is null and
     * updateDarkBackground does nothing.
     */
    private ImageView darkBackground;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.setLocale(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here applies the locale before any resources are read; onConfigurationChanged
        // reapplies it when a configuration change reaches the running activity.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Focus is read before dispatch, so the keyboard check only runs if an EditText had
            // focus when the touch arrived.
            View v = getCurrentFocus();
            boolean ret = super.dispatchTouchEvent(ev);
            if (v instanceof EditText) {
                View w = getCurrentFocus();
                if (w == null) return false;
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Converts raw screen coordinates into w's parent space, the same space as getLeft
                // and getRight. With w at screen x 100 and left 20, a raw x of 50 gives 50 + 20 -
                // 100 = -30, which is left of 20, so the tap is outside.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];
                if (ev.getAction() == MotionEvent.ACTION_UP &&
                        (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null)
                            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        DebugLog.logError(e);
                    }
                }
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A failure anywhere in setup is logged, and the half set up activity is closed.
        try {
            super.onCreate(savedInstanceState);

            overrideTransition();
            setContentView(getLayoutId());
            // Binding needs the content view set first, and initViews runs after it so the bound
            // fields are already filled.
            unbinder = ButterKnife.bind(this);

            initViews();
            initData();

            darkBackground = findViewById(R.id.iv_dark_background);
            updateDarkBackground();

        } catch (Exception e) {
            DebugLog.logError(e);
            finish();
        }
    }

    public void onFragmentAttached() {

    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    /**
     * The dispatcher is created on the first observer; until then dispatchLifecycle does nothing.
     */
    public void addLifecycleObserver(LifecycleObserver observer) {
        if (lifecycleDispatcher == null) {
            lifecycleDispatcher = new LifecycleDispatcher();
        }
        lifecycleDispatcher.addObserver(observer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.dispatchLifecycle(LifecycleEvent.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.dispatchLifecycle(LifecycleEvent.ON_RESUME);
        BaseApplication.activate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.dispatchLifecycle(LifecycleEvent.ON_PAUSE);
        BaseApplication.deactivate();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.dispatchLifecycle(LifecycleEvent.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        // Dispatched before unbinding, so observers get ON_DESTROY while the bound views are still
        // attached.
        this.dispatchLifecycle(LifecycleEvent.ON_DESTROY);

        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    private void dispatchLifecycle(LifecycleEvent event) {
        if (lifecycleDispatcher != null) {
            this.lifecycleDispatcher.dispatch(event);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void overrideTransition() {
        // @TargetApi only silences lint; this runtime check is what keeps the call off older
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }

    protected void updateDarkBackground() {
        if (darkBackground == null) {
            return;
        }

        // The preference is read on each call, so subclasses can call this again after the setting
        // changes.
        if (AppPreferences.getInstance().isDarkBackgroundEnabled()) {
            darkBackground.setVisibility(View.VISIBLE);
        } else {
            darkBackground.setVisibility(View.GONE);
        }
    }
}
