/*
 * Binds SensorAlarmActivity's view fields to its layout and sends clicks on the stop-alarm and
 * close-defense buttons to onViewClicked. unbind nulls the fields and detaches both listeners, and
 * it throws if called a second time.
 */
package com.dallarex.modulecommon.device.sensor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class SensorAlarmActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the binding as cleared.
   */
  private SensorAlarmActivity target;

  /**
   * Button references kept only so unbind can remove their listeners.
   */
  private View viewStopAlarm;

  private View viewCloseDefense;

  @UiThread
  public SensorAlarmActivity_ViewBinding(final SensorAlarmActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field in its message, if the id is absent from
    // source or the view has the wrong type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
    target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
    target.mTvAlarmTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_alarm_time_tip, "field 'mTvAlarmTimeTip'", TextView.class);
    target.mTvAlarmTime = Utils.findRequiredViewAsType(source, R.id.tv_alarm_time, "field 'mTvAlarmTime'", TextView.class);
    // The button is fetched as a View, cast into its field, then given a debounced listener, so
    // quick repeated taps reach onViewClicked once.
    view = Utils.findRequiredView(source, R.id.btn_stop_alarm, "field 'mBtnStopAlarm' and method 'onViewClicked'");
    target.mBtnStopAlarm = Utils.castView(view, R.id.btn_stop_alarm, "field 'mBtnStopAlarm'", Button.class);
    viewStopAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_defense, "field 'mBtnCloseDefense' and method 'onViewClicked'");
    target.mBtnCloseDefense = Utils.castView(view, R.id.btn_close_defense, "field 'mBtnCloseDefense'", Button.class);
    viewCloseDefense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mActivitySensorAlarm = Utils.findRequiredViewAsType(source, R.id.activity_sensor_alarm, "field 'mActivitySensorAlarm'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SensorAlarmActivity target = this.target;
    // A repeated unbind stops here instead of clearing an activity that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgRight = null;
    target.mTvOk = null;
    target.mToolbar = null;
    target.mIvStatus = null;
    target.mTvDeviceName = null;
    target.mTvAlarmTimeTip = null;
    target.mTvAlarmTime = null;
    target.mBtnStopAlarm = null;
    target.mBtnCloseDefense = null;
    target.mActivitySensorAlarm = null;

    // Detaching the listeners stops the buttons from calling back into the activity once it is
    // unbound.
    viewStopAlarm.setOnClickListener(null);
    viewStopAlarm = null;
    viewCloseDefense.setOnClickListener(null);
    viewCloseDefense = null;
  }
}
