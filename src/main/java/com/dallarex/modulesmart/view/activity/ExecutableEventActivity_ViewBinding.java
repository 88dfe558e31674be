/*
 * Connects the three views of ExecutableEventActivity to their layout ids when bound, and sets
 * them back to null when unbound.
 */
package com.dallarex.modulesmart.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.modulesmart.R;

public class ExecutableEventActivity_ViewBinding implements Unbinder {
    private ExecutableEventActivity target;

    @UiThread
    public ExecutableEventActivity_ViewBinding(ExecutableEventActivity target, View source) {
        this.target = target;

        // Each lookup fails if the view is missing or has another type; the quoted name says which
        // field failed.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ExecutableEventActivity target = this.target;
        // Unbinding a second time is an error, since target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;
        target.recyclerView = null;
    }
}
