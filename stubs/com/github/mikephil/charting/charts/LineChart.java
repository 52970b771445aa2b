// Small replacement for MPAndroidChart (com.github.PhilJay, not served): only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws each data set as a line through its entries, with the area below filled by the set's fill
 * drawable, and each value's label above its point. The x range is the entries' range; the y range is
 * the left axis's fixed range, else the entries' range. Enabled axes draw their line and grid lines.
 * This replacement has no touch, drag or zoom.
 */
public class LineChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean drawGridBackground;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data or no data sets nothing at all is drawn, whereas MPAndroidChart draws its
        // no-data text in the middle of the view.
        if (data == null || data.getDataSetCount() == 0) {
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        float textSize = 0f;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            textSize = Math.max(textSize, dp(set.getValueTextSize()));
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            return;
        }
        yMin = axisLeft.getAxisMinimum(yMin);
        yMax = axisLeft.getAxisMaximum(yMax);
        // Room for the labels above the top point and half a label at each side.
        RectF content = viewPortHandler.getContentRect();
        content.set(getPaddingLeft() + textSize, getPaddingTop() + textSize + dp(6),
                getWidth() - getPaddingRight() - textSize, getHeight() - getPaddingBottom() - dp(2));
        float xRange = xMax > xMin ? xMax - xMin : 1f;
        float yRange = yMax > yMin ? yMax - yMin : 1f;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(content, paint);
        }
        // Each enabled axis draws only its line and grid lines here, while MPAndroidChart also
        // draws the axis value labels.
        drawAxis(canvas, xAxis, content.left, content.bottom, content.right, content.bottom, true);
        drawAxis(canvas, axisLeft, content.left, content.top, content.left, content.bottom, false);
        drawAxis(canvas, axisRight, content.right, content.top, content.right, content.bottom, false);

        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            int count = set.getEntryCount();
            if (count == 0) {
                continue;
            }
            float[] px = new float[count];
            float[] py = new float[count];
            Path line = new Path();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                px[i] = content.left + (e.getX() - xMin) / xRange * content.width();
                py[i] = content.bottom - (e.getY() - yMin) / yRange * content.height();
                if (i == 0) {
                    line.moveTo(px[i], py[i]);
                } else {
                    line.lineTo(px[i], py[i]);
                }
            }
            Drawable fill = set.getFillDrawable();
            // Without a fill drawable the area under the line stays empty, whereas MPAndroidChart
            // fills it with the set's fill colour instead.
            if (set.isDrawFilledEnabled() && fill != null) {
                Path area = new Path(line);
                area.lineTo(px[count - 1], content.bottom);
                area.lineTo(px[0], content.bottom);
                area.close();
                canvas.save();
                canvas.clipPath(area);
                fill.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                fill.draw(canvas);
                canvas.restore();
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            if (set.isDrawCirclesEnabled()) {
                for (int i = 0; i < count; i++) {
                    canvas.drawCircle(px[i], py[i], dp(4), paint);
                }
            }
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(dp(set.getValueTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            // Every entry gets a label here. MPAndroidChart draws value labels only while value
            // drawing is on and fewer entries are visible than its maximum visible count.
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                String label = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(e.getY(), e, s, viewPortHandler)
                        : String.valueOf(e.getY());
                canvas.drawText(label, px[i], py[i] - dp(5), paint);
            }
        }
    }

    private void drawAxis(Canvas canvas, AxisBase axis, float x0, float y0, float x1, float y1, boolean horizontal) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(0xFF808080);
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(x0, y0, x1, y1, paint);
        }
        if (axis.isDrawGridLinesEnabled()) {
            RectF c = viewPortHandler.getContentRect();
            int n = axis.getLabelCount();
            for (int i = 0; i < n; i++) {
                // Grid lines are spaced evenly across the content here, whereas MPAndroidChart
                // puts them at rounded values of the axis range.
                float f = i / (float) (n - 1);
                if (horizontal) {
                    float x = c.left + f * c.width();
                    canvas.drawLine(x, c.top, x, c.bottom, paint);
                } else {
                    float y = c.bottom - f * c.height();
                    canvas.drawLine(c.left, y, c.right, y, paint);
                }
            }
        }
    }
}
