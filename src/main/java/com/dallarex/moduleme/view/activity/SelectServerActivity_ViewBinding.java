/*
 * Binds SelectServerActivity's title, toolbar, list and ViewStub by id into its fields, and unbind
 * clears them once. No click listeners are attached here; the activity sets its own item and retry
 * listeners.
 */
package com.dallarex.moduleme.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.moduleme.R;

public class SelectServerActivity_ViewBinding implements Unbinder {
    private SelectServerActivity target;

    @UiThread
    public SelectServerActivity_ViewBinding(final SelectServerActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has another type.
        // The ViewStub is bound while still uninflated.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectServerActivity target = this.target;
        // A second unbind throws rather than repeating silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these drops the activity's references to the bound views, including the
        // ViewStub.
        target.tvTitle = null;
        target.toolbar = null;
        target.recyclerView = null;
        target.viewStub = null;
    }
}
