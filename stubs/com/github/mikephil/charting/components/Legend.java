// Stand-in for MPAndroidChart: the legend, drawn by the chart as a colour square and the label of each data set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
