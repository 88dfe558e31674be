/*
 * Binds TimeRepeatActivity's OK text, title, toolbar and seven weekday checkboxes to layout views
 * by id, and routes OK taps to onViewClicked. Each lookup goes through ButterKnife's required-view
 * helpers, so a missing or mistyped id stops binding with an exception that names the field.
 * unbind() nulls every bound field, detaches the OK listener, and throws if called a second time.
 */
package com.dallarex.modulecommon.device.curtain.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class TimeRepeatActivity_ViewBinding implements Unbinder {
  private TimeRepeatActivity target;

  /**
   * Held only so unbind() can remove the click listener.
   */
  private View tvOkView;

  @UiThread
  public TimeRepeatActivity_ViewBinding(final TimeRepeatActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
    // Debouncing drops rapid repeat taps, so the result is set and the page finished once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.checkboxSun = Utils.findRequiredViewAsType(source, R.id.checkbox_sun, "field 'checkboxSun'", CheckBox.class);
    target.checkboxMon = Utils.findRequiredViewAsType(source, R.id.checkbox_mon, "field 'checkboxMon'", CheckBox.class);
    target.checkboxTues = Utils.findRequiredViewAsType(source, R.id.checkbox_tues, "field 'checkboxTues'", CheckBox.class);
    target.checkboxWed = Utils.findRequiredViewAsType(source, R.id.checkbox_wed, "field 'checkboxWed'", CheckBox.class);
    target.checkboxThur = Utils.findRequiredViewAsType(source, R.id.checkbox_thur, "field 'checkboxThur'", CheckBox.class);
    target.checkboxFri = Utils.findRequiredViewAsType(source, R.id.checkbox_fri, "field 'checkboxFri'", CheckBox.class);
    target.checkboxSat = Utils.findRequiredViewAsType(source, R.id.checkbox_sat, "field 'checkboxSat'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeRepeatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOk = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.checkboxSun = null;
    target.checkboxMon = null;
    target.checkboxTues = null;
    target.checkboxWed = null;
    target.checkboxThur = null;
    target.checkboxFri = null;
    target.checkboxSat = null;

    // Removing the listener stops a late tap from reaching the cleared target.
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
