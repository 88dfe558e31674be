/*
 * Binds NewFingerprintActivity's view fields from a root view and sends taps on btn_next_step to
 * its no-argument onViewClicked through a debouncing listener. unbind clears the nine fields and
 * the one listener. It may be called only once, because a second call throws
 * IllegalStateException.
 */
package com.dallarex.modulecommon.device.newlock.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class NewFingerprintActivity_ViewBinding implements Unbinder {
    private NewFingerprintActivity target;

    /**
     * Held only so that unbind can remove its listener.
     */
    private View btnNextStepView;

    @UiThread
    public NewFingerprintActivity_ViewBinding(final NewFingerprintActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);

        target.mImgRight = Utils.findRequiredViewAsType(source,R.id.img_right, "field 'mImgRight'", ImageView.class);

        target.mTvOk = Utils.findRequiredViewAsType(source,R.id.tv_ok, "field 'mTvOk'", TextView.class);

        target.mToolbar = Utils.findRequiredViewAsType(source,R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        view = Utils.findRequiredView(source,R.id.btn_next_step, "field 'mBtnNextStep' and method 'onViewClicked'");
        target.mBtnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'mBtnNextStep'", Button.class);
        btnNextStepView = view;
        // The tapped view is dropped because the handler takes no argument. Debouncing stops a
        // quick double tap from reaching onViewClicked twice and reserving two slots.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });

        target.mLlPartOne = Utils.findRequiredViewAsType(source,R.id.ll_part_one, "field 'mLlPartOne'", LinearLayout.class);
        target.mIvFingerprint = Utils.findRequiredViewAsType(source,R.id.iv_fingerprint, "field 'mIvFingerprint'", ImageView.class);
        target.mLlPartTwo = Utils.findRequiredViewAsType(source,R.id.ll_part_two, "field 'mLlPartTwo'", LinearLayout.class);
        target.mActivityNewFingerprint = Utils.findRequiredViewAsType(source, R.id.activity_new_fingerprint,
                "field 'mActivityNewFingerprint'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewFingerprintActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is set to null first, so a repeated unbind fails at the check above.
        this.target = null;
        target.mTvTitle = null;
        target.mImgRight = null;
        target.mTvOk = null;
        target.mToolbar = null;
        target.mBtnNextStep = null;
        target.mLlPartOne = null;
        target.mIvFingerprint = null;
        target.mLlPartTwo = null;
        target.mActivityNewFingerprint = null;

        btnNextStepView.setOnClickListener(null);
        btnNextStepView = null;
    }
}
