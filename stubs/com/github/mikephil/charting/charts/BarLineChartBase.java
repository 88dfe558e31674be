// Stand-in for MPAndroidChart: base of the bar and line charts, a plain View that keeps its data and axes and draws them.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineChartBase<T extends ChartData> extends View {
    protected T mData;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float phaseY = 1f;
    private String noDataText = "No chart data available.";
    private boolean drawGridBackground = true;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private float left, top, width, height, xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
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

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Touch gestures are not handled by this renderer, so the scale and drag switches change nothing. */
    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setData(T data) {
        mData = data;
    }

    /** Grows the values from zero to full height over the given time. */
    public void animateY(int durationMillis) {
        // The animator keeps its default accelerate-decelerate timing, whereas MPAndroidChart's
        // animateY with no easing argument grows the values linearly.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                phaseY = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Room added on each side of the x range (half a bar for fitted bars). */
    protected float xPadding() {
        return 0f;
    }

    protected abstract void drawData(Canvas canvas);

    protected float px(float x) {
        return left + viewPortHandler.transX + (x - xMin) / (xMax - xMin) * width * viewPortHandler.scaleX;
    }

    protected float py(float y) {
        return top + height - (Math.min(Math.max(y, yMin), yMax) - yMin) / (yMax - yMin) * height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] e = mData == null ? null : mData.extents();
        float text = paint.getTextSize();
        paint.setStyle(Paint.Style.FILL);
        if (e == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        xMin = e[0] - xAxis.spaceMin - xPadding();
        xMax = e[1] + xAxis.spaceMax + xPadding();
        if (xMax <= xMin) xMax = xMin + 1;
        yMin = axisLeft.axisMinimum != null ? axisLeft.axisMinimum : Math.min(0f, e[2]);
        yMax = axisLeft.axisMaximum != null ? axisLeft.axisMaximum : e[3];
        if (yMax <= yMin) yMax = yMin + 1;
        left = axisLeft.isEnabled() ? text * 3 : text;
        top = text * (xAxis.position == XAxis.XAxisPosition.TOP ? 2 : 1);
        width = getWidth() - left - (axisRight.isEnabled() ? text * 3 : text);
        height = getHeight() - top - text * (legend.isEnabled() ? 4 : 2);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, left + width, top + height, paint);
        }
        paint.setColor(Color.GRAY);
        drawYAxis(canvas, axisLeft, left, Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, left + width, Paint.Align.LEFT);
        paint.setTextAlign(Paint.Align.CENTER);
        float axisY = xAxis.position == XAxis.XAxisPosition.TOP ? top : top + height;
        // A label and grid line go at every granularity step, while MPAndroidChart spaces x labels
        // to suit its label count.
        float step = Math.max(xAxis.granularity, 1e-3f);
        for (float x = (float) Math.ceil(xMin / step) * step; xAxis.isEnabled() && x <= xMax; x += step) {
            float sx = px(x);
            if (sx < left || sx > left + width) continue;
            if (xAxis.drawGridLines) canvas.drawLine(sx, top, sx, top + height, paint);
            canvas.drawText(xAxis.label(x), sx, axisY == top ? top - text / 2 : axisY + text * 1.2f, paint);
        }
        if (xAxis.isEnabled() && xAxis.drawAxisLine) canvas.drawLine(left, axisY, left + width, axisY, paint);
        canvas.save();
        canvas.clipRect(left, top, left + width, top + height);
        drawData(canvas);
        canvas.restore();
        if (legend.isEnabled()) {
            float lx = left;
            paint.setTextAlign(Paint.Align.LEFT);
            for (DataSet<?> set : mData.sets) {
                paint.setColor(set.color);
                canvas.drawRect(lx, getHeight() - text * 1.5f, lx + text, getHeight() - text / 2, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(set.label == null ? "" : set.label, lx + text * 1.5f, getHeight() - text / 2, paint);
                lx += text * 3 + paint.measureText(set.label == null ? "" : set.label);
            }
        }
    }

    private void drawYAxis(Canvas canvas, AxisBase axis, float x, Paint.Align align) {
        if (!axis.isEnabled()) return;
        paint.setTextAlign(align);
        float step = Math.max(axis.granularity, (float) Math.ceil((yMax - yMin) / 6 / axis.granularity) * axis.granularity);
        for (float y = (float) Math.ceil(yMin / step) * step; y <= yMax; y += step) {
            if (axis.drawGridLines) canvas.drawLine(left, py(y), left + width, py(y), paint);
            canvas.drawText(axis.label(y), align == Paint.Align.RIGHT ? x - 4 : x + 4, py(y) + paint.getTextSize() / 3, paint);
        }
        if (axis.drawAxisLine) canvas.drawLine(x, top, x, top + height, paint);
    }
}
