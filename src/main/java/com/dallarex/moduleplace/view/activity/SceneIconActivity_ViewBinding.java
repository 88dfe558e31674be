/*
 * Binds SceneIconActivity's views from a root view and sends debounced clicks on the finish text
 * to onViewClicked. unbind releases everything again. Each lookup throws if the layout lacks the
 * id or the view has the wrong type.
 */
package com.dallarex.moduleplace.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.moduleplace.R;

public class SceneIconActivity_ViewBinding implements Unbinder {
    private SceneIconActivity target;
    /**
     * Kept so that unbind can detach the click listener.
     */
    private View viewTvOk;

    @UiThread
    public SceneIconActivity_ViewBinding(final SceneIconActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onViewClicked'");
        target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        viewTvOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is not forwarded, because onViewClicked takes no argument.
                target.onViewClicked();
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvSelectSceneIcon = Utils.findRequiredViewAsType(source, R.id.tv_select_scene_icon, "field 'mTvSelectSceneIcon'", TextView.class);
        target.mViewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'mViewStub'", ViewStub.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SceneIconActivity target = this.target;
        // Clearing works once only. A repeated call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mImgRight = null;
        target.mTvOk = null;
        target.mToolbar = null;
        target.mTvSelectSceneIcon = null;
        target.mViewStub = null;
        target.mRecyclerView = null;

        // Detaching the listener drops the view's reference to the activity.
        viewTvOk.setOnClickListener(null);
        viewTvOk = null;
    }
}
