/*
 * Binds HomeFragment's view fields to views found in a layout by resource id, and sends clicks on
 * three of those views to the fragment's onViewClicked. The constructor runs on the UI thread
 * after the layout exists, and each required lookup throws if its id is missing or the view has
 * the wrong type. unbind reverses the work by clearing the fragment's fields and the three click
 * listeners. Because the target reference is nulled first, a second unbind throws
 * IllegalStateException.
 */
package com.dallarex.cloud.main.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.cloud.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * These keep the clickable views apart from the fragment's fields so unbind can still detach
     * their listeners. For ll_select_house this is the only reference, since the fragment has no
     * field for it.
     */
    private View viewIvAdd;
    private View viewBtnEdit;
    private View viewSelectHouse;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvHouse = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'mTvHouse'", TextView.class);
        // The description names both the field and the method, so a missing-view error says what
        // depends on this id.
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onViewClicked'");
        target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
        viewIvAdd = view;
        // The debouncing listener suppresses rapid repeat clicks, so one tap does not run
        // onViewClicked several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_edit, "field 'mBtnEdit' and method 'onViewClicked'");
        target.mBtnEdit = Utils.castView(view, R.id.btn_edit, "field 'mBtnEdit'", Button.class);
        viewBtnEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvDeviceQty = Utils.findRequiredViewAsType(source, R.id.tv_device_qty, "field 'mTvDeviceQty'", TextView.class);
        target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
        target.mViewTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mViewTop'", LinearLayout.class);
        target.mIvHouse = Utils.findRequiredViewAsType(source, R.id.iv_house, "field 'mIvHouse'", ImageView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        // Only a click handler is bound for this view, and no fragment field is assigned.
        view = Utils.findRequiredView(source, R.id.ll_select_house, "method 'onViewClicked'");
        viewSelectHouse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Clearing target before anything else makes a repeated unbind fail at once instead of
        // nulling fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTvHouse = null;
        target.mIvAdd = null;
        target.mBtnEdit = null;
        target.mTvDeviceQty = null;
        target.statusBarFix = null;
        target.mViewTop = null;
        target.mIvHouse = null;
        target.mSwipeRefreshLayout = null;
        target.mIvBg = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer keep the fragment reachable.
        viewIvAdd.setOnClickListener(null);
        viewIvAdd = null;
        viewBtnEdit.setOnClickListener(null);
        viewBtnEdit = null;
        viewSelectHouse.setOnClickListener(null);
        viewSelectHouse = null;

    }
}
