// Stand-in for MPAndroidChart: the line series of a line chart.
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class LineData extends ChartData {
    public LineData(LineDataSet... dataSets) {
        sets.addAll(Arrays.asList(dataSets));
    }
}
