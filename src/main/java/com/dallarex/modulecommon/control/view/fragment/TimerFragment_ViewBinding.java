/*
 * Wires a TimerFragment to its layout: the constructor finds the recycler view and the view stub
 * in the given root view and stores them in the fragment's fields. Unbind later clears both fields
 * and drops the fragment reference, and it may run only once per binding.
 */
package com.dallarex.modulecommon.control.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * ================================================
 * TimerFragment - ViewBinding
 * <p/>
 * ================================================
 */
public class TimerFragment_ViewBinding implements Unbinder {

    private TimerFragment target;

    @UiThread
    public TimerFragment_ViewBinding(TimerFragment target, View source) {
        this.target = target;
        // ButterKnife's required lookup throws when the id is missing or the view found has
        // another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        target.mViewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'mViewStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimerFragment target = this.target;
        // The target is nulled right after this check, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mViewStub = null;
    }
}
