/*
 * Binds MsgNotiActivity's views. The constructor finds the back icon, tab layout and pager in the
 * source view and stores them in the activity's fields. It also routes back-icon clicks through a
 * debouncing listener to onViewClicked. unbind reverses this exactly once: it nulls the fields and
 * detaches the listener.
 */
package com.dallarex.moduleme.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.view.NoScrollViewPager;
import com.dallarex.moduleme.R;

public class MsgNotiActivity_ViewBinding implements Unbinder {
    private MsgNotiActivity target;

    /**
     * Held separately so unbind can still remove the click listener after the activity's mIvBack
     * field has been cleared.
     */
    private View viewIvBack;

    @UiThread
    public MsgNotiActivity_ViewBinding(final MsgNotiActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, quoting this description, when iv_back is absent, so a wrong
        // layout fails at bind time rather than on first use.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgNotiActivity target = this.target;
        // A second unbind fails fast instead of touching fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTablayout = null;
        target.mViewpager = null;

        // The anonymous listener captures target, so removing it stops the view from keeping the
        // activity reachable.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
