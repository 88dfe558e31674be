/*
 * Connects WaterSensorActivity to its layout. The constructor looks up each view by id in source,
 * casts it to the expected type and stores it in the activity's fields. It also attaches click
 * listeners to four views, and all of them forward to the activity's single onViewClicked handler.
 * unbind reverses this and can succeed only once per binding. The four clicked views are kept here
 * so that their listeners can be removed later.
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

public class WaterSensorActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and the clicks; unbind sets it to null, which marks this
   * binding as cleared.
   */
  private WaterSensorActivity target;

  private View viewImgRight;

  private View viewBtnHistoryRecords;

  /**
   * The stop-alarm and close-defense buttons have no activity field, so these references are the
   * only way unbind can reach them to detach their listeners.
   */
  private View viewBtnStopAlarm;

  private View viewBtnCloseDefense;

  /**
   * Must run on the main thread once the layout exists in source. A missing id or a wrong view
   * type makes the lookup throw, with the field name in the message, so the layout and these ids
   * must stay in step.
   */
  @UiThread
  public WaterSensorActivity_ViewBinding(final WaterSensorActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // One lookup serves both the field and the listener, so the description names both uses for
    // the error message.
    view = Utils.findRequiredView(source, R.id.img_right, "field 'mImgRight' and method 'onViewClicked'");
    target.mImgRight = Utils.castView(view, R.id.img_right, "field 'mImgRight'", ImageView.class);
    viewImgRight = view;
    // The debouncing listener drops a click that arrives right after another one, so fast taps do
    // not run onViewClicked twice. The handler receives the clicked view and tells the buttons
    // apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", AutoTextView.class);
    target.mTvAlarm = Utils.findRequiredViewAsType(source, R.id.tv_alarm, "field 'mTvAlarm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_history_records, "field 'mBtnHistoryRecords' and method 'onViewClicked'");
    target.mBtnHistoryRecords = Utils.castView(view, R.id.btn_history_records, "field 'mBtnHistoryRecords'", Button.class);
    viewBtnHistoryRecords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvBatteryLevel = Utils.findRequiredViewAsType(source, R.id.iv_battery_level, "field 'mIvBatteryLevel'", ImageView.class);
    target.mTvPowerPercent = Utils.findRequiredViewAsType(source, R.id.tv_power_percent, "field 'mTvPowerPercent'", TextView.class);
    target.mRlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'mRlStatus'", RelativeLayout.class);
    target.mTvDefenseState = Utils.findRequiredViewAsType(source, R.id.tv_defense_state, "field 'mTvDefenseState'", TextView.class);
    target.mLlAlarm = Utils.findRequiredViewAsType(source, R.id.ll_alarm, "field 'mLlAlarm'", LinearLayout.class);
    // Bound only for its click; no activity field is set for this button.
    view = Utils.findRequiredView(source, R.id.btn_stop_alarm, "method 'onViewClicked'");
    viewBtnStopAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_defense, "method 'onViewClicked'");
    viewBtnCloseDefense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Throws if called a second time, because the first call clears target. Subclasses that override
   * it must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    WaterSensorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call fails the null check above.
    this.target = null;

    target.mTvTitle = null;
    target.mImgRight = null;
    target.mTvOk = null;
    target.mToolbar = null;
    target.mIvStatus = null;
    target.mTvStatus = null;
    target.mTvAlarm = null;
    target.mBtnHistoryRecords = null;
    target.mIvBatteryLevel = null;
    target.mTvPowerPercent = null;
    target.mRlStatus = null;
    target.mTvDefenseState = null;
    target.mLlAlarm = null;

    // Removing the listeners drops their hold on the activity, so a view that outlives the
    // activity does not keep the activity in memory.
    viewImgRight.setOnClickListener(null);
    viewImgRight = null;
    viewBtnHistoryRecords.setOnClickListener(null);
    viewBtnHistoryRecords = null;
    viewBtnStopAlarm.setOnClickListener(null);
    viewBtnStopAlarm = null;
    viewBtnCloseDefense.setOnClickListener(null);
    viewBtnCloseDefense = null;
  }
}
