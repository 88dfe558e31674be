/*
 * Wires the views of a CheckWaterActivity layout into the activity's fields and routes taps on two
 * views to its onViewClicked method, then undoes all of it in unbind. The constructor must run on
 * the UI thread after the layout is set. unbind may run only once, because a second call finds the
 * target already cleared and throws.
 */
package com.dallarex.modulecommon.device.meter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class CheckWaterActivity_ViewBinding implements Unbinder {
    private CheckWaterActivity target;
    /**
     * Held only so unbind can detach the click listener from this view.
     */
    private View imgRightView;
    /**
     * img_bg has no field on the activity, so this is the only reference through which its
     * listener can be removed.
     */
    private View imgBgView;

    @UiThread
    public CheckWaterActivity_ViewBinding(final CheckWaterActivity target, View source) {
        this.target = target;

        // Reused for both clickable views: each is looked up once, cast where the activity keeps a
        // field, and given a debounced listener that forwards to onViewClicked.
        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'onViewClicked'");
        target.imgRight = Utils.castView(view, R.id.img_right, "field 'imgRight'", ImageView.class);
        imgRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tvVoltage'", TextView.class);
        // img_bg is looked up only for its click handling, and no activity field receives it.
        view = Utils.findRequiredView(source, R.id.img_bg, "method 'onViewClicked'");
        imgBgView = view;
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
        CheckWaterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target first makes any later unbind call fail at the check above
        // instead of nulling fields twice.
        this.target = null;

        target.tvTitle = null;
        target.imgRight = null;
        target.toolbar = null;
        target.tvCount = null;
        target.tvVoltage = null;

        // Listeners are removed through the stored views because nulling the activity fields alone
        // would leave them attached.
        imgRightView.setOnClickListener(null);
        imgRightView = null;
        imgBgView.setOnClickListener(null);
        imgBgView = null;
    }
}
