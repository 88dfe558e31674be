/*
 * Binds SaveEnergyFragment's list and empty-text views from the inflated layout and clears them
 * again on unbind.
 */
package com.dallarex.modulecommon.control.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class SaveEnergyFragment_ViewBinding implements Unbinder {
    private SaveEnergyFragment target;

    @UiThread
    public SaveEnergyFragment_ViewBinding(SaveEnergyFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with a message naming the field when the id is missing or
        // the view has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SaveEnergyFragment target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
        target.mTvEmpty = null;
    }
}
