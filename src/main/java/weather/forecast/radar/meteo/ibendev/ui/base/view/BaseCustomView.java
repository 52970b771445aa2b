/*
 * Declares only the one-argument constructor and calls neither abstract method itself, so setup
 * happens only when a subclass calls initView.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of views that inflate their own content; subclasses call initView once their fields are
 * set.
 */
public abstract class BaseCustomView extends FrameLayout {

    public BaseCustomView(Context context) {
        super(context);
    }

    public abstract void initView();

    protected abstract void setupRecyclerView();
}
