// Stand-in for MPAndroidChart: a line chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // Point values are not written beside the line in this stub, though MPAndroidChart draws
        // them by default.
        for (DataSet<?> ds : mData.sets) {
            LineDataSet set = (LineDataSet) ds;
            Path path = new Path();
            for (int i = 0; i < set.values.size(); i++) {
                Entry e = set.values.get(i);
                if (i == 0) path.moveTo(px(e.getX()), py(e.getY() * phaseY));
                else path.lineTo(px(e.getX()), py(e.getY() * phaseY));
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.lineWidth * density);
            paint.setColor(set.color);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.circleColor);
            for (Entry e : set.values) {
                if (set.drawCircles) canvas.drawCircle(px(e.getX()), py(e.getY() * phaseY), set.circleRadius * density, paint);
            }
        }
        paint.setStrokeWidth(0);
    }
}
