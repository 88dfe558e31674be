/*
 * Binds GassSensorActivity to its layout. The constructor finds each required view under source,
 * casts it to the field's type and stores it on the activity. It also hooks five clickable views
 * to onViewClicked through debounced listeners and keeps references to those five views here, so
 * unbind can remove the listeners later. unbind sets every injected field and stored view to null
 * and clears target to mark the binding as used, so it must run once and only after the
 * constructor.
 */
package com.dallarex.modulecommon.device.sensor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class GassSensorActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to reject a second call.
   */
  private GassSensorActivity target;

  /**
   * Kept only so unbind can remove the click listener that the constructor set on this view.
   */
  private View imgReturnView;
  private View imgRightView;
  private View btnFaultRecordsView;
  private View btnStopAlarmView;
  private View btnCloseDefenseView;

  @UiThread
  public GassSensorActivity_ViewBinding(GassSensorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, and castView throws if the view
    // is not an ImageView; the strings name the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.img_return, "field 'mImgReturn' and method 'onViewClicked'");
    target.mImgReturn = Utils.castView(view, R.id.img_return, "field 'mImgReturn'", ImageView.class);
    imgReturnView = view;
    // Every listener forwards to the activity's onViewClicked, which tells the views apart by id;
    // the debouncing base drops a second click that arrives before the re-enable posted by the
    // first click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_right, "field 'mImgRight' and method 'onViewClicked'");
    target.mImgRight = Utils.castView(view, R.id.img_right, "field 'mImgRight'", ImageView.class);
    imgRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", AutoTextView.class);
    target.mRlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'mRlStatus'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_fault_records, "field 'mBtnFaultRecords' and method 'onViewClicked'");
    target.mBtnFaultRecords = Utils.castView(view, R.id.btn_fault_records, "field 'mBtnFaultRecords'", Button.class);
    btnFaultRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    target.mIvBatteryLevel = Utils.findRequiredViewAsType(source, R.id.iv_battery_level, "field 'mIvBatteryLevel'", ImageView.class);
    target.mTvPowerPercent = Utils.findRequiredViewAsType(source, R.id.tv_power_percent, "field 'mTvPowerPercent'", TextView.class);
    target.mTvDefenseState = Utils.findRequiredViewAsType(source, R.id.tv_defense_state, "field 'mTvDefenseState'", TextView.class);
    target.mLlAlarm = Utils.findRequiredViewAsType(source, R.id.ll_alarm, "field 'mLlAlarm'", LinearLayout.class);
    // Bound for its click only; the activity has no field for this button.
    view = Utils.findRequiredView(source, R.id.btn_stop_alarm, "method 'onViewClicked'");
    btnStopAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_defense, "method 'onViewClicked'");
    btnCloseDefenseView = view;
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
    GassSensorActivity target = this.target;
    // A second unbind throws IllegalStateException instead of working on fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as unbound even if a later reset in this method fails.
    this.target = null;

    target.mImgReturn = null;
    target.mTvTitle = null;
    target.mImgRight = null;
    target.mRlTitle = null;
    target.statusBarFix = null;
    target.mIvStatus = null;
    target.mTvStatus = null;
    target.mRlStatus = null;
    target.mBtnFaultRecords = null;
    target.mRlParent = null;
    target.mIvBatteryLevel = null;
    target.mTvPowerPercent = null;
    target.mTvDefenseState = null;
    target.mLlAlarm = null;

    // Removing the listeners matters because each anonymous listener holds the activity, so a view
    // that outlives the activity would keep it reachable.
    imgReturnView.setOnClickListener(null);
    imgReturnView = null;
    imgRightView.setOnClickListener(null);
    imgRightView = null;
    btnFaultRecordsView.setOnClickListener(null);
    btnFaultRecordsView = null;
    btnStopAlarmView.setOnClickListener(null);
    btnStopAlarmView = null;
    btnCloseDefenseView.setOnClickListener(null);
    btnCloseDefenseView = null;
  }
}
