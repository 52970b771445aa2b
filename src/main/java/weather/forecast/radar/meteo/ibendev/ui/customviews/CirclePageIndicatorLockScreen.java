/*
 * Measures itself from the pager's page count and the radius, draws one circle per page with
 * centers three radii apart, and repaints when the pager reports a new selection. Without a pager,
 * or with a pager that has no adapter, the count is zero and only padding is measured, so
 * setViewPager must be called before anything shows.
 */
package weather.forecast.radar.meteo.ibendev.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one per page of a ViewPager: each is outlined, and the current page's is filled.
 */
public class CirclePageIndicatorLockScreen extends View implements ViewPager.OnPageChangeListener {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicatorLockScreen(Context context) {
        this(context, null);
    }

    public CirclePageIndicatorLockScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 4 dp in pixels: on a density of 2 that is 8 px, and the stroke is
        // a third of it, about 2.67 px. setRadius does not change the stroke width later.
        radius = 4 * getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 3);
        strokePaint.setColor(Color.WHITE);
        fillPaint.setColor(Color.WHITE);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Unregisters from the previous pager so that pager no longer moves currentPage.
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(this);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Starts from the pager's current item, because no onPageSelected call arrives for a page
        // that is already shown.
        currentPage = viewPager.getCurrentItem();
        requestLayout();
    }

    private int getPageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Each circle has diameter 2r, with gaps of r, plus 2 px. For three pages, r = 8 and no
        // padding: 48 + 16 + 2 = 66 px wide and 18 px high.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius + 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < getPageCount(); i++) {
            // The 1 px offset matches the 2 px added in onMeasure. Centers step by 3r, so with r =
            // 8 they sit at 9, 33 and 57, and the last circle ends at 65.
            float cx = getPaddingLeft() + 1 + radius + i * 3 * radius;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection change redraws; a change in page count is not re-measured here.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
