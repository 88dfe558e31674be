/*
 * Binds AgingPwdActivity2's views to its fields by resource id and wires the return and right
 * buttons to its onViewClicked. The constructor stores the target and both clickable views. unbind
 * uses them to clear the fields and remove the click listeners, and it may run only once per
 * binding.
 */
package com.dallarex.modulecommon.device.newlock.view.activity;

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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class AgingPwdActivity2_ViewBinding implements Unbinder {
    private AgingPwdActivity2 target;

    private View returnView;
    private View rightView;

    @UiThread
    public AgingPwdActivity2_ViewBinding(AgingPwdActivity2 target, View source) {
        this.target = target;

        //AgingPwdActivity2 view
        View return_view = Utils.findRequiredView(source, R.id.img_return, "field 'mImgReturn' and method 'onViewClicked'");
        // findRequiredView throws if the id is missing from source, and castView throws if the
        // view is not an ImageView; the description string names the field and method in that
        // error.
        target.mImgReturn = Utils.castView(return_view, R.id.img_return, "field 'mImgReturn'", ImageView.class);
        this.returnView = return_view;
        // DebouncingOnClickListener drops a click that arrives before its posted re-enable has
        // run, so a quick double tap calls onViewClicked once.
        return_view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);

        //AgingPwdActivity2 view
        View right_view = Utils.findRequiredView(source, R.id.img_right, "field 'mImgRight' and method 'onViewClicked'");
        target.mImgRight = Utils.castView(right_view, R.id.img_right, "field 'mImgRight'", ImageView.class);
        this.rightView = right_view;
        right_view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AgingPwdActivity2 target = this.target;
        // A second unbind finds target null and throws, so the bindings are cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgReturn = null;
        target.mTvTitle = null;
        target.mImgRight = null;
        target.mRlTitle = null;
        target.mRecyclerView = null;
        target.mTvEmpty = null;
        target.mRlContent = null;

        // The listeners are removed so these views no longer forward clicks to the released
        // activity.
        returnView.setOnClickListener(null);
        this.returnView = null;
        rightView.setOnClickListener(null);
        this.rightView = null;
    }
}
