/*
 * Binds the views of SmartSceneIconActivity from a given root view and releases them again. The
 * constructor looks up four required views by id and stores each in the matching activity field.
 * unbind clears those fields and the stored target, so the binding no longer links the activity to
 * its views.
 */
package com.dallarex.modulesmart.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.modulesmart.R;

/**
 * 场景图标=========>SmartSceneIconActivity_ViewBinding
 */
public class SmartSceneIconActivity_ViewBinding implements Unbinder {
    private SmartSceneIconActivity target;

    @UiThread
    public SmartSceneIconActivity_ViewBinding(SmartSceneIconActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so the layout must contain all four views.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        //获取控件
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SmartSceneIconActivity target = this.target;
        // A second call finds target already null and throws, so unbind may run only once per
        // binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTitle = null;
        target.toolbar = null;
        target.recyclerView = null;
        target.viewStub= null;
    }
}
