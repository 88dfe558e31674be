/*
 * Butter Knife binding that assigns NewAgingPwdActivity2's title, right image, ok text and toolbar
 * from the source view by id, throwing if any is missing. unbind clears them again, and no click
 * handlers are attached.
 */
package com.dallarex.modulecommon.device.newlock.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class NewAgingPwdActivity2_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, so a second call throws IllegalStateException.
     */
    private NewAgingPwdActivity2 target;

    @UiThread
    public NewAgingPwdActivity2_ViewBinding(NewAgingPwdActivity2 target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewAgingPwdActivity2 lnewAgingPwdActivity2 = target;
        if (lnewAgingPwdActivity2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so the guard above rejects any repeated unbind.
        target = null;

        lnewAgingPwdActivity2.mTvTitle = null;
        lnewAgingPwdActivity2.mImgRight = null;
        lnewAgingPwdActivity2.mTvOk = null;
        lnewAgingPwdActivity2.mToolbar = null;
    }
}
