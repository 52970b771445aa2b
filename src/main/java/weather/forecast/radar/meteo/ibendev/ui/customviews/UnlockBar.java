/*
 * knobOffset holds the knob's left edge and changes only during a drag that began on the knob;
 * onDraw paints the track, the label and the knob from it. The view's size sets the geometry: the
 * knob radius is half the height, and the knob can travel the width minus its diameter.
 */
package weather.forecast.radar.meteo.ibendev.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import weather.forecast.radar.meteo.ibendev.R;

/**
 * A slide-to-unlock bar: the knob is dragged from the left end; let go past nine tenths of the
 * track, it reports the unlock, otherwise it goes back to the start.
 */
public class UnlockBar extends View {

    public interface OnUnlockListener {
        void onUnlock();
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private OnUnlockListener listener;
    private float knobOffset;
    private boolean dragging;

    public UnlockBar(Context context) {
        this(context, null);
    }

    public UnlockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An alpha of 0x66 makes the track translucent black.
        trackPaint.setColor(0x66000000);
        knobPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The size is 14 sp, so the label follows the user's font scale.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        this.listener = listener;
    }

    public void reset() {
        knobOffset = 0;
        dragging = false;
        invalidate();
    }

    private float getKnobRadius() {
        return getHeight() / 2f;
    }

    private float getMaxOffset() {
        // Example: a 600 × 100 px bar gives r = 50, a maximum offset of 500 and an unlock
        // threshold of 450.
        return getWidth() - 2 * getKnobRadius();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = getKnobRadius();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts only at or left of the knob's right edge. Returning false means
                // no further events of that gesture arrive.
                dragging = event.getX() <= knobOffset + 2 * r;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Centers the knob under the finger, clamped to the range 0 to the maximum
                    // offset.
                    knobOffset = Math.max(0, Math.min(getMaxOffset(), event.getX() - r));
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A CANCEL, or an UP from a drag that never started, never unlocks.
                boolean unlocked = dragging && event.getActionMasked() == MotionEvent.ACTION_UP
                        && knobOffset >= getMaxOffset() * 0.9f;
                // The reset comes before the listener, so the knob is back at the start whatever
                // the listener does.
                reset();
                if (unlocked && listener != null) listener.onUnlock();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getKnobRadius();
        track.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(track, r, r, trackPaint);
        canvas.drawText(getContext().getString(R.string.lbl_slide_to_unlock), getWidth() / 2f,
                r - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        // The knob is drawn at 85% of r, which leaves a rim of track around it.
        canvas.drawCircle(knobOffset + r, r, r * 0.85f, knobPaint);
    }
}
