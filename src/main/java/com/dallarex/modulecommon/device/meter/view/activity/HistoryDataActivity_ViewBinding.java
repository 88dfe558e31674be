/*
 * Looks up the five views of the history layout and stores each in the matching
 * HistoryDataActivity field. Construction fails with a message naming the field if an id is absent
 * or its view is of another type. unbind clears the same fields once, and a second call throws.
 */
package com.dallarex.modulecommon.device.meter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class HistoryDataActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, which is how a repeated call is detected.
     */
    private HistoryDataActivity target;

    @UiThread
    public HistoryDataActivity_ViewBinding(HistoryDataActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
        // The view is cast to SwipeMenuRecyclerView, so the layout must hold that class or a
        // subclass under this id.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeMenuRecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryDataActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;
        target.tvDeviceId = null;
        target.recyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
