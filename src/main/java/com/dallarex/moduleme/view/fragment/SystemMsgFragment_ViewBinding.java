/*
 * Connects a system-message fragment to its inflated layout. The constructor finds the recycler
 * view, swipe-refresh layout, view stub and delete icon by id, stores them in the fragment's
 * fields, and routes clicks on the delete icon to the fragment's onViewClicked. unbind reverses
 * all of this and can succeed only once per binding.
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

public class SystemMsgFragment_ViewBinding implements Unbinder {
    private SystemMsgFragment target;

    /**
     * Kept apart from the fragment's ivDelete field so unbind can still detach the click listener
     * after clearing that field.
     */
    private View viewIvDeleteMsg;

    @UiThread
    public SystemMsgFragment_ViewBinding(final SystemMsgFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
        // Found as a plain View first so the same reference is cast into ivDelete, kept for
        // unbind, and given the click listener.
        view = Utils.findRequiredView(source, R.id.iv_delete_msg, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete_msg, "field 'ivDelete'", ImageView.class);
        viewIvDeleteMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemMsgFragment target = this.target;
        // A null target means unbind already ran. Because target is cleared just below, every
        // later call ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.viewStub = null;
        target.ivDelete = null;

        viewIvDeleteMsg.setOnClickListener(null);
        viewIvDeleteMsg = null;
    }
}
