// Stand-in for MPAndroidChart: the chart's zoom and offset along x (never zoomed out below the full width).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {
    private final Matrix matrix = new Matrix();
    public float scaleX = 1f, transX;

    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        float[] v = new float[9];
        newMatrix.getValues(v);
        scaleX = Math.max(1f, v[Matrix.MSCALE_X]);
        transX = Math.min(0f, v[Matrix.MTRANS_X]);
        matrix.setScale(scaleX, 1f);
        matrix.postTranslate(transX, 0f);
        if (invalidate) chart.invalidate();
        return matrix;
    }
}
