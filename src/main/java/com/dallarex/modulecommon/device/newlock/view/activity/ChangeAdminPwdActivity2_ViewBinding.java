/*
 * Binds the views of the new-admin-password screen into fields of ChangeAdminPwdActivity2 and
 * routes taps on the confirm button to its onViewClicked. The constructor fills the fields before
 * the activity can use them. unbind clears them and detaches the listener, and it may run only
 * once per binding.
 */
package com.dallarex.modulecommon.device.newlock.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class ChangeAdminPwdActivity2_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind sets it to null to mark the bindings
     * as cleared.
     */
    private ChangeAdminPwdActivity2 target;

    /**
     * Remembered so unbind can remove the listener from the same view it was set on.
     */
    private View clickView;

    @UiThread
    public ChangeAdminPwdActivity2_ViewBinding(final ChangeAdminPwdActivity2 target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "", EditText.class);
        // A single lookup serves both the field and the click handler, so the view is found once
        // and then cast to Button.
        view = Utils.findRequiredView(source, R.id.btn_confirm_modify, "field 'mBtnConfirmModify' and method 'onViewClicked'");
        target.mBtnConfirmModify = Utils.castView(view, R.id.btn_confirm_modify, "field 'mBtnConfirmModify'", Button.class);
        clickView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has posted back
        // after the first, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeAdminPwdActivity2 target = this.target;
        // A second unbind finds target already null and fails here instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mImgRight = null;
        target.mTvOk = null;
        target.mToolbar = null;
        target.mEtPwd = null;
        target.mBtnConfirmModify = null;

        // Detaching the listener stops a later tap from reaching the activity through the target
        // captured by the anonymous class.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
