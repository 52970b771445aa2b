package weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.utils.DebugLog;

import weather.forecast.radar.meteo.ibendev.ui.base.BaseFragment;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.PresenterRegistry;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.MvpActivity;

/**
 * Presenter fragment on BaseFragment that builds its presenter only while rootView is null.
 */
public abstract class PresenterFragment<P extends FragmentPresenter> extends BaseFragment implements FragmentView {

    private static String tag;
    private MvpActivity parentActivity;
    public P presenter;

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves parentActivity null, and loading calls then do nothing.
        if (context instanceof MvpActivity) {
            this.parentActivity = (MvpActivity) context;
        }
    }

    /**
     * Built by reflection, so the class needs a public no-argument constructor.
     */
    protected abstract Class<? extends BasePresenter> getPresenterClass();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The view is created once and reused; the presenter is set up only then.
            if (rootView == null) {
                // The plain class name is the registry key, shared by all instances of this class.
                tag = getClass().getSimpleName();
                registerPresenter();
                // The presenter exists before super.onCreateView runs; initialize comes only after that call
                // returns.
                initPresenter();
                super.onCreateView(inflater, container, savedInstanceState);
                if (presenter != null) {
                    presenter.initialize(this.getContext());
                }
            }
            return rootView;
        } catch (Exception e) {
            // On any failure the result of a plain super.onCreateView call is returned; the presenter may
            // then be null or never initialized.
            DebugLog.logException(e);
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        // The host's dialogs close before super.onDestroy() runs; the presenter is destroyed only after
        // it.
        if (parentActivity != null) {
            parentActivity.dismissBaseDialog();
        }
        if (parentActivity != null) {
            parentActivity.hideLoading();
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwarded only when the flag is true, once for each such call.
        if (isVisibleToUser && presenter != null)
            presenter.onUserVisible();
    }

    @Override
    public void onResume() {
        // Superclass first, then the presenter, as in onPause.
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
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
        return getActivity();
    }

    private void initPresenter() {
        presenter = (P) PresenterRegistry.getInstance().createPresenter(tag, this);
    }

    private void registerPresenter() {
        PresenterRegistry.getInstance().registerPresenter(getClass().getSimpleName(), getPresenterClass());
    }
}
