/*
 * Butter Knife binding for FinishAddFingerprintActivity. The constructor finds each view by id in
 * the source view, stores it in the activity's fields, and gives btn_finish_add a debounced click
 * listener that calls onViewClicked. unbind reverses this once, clearing the fields and the
 * listener.
 */
package com.dallarex.modulecommon.device.newlock.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class FinishAddFingerprintActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind throws IllegalStateException.
     */
    private FinishAddFingerprintActivity target;
    /**
     * Reference kept only so unbind can remove the button's listener.
     */
    private View viewBtnFinishAdd;

    @UiThread
    public FinishAddFingerprintActivity_ViewBinding(final FinishAddFingerprintActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or of another type, so the activity's layout
        // must contain all of these ids with matching view types.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvDefaultName = Utils.findRequiredViewAsType(source, R.id.tv_default_name, "field 'mTvDefaultName'", TextView.class);
        // Looked up as a plain View first so that one instance serves both the field cast and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.btn_finish_add, "field 'mBtnFinishAdd' and method 'onViewClicked'");
        target.mBtnFinishAdd = Utils.castView(view, R.id.btn_finish_add, "field 'mBtnFinishAdd'", Button.class);
        viewBtnFinishAdd = view;
        // Debounced so a quick double tap submits the role name once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mActivityFinishAddFingerprint = Utils.findRequiredViewAsType(source, R.id.activity_finish_add_fingerprint, "field 'mActivityFinishAddFingerprint'", LinearLayout.class);
        target.mEtRoleName = Utils.findRequiredViewAsType(source, R.id.et_role_name, "field 'mEtRoleName'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FinishAddFingerprintActivity lfinishAddFingerprintActivity = target;
        if (lfinishAddFingerprintActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so the guard above rejects any repeated call.
        target = null;

        lfinishAddFingerprintActivity.mTvTitle = null;
        lfinishAddFingerprintActivity.mImgRight = null;
        lfinishAddFingerprintActivity.mTvOk = null;
        lfinishAddFingerprintActivity.mToolbar = null;
        lfinishAddFingerprintActivity.mTvDefaultName = null;
        lfinishAddFingerprintActivity.mBtnFinishAdd = null;
        lfinishAddFingerprintActivity.mActivityFinishAddFingerprint = null;
        lfinishAddFingerprintActivity.mEtRoleName = null;

        // Detaches the anonymous listener, which holds the activity, from the button.
        viewBtnFinishAdd.setOnClickListener(null);
        viewBtnFinishAdd = null;
    }
}
