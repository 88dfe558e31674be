/*
 * Connects InfraSensorActivity's annotated fields, including the status text and status layout, to
 * views in the given root. It also routes four clickable views to onViewClicked. The constructor
 * uses required lookups that throw if a view is missing or of the wrong type, and it keeps the
 * clickable views for later listener removal. unbind may run only once: it clears the target,
 * nulls all thirteen bound fields and removes the four listeners, and a second call throws
 * IllegalStateException.
 */
package com.dallarex.modulecommon.device.sensor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.view.AutoTextView;

public class InfraSensorActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private InfraSensorActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the three view
   * fields below.
   */
  private View viewImgRight;

  private View viewHistoryRecords;

  private View viewCloseDefense;

  private View viewStopAlarm;

  /**
   * source is the root searched for every id. Each lookup is required, so a layout lacking any of
   * these ids fails here rather than at first use.
   */
  @UiThread
  public InfraSensorActivity_ViewBinding(final InfraSensorActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_right, "field 'mImgRight' and method 'onViewClicked'");
    target.mImgRight = Utils.castView(view, R.id.img_right, "field 'mImgRight'", ImageView.class);
    viewImgRight = view;
    // The debouncing listener limits rapid repeat taps, and every click is forwarded to the
    // activity's single onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_history_records, "field 'mBtnHistoryRecords' and method 'onViewClicked'");
    target.mBtnHistoryRecords = Utils.castView(view, R.id.btn_history_records, "field 'mBtnHistoryRecords'", Button.class);
    viewHistoryRecords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvAlarm = Utils.findRequiredViewAsType(source, R.id.tv_alarm, "field 'mTvAlarm'", TextView.class);
    // mTvStatus is looked up as AutoTextView, so the view under tv_status must be of that type or
    // the lookup throws.
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", AutoTextView.class);
    target.mIvBatteryLevel = Utils.findRequiredViewAsType(source, R.id.iv_battery_level, "field 'mIvBatteryLevel'", ImageView.class);
    target.mTvPowerPercent = Utils.findRequiredViewAsType(source, R.id.tv_power_percent, "field 'mTvPowerPercent'", TextView.class);
    target.mRlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'mRlStatus'", RelativeLayout.class);
    target.mTvDefenseState = Utils.findRequiredViewAsType(source, R.id.tv_defense_state, "field 'mTvDefenseState'", TextView.class);
    target.mLlAlarm = Utils.findRequiredViewAsType(source, R.id.ll_alarm, "field 'mLlAlarm'", LinearLayout.class);
    // The stop-alarm and close-defense buttons have no activity field; only the view is kept so
    // its listener can be removed.
    view = Utils.findRequiredView(source, R.id.btn_stop_alarm, "method 'onViewClicked'");
    viewStopAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_defense, "method 'onViewClicked'");
    viewCloseDefense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfraSensorActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the check above fails on any later
    // call.
    this.target = null;

    target.mTvTitle = null;
    target.mImgRight = null;
    target.mTvOk = null;
    target.mToolbar = null;
    target.mIvStatus = null;
    target.mBtnHistoryRecords = null;
    target.mTvAlarm = null;
    target.mTvStatus = null;
    target.mIvBatteryLevel = null;
    target.mTvPowerPercent = null;
    target.mRlStatus = null;
    target.mTvDefenseState = null;
    target.mLlAlarm = null;

    // Removing the listeners drops the views' hold on the anonymous listeners, each of which
    // references the activity.
    viewImgRight.setOnClickListener(null);
    viewImgRight = null;
    viewHistoryRecords.setOnClickListener(null);
    viewHistoryRecords = null;
    viewStopAlarm.setOnClickListener(null);
    viewStopAlarm = null;
    viewCloseDefense.setOnClickListener(null);
    viewCloseDefense = null;
  }
}
