/*
 * Dialog-fragment base that builds a presenter through PresenterRegistry each time its view is
 * created and forwards lifecycle events to it. onAttach keeps the host when it is an MvpActivity;
 * loading calls and the cleanup in onDestroy go to that host and do nothing otherwise. Resume,
 * pause and becoming visible to the user reach the presenter after the superclass handles them.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.PresenterRegistry;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.MvpActivity;

public abstract class MvpFragment<P extends FragmentPresenter> extends DialogFragment implements FragmentView {

    /**
     * Static and set to the simple class name, so every instance of one subclass uses the same
     * tag.
     */
    private static String tag;
    private MvpActivity parentActivity;
    public P presenter;

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MvpActivity) {
            this.parentActivity = (MvpActivity) context;
        }
    }

    protected abstract Class<? extends BasePresenter> getPresenterClass();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration keys on the same simple name as tag, so createPresenter finds it; only the
        // first registration of a name is stored.
        tag = getClass().getSimpleName();
        registerPresenter();
        initPresenter();
        if (presenter != null) {
            presenter.initialize(this.getContext());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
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
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible triggers the callback, and only once a presenter exists; hints
        // set before onCreateView are not forwarded.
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
        // Returns the hosting activity, which is null before attach or after detach.
        return getActivity();
    }

    private void initPresenter() {
        presenter = (P) PresenterRegistry.getInstance().createPresenter(tag, this);
    }

    private void registerPresenter() {
        PresenterRegistry.getInstance().registerPresenter(getClass().getSimpleName(), getPresenterClass());
    }
}
