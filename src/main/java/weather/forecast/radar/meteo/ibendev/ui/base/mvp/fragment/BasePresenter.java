/*
 * Works like the activity presenter base but has no start hook. initialize saves the context and
 * calls onAttach; destroy calls onDetach before the core teardown. It adds an empty onUserVisible
 * hook.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment;

import android.content.Context;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.core.MvpView;

/**
 * Fragment presenter base: keeps the context and runs the onAttach and onDetach hooks from
 * initialize and destroy.
 */
public abstract class BasePresenter<V extends MvpView> extends weather.forecast.radar.meteo.ibendev.ui.base.mvp.core.BasePresenter<V>
        implements FragmentPresenter {

    protected Context context;

    @Override
    public void initialize(Context context) {
        // Set before onAttach, so an override of onAttach can already use the field.
        this.context = context;
        onAttach(context);
    }

    @Override
    public void destroy() {
        onDetach();
        super.destroy();
    }

    public void onAttach(Context context) {
    }

    public void onDetach() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onUserVisible() {
    }
}
