/*
 * Receives a request's outcome: a success flag and the response or error data.
 */
package weather.forecast.radar.meteo.ibendev.network;

public interface MoreAppsCallback {
    void onResult(boolean success, Object data);
}
