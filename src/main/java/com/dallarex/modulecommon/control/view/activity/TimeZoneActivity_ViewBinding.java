/*
 * Binds TimeZoneActivity's four view fields to the views with matching ids in the inflated layout,
 * and clears them on unbind. Each lookup throws through ButterKnife's Utils, naming the field,
 * when the view is absent or has another type. unbind may run only once, because it clears target
 * and throws if target is already null.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class TimeZoneActivity_ViewBinding implements Unbinder {
    private TimeZoneActivity target;

    @UiThread
    public TimeZoneActivity_ViewBinding(TimeZoneActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeZoneActivity target = this.target;
        // A second call throws because the first one set target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;
        target.recyclerView = null;
        target.viewStub = null;
    }
}
