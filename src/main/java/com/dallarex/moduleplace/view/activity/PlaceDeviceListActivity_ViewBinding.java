/*
 * Binds PlaceDeviceListActivity's views from a root view and sends clicks on its three clickable
 * views to onViewClicked, then undoes all of it on unbind. The required-view lookups throw if an
 * id is missing or a view has the wrong type, so the layout must contain every bound id. Clicks go
 * through DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package com.dallarex.moduleplace.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.moduleplace.R;

public class PlaceDeviceListActivity_ViewBinding implements Unbinder {
    private PlaceDeviceListActivity target;
    /**
     * Each clickable view is kept here so that unbind can detach its listener after the activity's
     * fields are nulled.
     */
    private View viewTvOk;
    private View viewBtnOpenAll;
    private View viewBtnCloseAll;

    @UiThread
    public PlaceDeviceListActivity_ViewBinding(final PlaceDeviceListActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
        // One local view variable is reused for all three clickable ids. Each view is found once,
        // stored in the field, and then given its listener.
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onViewClicked'");
        target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        viewTvOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'mRlToolbar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_open_all, "field 'mBtnOpenAll' and method 'onViewClicked'");
        target.mBtnOpenAll = Utils.castView(view, R.id.btn_open_all, "field 'mBtnOpenAll'", Button.class);
        viewBtnOpenAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close_all, "field 'mBtnCloseAll' and method 'onViewClicked'");
        target.mBtnCloseAll = Utils.castView(view, R.id.btn_close_all, "field 'mBtnCloseAll'", Button.class);
        viewBtnCloseAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLlControlAll = Utils.findRequiredViewAsType(source, R.id.ll_control_all, "field 'mLlControlAll'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaceDeviceListActivity target = this.target;
        // Bindings can be cleared only once. A second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding onto views it no longer shows.
        target.mTvTitle = null;
        target.mImgRight = null;
        target.mTvOk = null;
        target.mToolbar = null;
        target.mRlToolbar = null;
        target.mBtnOpenAll = null;
        target.mBtnCloseAll = null;
        target.mLlControlAll = null;
        target.mRecyclerView = null;

        // Removing the listeners stops the views from keeping a path back to the activity.
        viewTvOk.setOnClickListener(null);
        viewTvOk = null;
        viewBtnOpenAll.setOnClickListener(null);
        viewBtnOpenAll = null;
        viewBtnCloseAll.setOnClickListener(null);
        viewBtnCloseAll = null;
    }
}
