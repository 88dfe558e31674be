/*
 * Connects the layout's views to SetPasswordActivity's fields by id and routes clicks on the back
 * arrow and the submit button to onViewClicked. The constructor fails if a required view is
 * missing or has the wrong class. unbind nulls the fields, detaches both listeners, and throws if
 * called a second time.
 */
package com.dallarex.cloud.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.cloud.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
    private SetPasswordActivity target;

    /**
     * Kept only so unbind can take the click listeners off the same view objects they were set on.
     */
    private View viewIvBack;
    private View viewBtnFinishRegister;

    @UiThread
    public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
        this.target = target;

        View view;
        view =
                Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener ignores further clicks until it re-enables itself, so a quick
        // double tap calls onViewClicked once and cannot double-submit.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.onViewClicked(clicked);
                    }
                });
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
        target.mTvSendVercodeTip =
                Utils.findRequiredViewAsType(source, R.id.tv_send_vercode_tip, "field 'mTvSendVercodeTip'", TextView.class);
        target.mEditPass = Utils.findRequiredViewAsType(source, R.id.edit_pass, "field 'mEditPass'", EditText.class);
        target.mCheckboxPass =
                Utils.findRequiredViewAsType(source, R.id.checkbox_pass, "field 'mCheckboxPass'", CheckBox.class);
        target.mTvErrTip = Utils.findRequiredViewAsType(source, R.id.tv_err_tip, "field 'mTvErrTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_finish_register, "field 'mBtnFinishRegister' and method 'onViewClicked'");
        target.mBtnFinishRegister = Utils.castView(view, R.id.btn_finish_register, "field 'mBtnFinishRegister'", Button.class);
        viewBtnFinishRegister = view;
        // Same debounced routing for the submit button, whose click starts register or
        // changePassword.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.onViewClicked(clicked);
                    }
                });
        target.mActivitySetPassword =
                Utils.findRequiredViewAsType(source, R.id.activity_set_password, "field 'mActivitySetPassword'", LinearLayout.class);
        // Bound as a plain View because the activity only changes its layout params.
        target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared first, which makes any repeat call hit the
        // null check and throw.
        SetPasswordActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTextView = null;
        target.mTvSendVercodeTip = null;
        target.mEditPass = null;
        target.mCheckboxPass = null;
        target.mTvErrTip = null;
        target.mBtnFinishRegister = null;
        target.mActivitySetPassword = null;
        target.statusBarFix = null;

        // Removing the listeners drops their references back to the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewBtnFinishRegister.setOnClickListener(null);
        viewBtnFinishRegister = null;
    }
}
