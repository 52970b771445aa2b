/*
 * Each attach builds and starts a new animator that scales the view between 1 and 1.15 on both
 * axes, and each detach cancels it.
 */
package weather.forecast.radar.meteo.ibendev.ui.customviews.kenburnsview;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture slowly zooms in and out while the view is attached.
 */
public class KenBurnsView extends ImageView {
    private ObjectAnimator animator;

    public KenBurnsView(Context context) {
        this(context, null);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Crop scaling fills the bounds, so no empty edges appear while the view scales.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.15f), PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.15f));
        // Each direction takes 15 s, so with REVERSE and INFINITE one zoom in and out takes 30 s
        // and never ends on its own.
        animator.setDuration(15000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animation, which would otherwise keep running after the view leaves
        // the window.
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
