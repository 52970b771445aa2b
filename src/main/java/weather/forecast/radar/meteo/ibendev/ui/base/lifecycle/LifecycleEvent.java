/*
 * Only these five steps exist; there is no creation step to dispatch.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.lifecycle;

/**
 * Activity lifecycle steps passed on to observers.
 */
public enum LifecycleEvent {
    ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
}
