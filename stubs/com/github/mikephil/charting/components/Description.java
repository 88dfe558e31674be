// Stand-in for MPAndroidChart: the chart's description (no text is set by the app, so nothing is drawn for it).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
