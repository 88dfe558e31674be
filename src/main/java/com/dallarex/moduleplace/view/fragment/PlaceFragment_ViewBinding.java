/*
 * Connects PlaceFragment's view fields and click handler to an inflated layout, and undoes that in
 * unbind. The constructor looks up each view by id in source, failing if a view is missing or of
 * the wrong type. It also routes clicks on img_right and tv_empty to onViewClicked through
 * debouncing listeners. unbind nulls the fields and listeners and may run only once.
 */
package com.dallarex.moduleplace.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.moduleplace.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class PlaceFragment_ViewBinding implements Unbinder {
    private PlaceFragment target;

    /**
     * Kept so unbind can remove the click listener it sets.
     */
    private View imgRightView;

    private View tvEmptyView;

    @UiThread
    public PlaceFragment_ViewBinding(final PlaceFragment target, View source) {
        this.target = target;

        View view;
        // Throws when the id is absent or the view has another type; the quoted text names the
        // field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // Looked up first and cast afterwards, because this view is both a field and a click
        // target.
        view = Utils.findRequiredView(source, R.id.img_right, "field 'mImgRight' and method 'onViewClicked'");
        target.mImgRight = Utils.castView(view, R.id.img_right, "field 'mImgRight'", ImageView.class);
        imgRightView = view;
        // The debouncing listener ignores further clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty' and method 'onViewClicked'");
        target.mTvEmpty = Utils.castView(view, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        tvEmptyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call hit the exception above.
        this.target = null;

        target.mRecyclerView = null;
        target.statusBarFix = null;
        target.mTvTitle = null;
        target.mImgRight = null;
        target.mTvOk = null;
        target.mToolbar = null;
        target.mSwipeRefreshLayout = null;
        target.mTvEmpty = null;

        // Removing the listeners drops the views' references back to the fragment.
        imgRightView.setOnClickListener(null);
        imgRightView = null;
        tvEmptyView.setOnClickListener(null);
        tvEmptyView = null;
    }
}
