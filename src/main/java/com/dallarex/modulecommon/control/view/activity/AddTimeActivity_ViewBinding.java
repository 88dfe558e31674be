/*
 * Connects AddTimeActivity to its layout. The constructor finds seven required views by id and
 * stores them in the activity's fields. Three of them (the save text, the repeat row and the
 * on/off row) get click listeners that forward to onViewClicked(View). unbind() nulls those fields
 * and removes the listeners, and throws IllegalStateException if called a second time.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulecommon.view.PickerView;

public class AddTimeActivity_ViewBinding implements Unbinder {
    private AddTimeActivity target;

    /**
     * Clickable views are kept apart from the activity's fields, so unbind() can detach their
     * listeners after it has nulled those fields.
     */
    private View itemViewRepeatView;
    private View itemViewSwitchStateView;
    private View tvOkView;

    @UiThread
    public AddTimeActivity_ViewBinding(final AddTimeActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
        target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
        tvOkView = view;
        // All three listeners call onViewClicked, which decides the action from v's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.pvMinute = Utils.findRequiredViewAsType(source, R.id.pv_minute, "field 'pvMinute'", PickerView.class);
        target.pvHour = Utils.findRequiredViewAsType(source, R.id.pv_hour, "field 'pvHour'", PickerView.class);
        view = Utils.findRequiredView(source, R.id.item_view_repeat, "field 'itemViewRepeat' and method 'onViewClicked'");
        target.itemViewRepeat = Utils.castView(view, R.id.item_view_repeat, "field 'itemViewRepeat'", ItemSettingView.class);
        itemViewRepeatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_view_switch_state, "field 'itemViewSwitchState' and method 'onViewClicked'");
        target.itemViewSwitchState = Utils.castView(view, R.id.item_view_switch_state, "field 'itemViewSwitchState'", ItemSettingView.class);
        itemViewSwitchStateView = view;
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
        AddTimeActivity target = this.target;
        // Clearing target first makes a repeated unbind() fail instead of touching views already
        // set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvOk = null;
        target.toolbar = null;
        target.pvMinute = null;
        target.pvHour = null;
        target.itemViewRepeat = null;
        target.itemViewSwitchState = null;

        tvOkView.setOnClickListener(null);
        tvOkView = null;
        itemViewRepeatView.setOnClickListener(null);
        itemViewRepeatView = null;
        itemViewSwitchStateView.setOnClickListener(null);
        itemViewSwitchStateView = null;
    }
}
