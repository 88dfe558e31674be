/*
 * Connects the curtain activity's fields to views under the given layout root and wires nine
 * clickable views to its onViewClicked handler. The constructor looks up each id as a required
 * view of the expected type and assigns it straight into the target's fields. It also keeps its
 * own reference to every clickable view. unbind later uses those references to remove the
 * listeners, then nulls both the target's fields and its own, so it may run only once per binding.
 */
package com.dallarex.modulecommon.device.curtain.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.view.ItemSettingView;

/**
 * Implements Butterknife's Unbinder, so whoever created the binding can release the views through
 * unbind.
 */
public class ControlCurtainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; null afterwards marks the binding as cleared.
     */
    private ControlCurtainActivity target;

    /**
     * Clickable views are kept here only so unbind can detach their listeners after the target's
     * fields are nulled.
     */
    private View viewImgRight;
    private View viewOpenCurtain;
    private View viewPauseCurtain;
    private View viewCloseCurtain;
    private View viewItemDelay;
    private View viewItemTimer;
    private View viewRbtnPositive;
    private View viewRbtnReverse;
    private View viewRbtnCalibration;

    /**
     * Must run on the UI thread. Each findRequired call fails if the id is missing from source or
     * has another type, and the quoted field text names what was being bound.
     */
    @UiThread
    public ControlCurtainActivity_ViewBinding(final ControlCurtainActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found once, cast into the field, stored, and then
        // given its listener.
        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_right, "field 'mImgRight' and method 'onViewClicked'");
        target.mImgRight = Utils.castView(view, R.id.img_right, "field 'mImgRight'", ImageView.class);
        viewImgRight = view;
        // DebouncingOnClickListener drops rapid repeat clicks. Every clickable view forwards to
        // the same onViewClicked, which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Plain views like this one get no listener and need no stored reference.
        target.mIvBigCurtain = Utils.findRequiredViewAsType(source, R.id.iv_big_curtain, "field 'mIvBigCurtain'", ImageView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
        target.mIvOpenProgress = Utils.findRequiredViewAsType(source, R.id.iv_open_progress, "field 'mIvOpenProgress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_open_curtain, "field 'mTvOpenCurtain' and method 'onViewClicked'");
        target.mTvOpenCurtain = Utils.castView(view, R.id.tv_open_curtain, "field 'mTvOpenCurtain'", TextView.class);
        viewOpenCurtain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pause_curtain, "field 'mTvPauseCurtain' and method 'onViewClicked'");
        target.mTvPauseCurtain = Utils.castView(view, R.id.tv_pause_curtain, "field 'mTvPauseCurtain'", TextView.class);
        viewPauseCurtain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_close_curtain, "field 'mTvCloseCurtain' and method 'onViewClicked'");
        target.mTvCloseCurtain = Utils.castView(view, R.id.tv_close_curtain, "field 'mTvCloseCurtain'", TextView.class);
        viewCloseCurtain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The delay and timer rows are cast to ItemSettingView, so binding fails if the layout
        // puts another view type under those ids.
        view = Utils.findRequiredView(source, R.id.item_view_delay, "field 'mItemViewDelay' and method 'onViewClicked'");
        target.mItemViewDelay = Utils.castView(view, R.id.item_view_delay, "field 'mItemViewDelay'", ItemSettingView.class);
        viewItemDelay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_view_timer, "field 'mItemViewTimer' and method 'onViewClicked'");
        target.mItemViewTimer = Utils.castView(view, R.id.item_view_timer, "field 'mItemViewTimer'", ItemSettingView.class);
        viewItemTimer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbtn_positive, "field 'mRbtnPositive' and method 'onViewClicked'");
        target.mRbtnPositive = Utils.castView(view, R.id.rbtn_positive, "field 'mRbtnPositive'", RadioButton.class);
        viewRbtnPositive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbtn_reverse, "field 'mRbtnReverse' and method 'onViewClicked'");
        target.mRbtnReverse = Utils.castView(view, R.id.rbtn_reverse, "field 'mRbtnReverse'", RadioButton.class);
        viewRbtnReverse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbtn_calibration, "field 'mRbtnCalibration' and method 'onViewClicked'");
        target.mRbtnCalibration = Utils.castView(view, R.id.rbtn_calibration, "field 'mRbtnCalibration'", RadioButton.class);
        viewRbtnCalibration = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // linearLayout is bound without a listener; the activity only hides it for one protocol
        // code.
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ControlCurtainActivity target = this.target;
        // A second call throws instead of clearing fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field resets, which is what makes a second call hit the check above.
        this.target = null;

        // Drops the target's view references so the activity no longer holds the layout's views.
        target.toolbar = null;
        target.mTvTitle = null;
        target.mImgRight = null;
        target.mIvBigCurtain = null;
        target.mSeekBar = null;
        target.mIvOpenProgress = null;
        target.mTvOpenCurtain = null;
        target.mTvPauseCurtain = null;
        target.mTvCloseCurtain = null;
        target.mItemViewDelay = null;
        target.mItemViewTimer = null;
        target.mRbtnPositive = null;
        target.mRbtnReverse = null;
        target.mRbtnCalibration = null;
        target.linearLayout = null;

        // Listeners come off before the stored views are released, so a later click no longer
        // reaches the activity.
        viewImgRight.setOnClickListener(null);
        viewImgRight = null;
        viewOpenCurtain.setOnClickListener(null);
        viewOpenCurtain = null;
        viewPauseCurtain.setOnClickListener(null);
        viewPauseCurtain = null;
        viewCloseCurtain.setOnClickListener(null);
        viewCloseCurtain = null;
        viewItemDelay.setOnClickListener(null);
        viewItemDelay = null;
        viewItemTimer.setOnClickListener(null);
        viewItemTimer = null;
        viewRbtnPositive.setOnClickListener(null);
        viewRbtnPositive = null;
        viewRbtnReverse.setOnClickListener(null);
        viewRbtnReverse = null;
        viewRbtnCalibration.setOnClickListener(null);
        viewRbtnCalibration = null;
    }
}
