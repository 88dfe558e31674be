/*
 * Looks up the five views a TrendAnalysisActivity needs in a source view and stores them in the
 * activity's fields, then clears those fields on unbind. The constructor expects the layout to be
 * in place already, and unbind may run only once, after which this binding no longer refers to the
 * activity.
 */
package com.dallarex.modulecommon.device.meter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

/**
 * <pre>
 *     @desc   : 趋势分析
 * </pre>
 */

public class TrendAnalysisActivity_ViewBinding implements Unbinder {
    private TrendAnalysisActivity target;

    @UiThread
    public TrendAnalysisActivity_ViewBinding(TrendAnalysisActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception that names the field if the id is absent or the view
        // has another type, so a layout mismatch shows up at bind time.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        target.lineChart = Utils.findRequiredViewAsType(source, R.id.broken_line_chart, "field 'lineChart'", LineChart.class);
        target.barChart = Utils.findRequiredViewAsType(source, R.id.column_chart, "field 'barChart'", BarChart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrendAnalysisActivity target = this.target;
        // The first unbind sets target to null, so a second call throws here instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;
        target.radioGroup = null;
        target.lineChart = null;
        target.barChart = null;
    }
}
