/*
 * Finds SmartFragment's four views in the inflated layout, assigns them to its fields, and routes
 * taps on the add icon to onViewClicked. Each lookup throws if the view is missing or has another
 * type. unbind clears the fields and the listener and may run only once for each binding.
 */
package com.dallarex.modulesmart.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulesmart.R;

public class SmartFragment_ViewBinding implements Unbinder {
    private SmartFragment target;

    /**
     * Kept so that unbind can detach the click listener from the add icon.
     */
    private View mAddView;

    @UiThread
    public SmartFragment_ViewBinding(final SmartFragment target, View source) {
        this.target = target;

        target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
        target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
        View view;
        // One lookup serves both the mIvAdd field and the onViewClicked handler.
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onViewClicked'");
        target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
        mAddView = view;
        // The debouncing listener drops a rapid second tap, so one burst of taps opens the editor
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartFragment target = this.target;
        // Clearing target first makes a second unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusBarFix = null;
        target.mTablayout = null;
        target.mIvAdd = null;
        target.mViewpager = null;

        // Removing the listener stops the view from keeping this binding and the fragment
        // reachable.
        mAddView.setOnClickListener(null);
        mAddView = null;
    }
}
