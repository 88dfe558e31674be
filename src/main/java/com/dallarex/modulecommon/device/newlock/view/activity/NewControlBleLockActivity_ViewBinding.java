/*
 * Wires NewControlBleLockActivity's annotated fields and its onViewClicked handler to views found
 * under a given root view, and undoes this in unbind. Each clickable view is looked up once and
 * cast into its field when it has one. It is also kept in a private field and given a
 * DebouncingOnClickListener that forwards the view to onViewClicked. unbind may run only once: it
 * clears all ten fields it set and removes the six listeners through the kept view references.
 */
package com.dallarex.modulecommon.device.newlock.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class NewControlBleLockActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to mark that bindings are already
     * cleared.
     */
    private NewControlBleLockActivity target;
    /**
     * These six view references exist only so that unbind can detach their listeners.
     */
    private View imgReturnView;
    private View imgRightView;
    private View tvAgingPwdView;
    private View tvTemporaryPwdView;
    private View btnOpenLockView;
    private View tvFingerPrintView;

    @UiThread
    public NewControlBleLockActivity_ViewBinding(final NewControlBleLockActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_return, "field 'mImgReturn' and method 'onViewClicked'");
        target.mImgReturn = Utils.castView(view, R.id.img_return, "field 'mImgReturn'", ImageView.class);
        imgReturnView = view;
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled, so one tap opens one screen.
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
        target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);

        target.mIvBatteryLevel = Utils.findRequiredViewAsType(source,R.id.iv_battery_level, "field 'mIvBatteryLevel'", ImageView.class);
        target.mIvLockBig = Utils.findRequiredViewAsType(source, R.id.iv_lock_big, "field 'mIvLockBig'", ImageView.class);

        view = Utils.findRequiredView(source,R.id.tv_aging_pwd, "field 'mTvAgingPwd' and method 'onViewClicked'");
        target.mTvAgingPwd = Utils.castView(view, R.id.tv_aging_pwd, "field 'mTvAgingPwd'", TextView.class);
        tvAgingPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source,R.id.tv_temporary_pwd, "field 'mTvTemporaryPwd' and method 'onViewClicked'");
        target.mTvTemporaryPwd = Utils.castView(view, R.id.tv_temporary_pwd, "field 'mTvTemporaryPwd'", TextView.class);
        tvTemporaryPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source,R.id.btn_open_lock, "field 'mBtnOpenLock' and method 'onViewClicked'");
        target.mBtnOpenLock = Utils.castView(view, R.id.btn_open_lock, "field 'mBtnOpenLock'", Button.class);
        btnOpenLockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The field is declared as a plain View, so it is found without a cast.
        target.mStatusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStatusBarFix'");

        // tv_finger_print has no field in the activity. Only its click is bound, and it reaches
        // the same onViewClicked switch.
        view = Utils.findRequiredView(source, R.id.tv_finger_print, "method 'onViewClicked'");
        tvFingerPrintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * A second call throws IllegalStateException instead of passing silently. Fields are cleared
     * first so the activity stops holding the views.
     */
    @Override
    @CallSuper
    public void unbind() {
        NewControlBleLockActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mImgReturn = null;
        target.mTvTitle = null;
        target.mImgRight = null;
        target.mRlTitle = null;
        target.mIvBatteryLevel = null;
        target.mIvLockBig = null;
        target.mTvAgingPwd = null;
        target.mTvTemporaryPwd = null;
        target.mBtnOpenLock = null;
        target.mStatusBarFix = null;

        // Removing the listeners releases the anonymous classes, each of which holds a reference
        // to target.
        imgReturnView.setOnClickListener(null);
        imgReturnView = null;
        imgRightView.setOnClickListener(null);
        imgRightView = null;
        tvAgingPwdView.setOnClickListener(null);
        tvAgingPwdView = null;
        tvTemporaryPwdView.setOnClickListener(null);
        tvTemporaryPwdView = null;
        btnOpenLockView.setOnClickListener(null);
        btnOpenLockView = null;
        tvFingerPrintView.setOnClickListener(null);
        tvFingerPrintView = null;
    }
}
