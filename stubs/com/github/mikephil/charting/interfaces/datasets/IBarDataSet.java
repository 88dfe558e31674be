// Stand-in for MPAndroidChart: the type of the data sets a BarData holds (BarDataSet).
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
