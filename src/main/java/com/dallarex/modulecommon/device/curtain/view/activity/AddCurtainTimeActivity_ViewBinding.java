/*
 * Connects AddCurtainTimeActivity's view fields to views found by id under the given root, and
 * sends taps on the save text and the repeat item to onViewClicked. Every lookup is required, so a
 * missing or wrongly typed view fails at bind time with the quoted field description. unbind may
 * run once; it clears every field and detaches both click listeners.
 */
package com.dallarex.modulecommon.device.curtain.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulecommon.view.PickerView;

public class AddCurtainTimeActivity_ViewBinding implements Unbinder {
  private AddCurtainTimeActivity target;

  /**
   * Kept only so that unbind can remove their click listeners.
   */
  private View repeatView;
  private View okView;

  @UiThread
  public AddCurtainTimeActivity_ViewBinding(AddCurtainTimeActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    okView = view;
    // DebouncingOnClickListener filters taps that arrive in quick succession, so a fast double tap
    // on save reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pvMinute = Utils.findRequiredViewAsType(source, R.id.pv_minute, "field 'pvMinute'", PickerView.class);
    target.pvHour = Utils.findRequiredViewAsType(source, R.id.pv_hour, "field 'pvHour'", PickerView.class);
    target.imgState = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'imgState'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.item_view_repeat, "field 'itemViewRepeat' and method 'onViewClicked'");
    target.itemViewRepeat = Utils.castView(view, R.id.item_view_repeat, "field 'itemViewRepeat'", ItemSettingView.class);
    repeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCurtainTimeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvOk = null;
    target.toolbar = null;
    target.pvMinute = null;
    target.pvHour = null;
    target.imgState = null;
    target.itemViewRepeat = null;

    // Removing the listeners stops the views from holding the activity through the anonymous click
    // handlers.
    okView.setOnClickListener(null);
    okView = null;
    repeatView.setOnClickListener(null);
    repeatView = null;
  }
}
