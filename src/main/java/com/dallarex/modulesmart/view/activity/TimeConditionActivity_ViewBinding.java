/*
 * Binds TimeConditionActivity's two pickers and repeat label from a root view and routes clicks on
 * the repeat, cancel and OK views to its onViewClicked. The three clickable views are kept in
 * fields so unbind can detach their listeners. unbind first clears the activity's fields and then
 * these views, and it can run only once.
 */
package com.dallarex.modulesmart.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.view.PickerView;
import com.dallarex.modulesmart.R;

/**
 * 定时器界面=========>TimeConditionActivity_ViewBinding
 */
public class TimeConditionActivity_ViewBinding implements Unbinder {
    private TimeConditionActivity target;

    /**
     * Held so unbind can remove the click listeners set in the constructor.
     */
    private View repeatView;
    private View cancelView;
    private View okView;

    @UiThread
    public TimeConditionActivity_ViewBinding(TimeConditionActivity target, View source) {
        this.target = target;

        target.mPvHour = Utils.findRequiredViewAsType(source, R.id.pv_hour, "field 'mPvHour'", PickerView.class);
        target.mPvMinute = Utils.findRequiredViewAsType(source, R.id.pv_minute, "field 'mPvMinute'", PickerView.class);
        // The repeat view serves both as the mTvRepeat field and as a click target, so it is
        // looked up once and then cast to TextView.
        View view = Utils.findRequiredView(source, R.id.tv_repeat, "field 'mTvRepeat' and method 'onViewClicked'");
        target.mTvRepeat = Utils.castView(view, R.id.tv_repeat, "field 'mTvRepeat'", TextView.class);
        repeatView = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double
        // tap does not open the repeat screen or save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TimeConditionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPvHour = null;
        target.mPvMinute = null;
        target.mTvRepeat = null;

        // Removing the listeners drops the anonymous classes' reference to the activity.
        repeatView.setOnClickListener(null);
        repeatView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
