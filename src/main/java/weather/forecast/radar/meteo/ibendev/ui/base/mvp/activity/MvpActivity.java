/*
 * Base activity that builds a presenter for each screen through PresenterRegistry and forwards
 * lifecycle events to it. onCreate registers the subclass's presenter class under a fresh tag,
 * creates the presenter with this activity as its view, runs the superclass setup, then
 * initializes the presenter with this activity as context. Resume and pause reach the presenter
 * after the superclass; onDestroy closes both dialogs before destroying it.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity;

import android.content.Context;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.utils.DebugLog;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.DialogHelper;
import weather.forecast.radar.meteo.ibendev.ui.base.BaseActivity;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.PresenterRegistry;

public abstract class MvpActivity<P extends ActivityPresenter> extends BaseActivity implements ActivityView {

    /**
     * Static, so it holds the tag of the most recently created instance of any subclass.
     */
    private static String tag;
    public P presenter;
    private MaterialDialog loadingDialog;
    private MaterialDialog baseDialog;

    protected abstract Class<? extends BasePresenter> getPresenterClass();

    public Context getContext() {
        return this;
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is logged and swallowed, so the presenter may stay null or
        // the base dialog may never be built.
        try {
            // The timestamp keeps the registry key unique per activity instance.
            tag = getClass().getSimpleName() + System.currentTimeMillis();
            // Registration precedes creation because createPresenter looks the class up by the
            // tag; the presenter thus exists before super.onCreate runs.
            registerPresenter();
            initPresenter();
            super.onCreate(savedInstanceState);
            if (presenter != null)
                presenter.initialize(this.getContext());
            initBaseDialog();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    private void initBaseDialog() {
        baseDialog = DialogHelper.createOkDialog(this);
    }

    @Override
    public void showLoading() {
        // Closing any open dialog first keeps at most one loading or message dialog on screen,
        // since both reuse loadingDialog.
        hideLoading();
        try {
            loadingDialog = new MaterialDialog.Builder(this)
                    .content(R.string.lbl_please_wait)
                    .progress(true, 0)
                    .build();

            DialogHelper.styleDialog(loadingDialog).show();
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    @Override
    public void showMessage(String msg) {
        hideLoading();
        try {
            // The message shows in the same indeterminate progress dialog as loading, so
            // hideLoading also closes it.
            loadingDialog = new MaterialDialog.Builder(this)
                    .content(msg)
                    .progress(true, 0)
                    .build();

            DialogHelper.styleDialog(loadingDialog).show();
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }


    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissBaseDialog() {
        if (baseDialog != null && baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        dismissBaseDialog();
        // Dropping the references after dismissing keeps the finished activity's dialogs from
        // being held.
        loadingDialog = null;
        baseDialog = null;
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    private void initPresenter() {
        presenter = (P) PresenterRegistry.getInstance().createPresenter(tag, this);
    }

    private void registerPresenter() {
        PresenterRegistry.getInstance().registerPresenter(tag, getPresenterClass());
    }
}
