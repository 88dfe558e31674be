/*
 * Fills FeedBackTypeActivity's six view fields from a root view and clears them on unbind. No
 * click handlers are bound here; item taps come only from the adapter listener that the activity
 * sets.
 */
package com.dallarex.moduleme.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.moduleme.R;

public class FeedBackTypeActivity_ViewBinding implements Unbinder {
    private FeedBackTypeActivity target;

    @UiThread
    public FeedBackTypeActivity_ViewBinding(FeedBackTypeActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has a different type, so a layout
        // that lacks any of these ids fails when binding, before any field is used.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mActivityFeedBackType = Utils.findRequiredViewAsType(source, R.id.activity_feed_back_type, "field 'mActivityFeedBackType'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackTypeActivity target = this.target;
        // A second unbind throws, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mImgRight = null;
        target.mTvOk = null;
        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mActivityFeedBackType = null;
    }
}
