/*
 * Wires the fingerprint management screen's views into FingerPrintManageActivity and releases them
 * again, using Butter Knife. The constructor looks up each view by id in the given source view,
 * assigns it to the activity's fields, and gives img_right a debounced click listener that calls
 * the activity's onViewClicked. unbind may run once; it clears every field and removes the
 * listener.
 */
package com.dallarex.modulecommon.device.newlock.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class FingerPrintManageActivity_ViewBinding implements Unbinder {
    /**
     * Lets unbind reach the activity; it is null once unbind has run, which is how a second unbind
     * is detected.
     */
    private FingerPrintManageActivity target;
    /**
     * Kept apart from mImgRight so unbind can still detach the click listener after the activity's
     * field has been nulled.
     */
    private View viewImgRight;

    @UiThread
    public FingerPrintManageActivity_ViewBinding(final FingerPrintManageActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // findRequiredView throws if the id is absent from the layout, so every id looked up here
        // must exist in the inflated layout; the description string only feeds that exception's
        // message.
        view = Utils.findRequiredView(source, R.id.img_right, "field 'mImgRight' and method 'onViewClicked'");
        target.mImgRight = Utils.castView(view, R.id.img_right, "field 'mImgRight'", ImageView.class);
        viewImgRight = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        target.mActivityFingerPrintManage = Utils.findRequiredViewAsType(source, R.id.activity_finger_print_manage, "field 'mActivityFingerPrintManage'", LinearLayout.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mIvDeleteAll = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDeleteAll'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FingerPrintManageActivity lfingerPrintManageActivity = target;
        if (lfingerPrintManageActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later unbind fails at the check above.
        target = null;

        lfingerPrintManageActivity.mTvTitle = null;
        lfingerPrintManageActivity.mImgRight = null;
        lfingerPrintManageActivity.mTvOk = null;
        lfingerPrintManageActivity.mToolbar = null;
        lfingerPrintManageActivity.mRecyclerView = null;
        lfingerPrintManageActivity.mActivityFingerPrintManage = null;
        lfingerPrintManageActivity.mTvEmpty = null;
        lfingerPrintManageActivity.mIvDeleteAll = null;

        viewImgRight.setOnClickListener(null);
        viewImgRight = null;
    }
}
