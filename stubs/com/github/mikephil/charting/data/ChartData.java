// Stand-in for MPAndroidChart: the data sets of one chart and their value range.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData {
    public final List<DataSet<?>> sets = new ArrayList<>();

    /** {xMin, xMax, yMin, yMax} over all entries, or null when there are none. */
    public float[] extents() {
        float[] e = null;
        for (DataSet<?> set : sets) {
            for (Entry en : set.values) {
                if (e == null) e = new float[]{en.getX(), en.getX(), en.getY(), en.getY()};
                e[0] = Math.min(e[0], en.getX());
                e[1] = Math.max(e[1], en.getX());
                e[2] = Math.min(e[2], en.getY());
                e[3] = Math.max(e[3], en.getY());
            }
        }
        return e;
    }
}
