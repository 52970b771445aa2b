/*
 * A single callback that LifecycleDispatcher.dispatch invokes once for every event it is given.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.lifecycle;

/**
 * Receives the lifecycle steps of the activity it was added to.
 */
public interface LifecycleObserver {

    void onLifecycleEvent(LifecycleEvent event);
}
