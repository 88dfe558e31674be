/*
 * Binds VerifyCodeActivity's views by id, including the PasswordView, and sends clicks on the back
 * arrow, the next button and the resend text to onViewClicked through debounced listeners. A
 * missing or wrongly typed view makes the constructor fail. unbind nulls every field, detaches the
 * three listeners, and throws if called twice.
 */
package com.dallarex.cloud.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.view.PasswordView;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
    private VerifyCodeActivity target;

    /**
     * Held only so unbind can remove the listeners from the same view objects.
     */
    private View viewIvBack;
    private View viewTvResendCode;
    private View viewBtnNextStep;

    @UiThread
    public VerifyCodeActivity_ViewBinding(final VerifyCodeActivity target, View source) {
        this.target = target;

        View view;
        view =
                Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewIvBack = view;
        // The debounced listener lets a rapid double tap reach onViewClicked once, which matters
        // for the verify and resend presenter calls.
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
        target.mPassView = Utils.findRequiredViewAsType(source, R.id.pass_view, "field 'mPassView'", PasswordView.class);
        target.mTvErrTip = Utils.findRequiredViewAsType(source, R.id.tv_err_tip, "field 'mTvErrTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_resend_code, "field 'mTvResendCode' and method 'onViewClicked'");
        target.mTvResendCode = Utils.castView(view, R.id.tv_resend_code, "field 'mTvResendCode'", TextView.class);
        // Setting a click listener makes the resend text clickable, and the activity's
        // setButtonEnabled later toggles that.
        viewTvResendCode = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.onViewClicked(clicked);
                    }
                });
        view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'mBtnNextStep' and method 'onViewClicked'");
        target.mBtnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'mBtnNextStep'", Button.class);
        viewBtnNextStep = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.onViewClicked(clicked);
                    }
                });
        // Bound as a layout container, and statusBarFix as a plain View whose height the activity
        // sets.
        target.mActivityVerifyCode =
                Utils.findRequiredViewAsType(source, R.id.activity_verify_code, "field 'mActivityVerifyCode'", LinearLayout.class);
        target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target field is cleared before the view fields, so a second call fails on the null
        // check instead of repeating the work.
        VerifyCodeActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTextView = null;
        target.mTvSendVercodeTip = null;
        target.mPassView = null;
        target.mTvErrTip = null;
        target.mTvResendCode = null;
        target.mBtnNextStep = null;
        target.mActivityVerifyCode = null;
        target.statusBarFix = null;

        // Detaching each listener drops its reference back to the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvResendCode.setOnClickListener(null);
        viewTvResendCode = null;
        viewBtnNextStep.setOnClickListener(null);
        viewBtnNextStep = null;
    }
}
