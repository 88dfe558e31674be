// Stand-in for MPAndroidChart: a bar chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow, fitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    protected float xPadding() {
        return fitBars ? mData.getBarWidth() / 2 : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2;
        for (DataSet<?> set : mData.sets) {
            for (Entry e : set.values) {
                if (drawBarShadow) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawRect(px(e.getX() - half), py(Float.MAX_VALUE), px(e.getX() + half), py(0), paint);
                }
                // Bars get no value labels above them in this stub, while MPAndroidChart draws
                // them by default.
                paint.setColor(set.color);
                canvas.drawRect(px(e.getX() - half), py(e.getY() * phaseY), px(e.getX() + half), py(0), paint);
            }
        }
    }
}
