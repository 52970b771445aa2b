package weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.h;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.PresenterRegistry;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.MvpActivity;

/**
 * Fragment base with a registry-built presenter; loading and dialog calls go to the host when it
 * is an MvpActivity.
 */
public abstract class MvpFragment<P extends FragmentPresenter> extends h implements FragmentView {

    private static String tag;
    private MvpActivity parentActivity;
    public P presenter;

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void a(Context context) {
        super.a(context);
        // Any other host leaves parentActivity null, and loading calls then do nothing.
        if (context instanceof MvpActivity) {
            this.parentActivity = (MvpActivity) context;
        }
    }

    /**
     * Built by reflection, so the class needs a public no-argument constructor.
     */
    protected abstract Class<? extends BaseFragmentPresenter> getPresenterClass();

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The plain class name is the key, so all instances of one fragment class share one
        // registry entry.
        tag = getClass().getSimpleName();
        // Must precede initPresenter, which looks the class up by this tag.
        registerPresenter();
        initPresenter();
        if (presenter != null) {
            presenter.initialize(this.getContext());
        }
        return super.a(inflater, container, savedInstanceState);
    }

    @Override
    public void A() {
        // The host's dialogs close before super.A() runs; the presenter is destroyed only after
        // it.
        if (parentActivity != null) {
            parentActivity.dismissBaseDialog();
        }
        if (parentActivity != null) {
            parentActivity.hideLoading();
        }
        super.A();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void z() {
        super.z();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void y() {
        super.y();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void c(boolean isVisibleToUser) {
        super.c(isVisibleToUser);
        // Forwarded only when the flag is true, once for each such call.
        if (isVisibleToUser && presenter != null)
            presenter.onUserVisible();
    }

    @Override
    public void showLoading() {
        if (parentActivity != null) {
            parentActivity.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (parentActivity != null) {
            parentActivity.hideLoading();
        }
    }

    public Context getContext() {
        return n();
    }

    private void initPresenter() {
        presenter = (P) PresenterRegistry.getInstance().createPresenter(tag, this);
    }

    private void registerPresenter() {
        PresenterRegistry.getInstance().registerPresenter(getClass().getSimpleName(), getPresenterClass());
    }
}
