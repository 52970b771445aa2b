/*
 * Lifecycle contract: initialize receives a context after creation, destroy ends the presenter.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.mvp.core;

import android.content.Context;

public interface Presenter {

    void initialize(Context context);

    void destroy();
}
