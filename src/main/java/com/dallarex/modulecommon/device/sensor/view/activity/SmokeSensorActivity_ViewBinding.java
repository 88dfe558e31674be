/*
 * Connects SmokeSensorActivity's fields to views under a given root, routes four clicks to
 * onViewClicked, and undoes all of it in unbind. The constructor looks up each id in source and
 * casts the view to the field's type; a missing or mistyped view makes the lookup throw with the
 * quoted field description. The four clickable views are also kept in private fields so unbind can
 * remove their listeners. unbind may run only once: the target reference is cleared first, and a
 * second call throws.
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

public class SmokeSensorActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private SmokeSensorActivity target;

    /**
     * Kept only so unbind can detach the click listener; the stop-alarm and close-defense buttons
     * have no activity field of their own.
     */
    private View viewImgRight;
    private View viewHistoryRecords;
    private View viewStopAlarm;
    private View viewCloseDefense;

    @UiThread
    public SmokeSensorActivity_ViewBinding(final SmokeSensorActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // img_right is both a field and a click target, so it is found once, cast for the field,
        // then given a listener.
        view = Utils.findRequiredView(source, R.id.img_right, "field 'mImgRight' and method 'onViewClicked'");
        target.mImgRight = Utils.castView(view, R.id.img_right, "field 'mImgRight'", ImageView.class);
        viewImgRight = view;
        // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled after
        // the previous one, then calls doClick, which passes the view to onViewClicked to branch
        // on its id.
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
        viewHistoryRecords = view;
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
        // Only a listener is attached here, as the activity declares no field for this button.
        view = Utils.findRequiredView(source, R.id.btn_stop_alarm, "method 'onViewClicked'");
        viewStopAlarm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close_defense, "method 'onViewClicked'");
        viewCloseDefense = view;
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
        SmokeSensorActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

        // Listeners are removed so the views no longer hold a reference back to the activity
        // through the captured target.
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
