/*
 * Connects the five view fields of RepeatCycleActivity to views found in a layout, and clears them
 * again on unbind. The constructor assigns every field, and unbind can succeed only once because
 * it nulls target.
 */
package com.dallarex.modulecommon.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class RepeatCycleActivity_ViewBinding implements Unbinder {
    private RepeatCycleActivity target;

    @UiThread
    public RepeatCycleActivity_ViewBinding(RepeatCycleActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from source or the view has another
        // type, so the layout must contain all five ids with matching view classes.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RepeatCycleActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the views be collected even while the activity object
        // lives on.
        target.mTvTitle = null;
        target.mImgRight = null;
        target.mTvOk = null;
        target.mToolbar = null;
        target.mRecyclerView = null;
    }
}
