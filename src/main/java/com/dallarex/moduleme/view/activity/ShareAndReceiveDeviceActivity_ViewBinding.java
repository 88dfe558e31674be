/*
 * Wires the views of ShareAndReceiveDeviceActivity from an inflated layout and later releases
 * them, following the Butter Knife Unbinder contract. The constructor looks up each required view
 * by id and casts it into the activity's field. For the three clickable views it also installs a
 * debouncing listener that forwards to onViewClicked. unbind reverses all of this and may run only
 * once per binding; a second call throws.
 */
package com.dallarex.moduleme.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.moduleme.R;

public class ShareAndReceiveDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; null marks the binding as already released.
     */
    private ShareAndReceiveDeviceActivity target;

    /**
     * The clickable views are held here only so that unbind can detach their listeners.
     */
    private View ivBackView;
    private View imgRightView;
    private View tvOkView;

    @UiThread
    public ShareAndReceiveDeviceActivity_ViewBinding(ShareAndReceiveDeviceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method given in this message, when the
        // layout lacks the id, so a layout change fails at bind time instead of surfacing later as
        // a null.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener ignores further taps until the first one has been dispatched,
        // so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_right, "field 'mImgRight' and method 'onViewClicked'");
        target.mImgRight = Utils.castView(view, R.id.img_right, "field 'mImgRight'", ImageView.class);
        imgRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The tab and pager views get no listener, so each is looked up, cast and stored in a
        // single call.
        target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onViewClicked'");
        target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        tvOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
        target.mActivityShareDevice = Utils.findRequiredViewAsType(source, R.id.activity_share_device, "field 'mActivityShareDevice'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareAndReceiveDeviceActivity target = this.target;
        // Guards against a double release; once target is cleared, this binding cannot be used
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Nulling the fields stops the activity from holding on to views from a layout that is
        // being torn down.
        target.mIvBack = null;
        target.mImgRight = null;
        target.mTablayout = null;
        target.mTvOk = null;
        target.mViewpager = null;
        target.mActivityShareDevice = null;

        // Detaching the listeners drops their references to the target, which the anonymous
        // classes captured.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        imgRightView.setOnClickListener(null);
        imgRightView = null;
        tvOkView.setOnClickListener(null);
        tvOkView = null;
    }
}
