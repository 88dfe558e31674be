/*
 * Connects the activity's four @BindView fields to views in a layout and later clears them. The
 * constructor looks each one up by id and type, and unbind sets them back to null, so the activity
 * must not use those fields after unbind.
 */
package com.dallarex.modulecommon.device.wallsocket.view.activity;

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

public class ElectricityCountActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; whether it is null tells unbind if the bindings are
   * still live.
   */
  private ElectricityCountActivity activity;

  @UiThread
  public ElectricityCountActivity_ViewBinding(ElectricityCountActivity activity, View view) {
    this.activity = activity;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // expected class, so the layout and the field types must stay in step.
    activity.radioGroup = Utils.findRequiredViewAsType(view, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    activity.barChart = Utils.findRequiredViewAsType(view, R.id.bar_chart, "field 'barChart'", BarChart.class);
    activity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectricityCountActivity target = activity;
    // A second unbind finds the target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.radioGroup = null;
    target.barChart = null;
    target.tvTitle = null;
    target.toolbar = null;
  }
}
