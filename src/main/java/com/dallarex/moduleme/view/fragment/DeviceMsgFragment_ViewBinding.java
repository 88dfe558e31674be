/*
 * Wires DeviceMsgFragment's views by id into its fields, routes clicks on the delete icon to
 * onViewClicked, and undoes both in unbind. The constructor throws if a required view is missing
 * or has the wrong type, naming the quoted field in the message. unbind may run only once per
 * binding.
 */
package com.dallarex.moduleme.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.moduleme.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class DeviceMsgFragment_ViewBinding implements Unbinder {
    private DeviceMsgFragment target;

    /**
     * Kept so that unbind can detach the click listener installed on it.
     */
    private View deleteView;

    @UiThread
    public DeviceMsgFragment_ViewBinding(final DeviceMsgFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
        View deleteView = Utils.findRequiredView(source, R.id.iv_delete_msg, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(deleteView, R.id.iv_delete_msg, "field 'ivDelete'", ImageView.class);
        this.deleteView = deleteView;
        // DebouncingOnClickListener drops repeat taps that arrive together before calling
        // onViewClicked.
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceMsgFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.viewStub = null;
        target.ivDelete = null;

        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
