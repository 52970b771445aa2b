/*
 * Holds observers in an ArrayList and, on dispatch, calls each one synchronously on the caller's
 * thread before returning.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes each lifecycle step to the observers, in the order they were added.
 */
public class LifecycleDispatcher {

    /**
     * The list never shrinks and allows duplicates, so an observer added twice gets every event
     * twice.
     */
    private final List<LifecycleObserver> observers = new ArrayList<>();

    public void addObserver(LifecycleObserver observer) {
        observers.add(observer);
    }

    public void dispatch(LifecycleEvent event) {
        for (LifecycleObserver observer : observers) {
            observer.onLifecycleEvent(event);
        }
    }
}
