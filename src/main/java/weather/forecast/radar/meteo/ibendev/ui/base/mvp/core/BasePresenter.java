/*
 * Base presenter that holds its view only through a weak reference, so getView returns null once
 * the view is collected or after destroy; destroyed records that destroy ran.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.mvp.core;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<ViewTarget extends MvpView> implements Presenter {

    private WeakReference<ViewTarget> viewRef;
    protected boolean destroyed;

    public void attachView(MvpView view) {
        viewRef = new WeakReference(view);
    }

    public ViewTarget getView() {
        return viewRef == null ? null : viewRef.get();
    }

    @Override
    public void destroy() {
        viewRef.clear();
        viewRef = null;
        destroyed = true;
    }
}
