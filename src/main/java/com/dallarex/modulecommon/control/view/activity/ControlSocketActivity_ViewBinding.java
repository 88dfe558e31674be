/*
 * Connects a ControlSocketActivity to its layout. The constructor finds each bound view under the
 * root view and stores it in the matching activity field. For six of these views it also attaches
 * a click listener that forwards to onViewClicked. unbind clears every field and listener and may
 * run only once.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class ControlSocketActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that to reject a second call.
     */
    private ControlSocketActivity target;

    /**
     * The views that carry listeners, kept so unbind can remove those listeners.
     */
    private View imgReturnView;
    private View imgRightView;
    private View imageControlView;
    private View tvControlView;
    private View tvSetDelayTimeView;
    private View tvTimeView;

    @UiThread
    public ControlSocketActivity_ViewBinding(final ControlSocketActivity target, View source) {
        this.target = target;

        // Required lookups throw with the quoted field name when the id is missing, so the layout
        // must define every id used here.
        target.mStatusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStatusBarFix'");

        View view;
        // One lookup serves both the field and the listener; castView checks the view's type
        // against ImageView and fails with the field name if it differs.
        view = Utils.findRequiredView(source, R.id.img_return, "field 'mImgReturn' and method 'onViewClicked'");
        target.mImgReturn = Utils.castView(view, R.id.img_return, "field 'mImgReturn'", ImageView.class);
        imgReturnView = view;
        // After one handled tap, the debouncing listener ignores further taps until the main
        // thread has moved on, so a double tap sends one toggle or one navigation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);

        view = Utils.findRequiredView(source, R.id.img_right, "field 'mImgRight' and method 'onViewClicked'");
        target.mImgRight = Utils.castView(view, R.id.img_right, "field 'mImgRight'", ImageView.class);
        imgRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_control, "field 'mImageControl' and method 'onViewClicked'");
        target.mImageControl = Utils.castView(view, R.id.image_control, "field 'mImageControl'", ImageView.class);
        imageControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are bound with a single typed lookup.
        target.mTvTouchTip = Utils.findRequiredViewAsType(source, R.id.tv_touch_tip, "field 'mTvTouchTip'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_control, "field 'mTvControl' and method 'onViewClicked'");
        target.mTvControl = Utils.castView(view, R.id.tv_control, "field 'mTvControl'", TextView.class);
        tvControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_set_delay_time, "field 'mTvSetDelayTime' and method 'onViewClicked'");
        target.mTvSetDelayTime = Utils.castView(view, R.id.tv_set_delay_time, "field 'mTvSetDelayTime'", TextView.class);
        tvSetDelayTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'onViewClicked'");
        target.mTvTime = Utils.castView(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
        tvTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The container and the countdown text are looked up last; the countdown view is the one
        // startDelayCountdown shows and hides.
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'mLinearLayout'", RelativeLayout.class);
        target.mTvDelayCounter = Utils.findRequiredViewAsType(source, R.id.tv_delay_counter, "field 'mTvDelayCounter'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ControlSocketActivity target = this.target;
        // A second unbind finds target already null and fails here rather than clearing the views
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBarFix = null;
        target.mImgReturn = null;
        target.mTvTitle = null;
        target.mImgRight = null;
        target.mImageControl = null;
        target.mTvTouchTip = null;
        target.mTvControl = null;
        target.mTvSetDelayTime = null;
        target.mTvTime = null;
        target.mLinearLayout = null;
        target.mTvDelayCounter = null;

        // Removing the listeners releases them, and with them the activity that each one reaches
        // through the final target parameter.
        imgReturnView.setOnClickListener(null);
        imgReturnView = null;
        imgRightView.setOnClickListener(null);
        imgRightView = null;
        imageControlView.setOnClickListener(null);
        imageControlView = null;
        tvControlView.setOnClickListener(null);
        tvControlView = null;
        tvSetDelayTimeView.setOnClickListener(null);
        tvSetDelayTimeView = null;
        tvTimeView.setOnClickListener(null);
        tvTimeView = null;
    }
}
