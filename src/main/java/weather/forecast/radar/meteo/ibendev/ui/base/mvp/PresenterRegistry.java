/*
 * Maps string tags to presenter classes and builds presenters from them by reflection. Screens
 * register a tag, then ask for a presenter under it, which gets the view through attachView; one
 * shared instance holds the map for all callers.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.mvp;

import java.util.HashMap;

import com.utils.DebugLog;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.core.BasePresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.core.MvpView;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.core.Presenter;

public class PresenterRegistry {

    private static PresenterRegistry instance;

    /**
     * Entries are never removed, so each distinct tag adds one for the life of the process.
     */
    private HashMap<String, Class<?>> presenterClasses = new HashMap<>();

    private PresenterRegistry() {

    }

    public static PresenterRegistry getInstance() {
        if (instance == null)
            synchronized (PresenterRegistry.class) {
                instance = new PresenterRegistry();
            }
        return instance;
    }

    public PresenterRegistry registerPresenter(String tag, Class<?> presenterClass) {
        // The first class registered under a tag is kept; later calls with that tag change
        // nothing. Returning this lets calls chain.
        if (!presenterClasses.containsKey(tag))
            presenterClasses.put(tag, presenterClass);
        return this;
    }

    /**
     * The class needs a public no-argument constructor. An unknown tag or failed construction goes
     * to DebugLog.logException and returns null, so callers check for null.
     */
    public synchronized Presenter createPresenter(String tag, MvpView view) {
        Class<?> presenterClass = presenterClasses.get(tag);
        BasePresenter presenter = null;
        try {
            presenter = (BasePresenter) presenterClass.newInstance();
            presenter.attachView(view);
        } catch (InstantiationException | IllegalAccessException | NullPointerException e) {
            DebugLog.logException(e);
        }
        return presenter;
    }
}
