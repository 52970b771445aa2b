/*
 * Ties the core presenter to an Android context. initialize saves the context, then calls onAttach
 * and then start; destroy calls onDetach and only then the core teardown. Every hook is empty, so
 * subclasses override only the ones they need.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity;

import android.content.Context;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.core.MvpView;

/**
 * Activity presenter base: keeps the context and runs the onAttach/start and onDetach hooks from
 * initialize and destroy.
 */
public abstract class BasePresenter<V extends MvpView> extends weather.forecast.radar.meteo.ibendev.ui.base.mvp.core.BasePresenter<V>
        implements ActivityPresenter {

    protected Context context;

    @Override
    public void initialize(Context context) {
        // Stored before onAttach, so hooks and all later calls can read the field.
        this.context = context;
        onAttach(context);
        start();
    }

    @Override
    public void destroy() {
        // Subclass cleanup in onDetach runs before the core presenter's destroy.
        onDetach();
        super.destroy();
    }

    public void onAttach(Context context) {
    }

    public void start() {
    }

    public void onDetach() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
