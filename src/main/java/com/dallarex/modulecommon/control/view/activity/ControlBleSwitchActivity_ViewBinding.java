/*
 * Connects a ControlBleSwitchActivity to its layout. The constructor finds the title text, the
 * recycler view and the status-bar spacer under the given root view and stores them in the
 * activity's fields. It then attaches click listeners to four views, and all of them forward to
 * the activity's single onViewClicked handler. unbind reverses this and may run only once per
 * binding.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class ControlBleSwitchActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind call can be detected and rejected.
     */
    private ControlBleSwitchActivity target;

    /**
     * These views are kept only so unbind can remove their listeners later.
     */
    private View imgRightView;
    private View btnOpenAllView;
    private View btnCloseAllView;
    private View imgReturnView;

    @UiThread
    public ControlBleSwitchActivity_ViewBinding(final ControlBleSwitchActivity target, View source) {
        this.target = target;

        // Each required lookup throws with the quoted field name when the id is missing from the
        // layout, so the layout and these fields must stay in step.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mStatusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStatusBarFix'");

        View view;
        view = Utils.findRequiredView(source, R.id.img_right, "method 'onViewClicked'");
        imgRightView = view;
        // After one handled tap, the debouncing listener ignores further taps until the main
        // thread has moved on, so a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_open_all, "method 'onViewClicked'");
        btnOpenAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close_all, "method 'onViewClicked'");
        btnCloseAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_return, "method 'onViewClicked'");
        imgReturnView = view;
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
        ControlBleSwitchActivity target = this.target;
        // A second unbind finds target already null and throws here instead of touching the views
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRecyclerView = null;
        target.mStatusBarFix = null;

        // Removing the listeners also releases the anonymous listeners, which reach the activity
        // through the final target parameter.
        imgRightView.setOnClickListener(null);
        imgRightView = null;
        btnOpenAllView.setOnClickListener(null);
        btnOpenAllView = null;
        btnCloseAllView.setOnClickListener(null);
        btnCloseAllView = null;
        imgReturnView.setOnClickListener(null);
        imgReturnView = null;
    }
}
