/*
 * Callbacks the lock screen pager uses to report an unlock, an interaction and a touch-down.
 */
package weather.forecast.radar.meteo.ibendev.ui.lockscreen;

public interface LockScreenCallback {
    void onUnlock();
    void onInteraction();
    void onTouchDown();
}
