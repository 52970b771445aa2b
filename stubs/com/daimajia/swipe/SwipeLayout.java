// Small replacement for daimajia SwipeLayout (AndroidSwipeLayout, not served): only the members the app calls.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A FrameLayout whose last child is the surface. A horizontal drag toward an enabled edge that has a
 * view (addDrag) moves the surface and reveals that view: with PullOut the view slides in beside the
 * surface, with LayDown it stays under it. On release the surface opens fully when dragged past half
 * the view's width, else it closes. Listeners hear of the start, each move, the release, open and close.
 * Only the left and right edges drag.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    public enum DragEdge {
        Left, Top, Right, Bottom
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private final boolean[] edgeEnabled = {true, true, true, true};
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private DragEdge currentEdge = DragEdge.Right;
    private int offset;
    private int startOffset;
    private float downX;
    private float downY;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        applyOffset();
    }

    public void addDrag(DragEdge edge, View child) {
        dragViews.put(edge, child);
        applyOffset();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        edgeEnabled[DragEdge.Left.ordinal()] = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        edgeEnabled[DragEdge.Right.ordinal()] = enabled;
    }

    public void setTopSwipeEnabled(boolean enabled) {
        edgeEnabled[DragEdge.Top.ordinal()] = enabled;
    }

    public void setBottomSwipeEnabled(boolean enabled) {
        edgeEnabled[DragEdge.Bottom.ordinal()] = enabled;
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** How far the surface moves when open: the edge view's width, or this layout's. */
    private int openDistance() {
        View view = dragViews.get(currentEdge);
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : getWidth();
        return Math.max(width, 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    /**
     * Places the surface at the offset, and the edge views beside it (PullOut) or under it (LayDown). While
     * closed every edge view waits on its own side; while moved only the current edge's view follows.
     */
    private void applyOffset() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        surface.setTranslationX(offset);
        for (Map.Entry<DragEdge, View> entry : dragViews.entrySet()) {
            View view = entry.getValue();
            if (view == null || view == surface || (offset != 0 && entry.getKey() != currentEdge)) {
                continue;
            }
            int width = view.getWidth() > 0 ? view.getWidth() : getWidth();
            view.setTranslationX(showMode == ShowMode.LayDown ? 0
                    : entry.getKey() == DragEdge.Left ? offset - width : offset + width);
        }
    }

    /** The edge a drag of dx reveals, or null when that edge can't be dragged. */
    private DragEdge edgeFor(float dx) {
        if (offset != 0) {
            return currentEdge;
        }
        DragEdge edge = dx > 0 ? DragEdge.Left : DragEdge.Right;
        return edgeEnabled[edge.ordinal()] && dragViews.get(edge) != null ? edge : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfNeeded(ev);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfNeeded(ev);
                }
                if (dragging) {
                    moveTo(ev.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return;
        }
        DragEdge edge = edgeFor(dx);
        if (edge == null) {
            return;
        }
        currentEdge = edge;
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (offset == 0) {
                listener.onStartOpen(this);
            } else {
                listener.onStartClose(this);
            }
        }
    }

    private void moveTo(float dx) {
        int distance = openDistance();
        int target = Math.round(startOffset + dx);
        offset = currentEdge == DragEdge.Left ? Math.max(0, Math.min(distance, target))
                : Math.max(-distance, Math.min(0, target));
        applyOffset();
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onUpdate(this, offset, 0);
        }
    }

    /**
     * On release the surface jumps straight to fully open or closed, and onOpen or onClose fires
     * at once. The library's SwipeLayout slides there with an animation and also lets a fast fling
     * decide. Here the velocity only reaches onHandRelease.
     */
    private void release() {
        float xvel = 0f;
        float yvel = 0f;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            xvel = velocityTracker.getXVelocity();
            yvel = velocityTracker.getYVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onHandRelease(this, xvel, yvel);
        }
        int distance = openDistance();
        boolean open = Math.abs(offset) > distance / 2;
        offset = open ? (currentEdge == DragEdge.Left ? distance : -distance) : 0;
        applyOffset();
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onUpdate(this, offset, 0);
            if (open) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }
}
