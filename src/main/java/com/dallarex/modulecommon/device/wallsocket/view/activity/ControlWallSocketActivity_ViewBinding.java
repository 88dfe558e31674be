/*
 * Wires ControlWallSocketActivity's views by id: the constructor looks up each required view,
 * assigns it to the activity's fields and routes taps on seven views to onViewClicked through
 * debouncing listeners. The clickable views are kept in this object's own fields so unbind can
 * remove their listeners later. unbind reverses the work by clearing the activity fields and the
 * listeners, and it may run only once per binding.
 */
package com.dallarex.modulecommon.device.wallsocket.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class ControlWallSocketActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which also marks the binding as already
     * cleared.
     */
    private ControlWallSocketActivity target;

    /**
     * Views with click listeners are held here so unbind can detach the listeners after the
     * activity's fields are cleared; four of them have no activity field at all.
     */
    private View viewTvControl;

    private View viewTvSetDelayTime;

    private View viewImageControl;

    private View viewImgRight;

    private View viewTvTime;

    private View viewImgReturn;

    private View viewElectricityCount;

    @UiThread
    public ControlWallSocketActivity_ViewBinding(final ControlWallSocketActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field when the id is missing from the
        // layout, so a layout that drops one of these ids fails as soon as the screen binds.
        target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The view is looked up once as a plain View, so the same instance serves as the field
        // value, after castView checks its type, and as the click target.
        view = Utils.findRequiredView(source, R.id.tv_control, "field 'tvControl' and method 'onViewClicked'");
        target.tvControl = Utils.castView(view, R.id.tv_control, "field 'tvControl'", TextView.class);
        viewTvControl = view;
        // Every listener forwards to the single onViewClicked, which tells the views apart by id;
        // DebouncingOnClickListener suppresses rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTouchTip = Utils.findRequiredViewAsType(source, R.id.tv_touch_tip, "field 'tvTouchTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_set_delay_time, "field 'tvDelayTime' and method 'onViewClicked'");
        target.tvDelayTime = Utils.castView(view, R.id.tv_set_delay_time, "field 'tvDelayTime'", TextView.class);
        viewTvSetDelayTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'relativeLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.image_control, "field 'imageControl' and method 'onViewClicked'");
        target.imageControl = Utils.castView(view, R.id.image_control, "field 'imageControl'", ImageView.class);
        viewImageControl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvCurrentVoltage = Utils.findRequiredViewAsType(source, R.id.tv_current_voltage, "field 'tvCurrentVoltage'", TextView.class);
        target.tvCurrentElectricCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current_electric_current, "field 'tvCurrentElectricCurrent'", TextView.class);
        target.tvCurrentPower = Utils.findRequiredViewAsType(source, R.id.tv_current_power, "field 'tvCurrentPower'", TextView.class);
        // img_right, tv_time, img_return and mTvElectricityCount are only click targets, so no
        // activity field is set for them.
        view = Utils.findRequiredView(source, R.id.img_right, "method 'onViewClicked'");
        viewImgRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time, "method 'onViewClicked'");
        viewTvTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_return, "method 'onViewClicked'");
        viewImgReturn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mTvElectricityCount, "method 'onViewClicked'");
        viewElectricityCount = view;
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
        ControlWallSocketActivity target = this.target;
        // A second unbind call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the bound views.
        target.statusBarFix = null;
        target.tvTitle = null;
        target.tvControl = null;
        target.tvTouchTip = null;
        target.tvDelayTime = null;
        target.relativeLayout = null;
        target.imageControl = null;
        target.tvCurrentVoltage = null;
        target.tvCurrentElectricCurrent = null;
        target.tvCurrentPower = null;

        // Listeners are removed through this object's saved references, because the activity has
        // no fields for several of these views.
        viewTvControl.setOnClickListener(null);
        viewTvControl = null;
        viewTvSetDelayTime.setOnClickListener(null);
        viewTvSetDelayTime = null;
        viewImageControl.setOnClickListener(null);
        viewImageControl = null;
        viewImgRight.setOnClickListener(null);
        viewImgRight = null;
        viewTvTime.setOnClickListener(null);
        viewTvTime = null;
        viewImgReturn.setOnClickListener(null);
        viewImgReturn = null;
        viewElectricityCount.setOnClickListener(null);
        viewElectricityCount = null;
    }
}
