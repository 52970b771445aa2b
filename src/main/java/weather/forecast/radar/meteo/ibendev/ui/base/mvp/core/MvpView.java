/*
 * Marker type for any view a presenter can attach to.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.mvp.core;

public interface MvpView {}
