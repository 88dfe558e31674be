/*
 * Connects DeviceMsgActivity's view fields to the views under a given root view, and clears them
 * again. The constructor looks up each view by id and casts it with Butter Knife's
 * findRequiredViewAsType, which throws if an id is missing or has the wrong type. unbind sets
 * every bound field back to null.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.view.ItemSettingView;

public class DeviceMsgActivity_ViewBinding implements Unbinder {
    private DeviceMsgActivity target;

    @UiThread
    public DeviceMsgActivity_ViewBinding(DeviceMsgActivity target, View source) {
        this.target = target;

        // The description string names the field, so a failed lookup reports which binding broke.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mItemViewDevno = Utils.findRequiredViewAsType(source, R.id.item_view_devno, "field 'mItemViewDevno'", ItemSettingView.class);
        target.mItemViewIp = Utils.findRequiredViewAsType(source, R.id.item_view_ip, "field 'mItemViewIp'", ItemSettingView.class);
        target.mItemViewMac = Utils.findRequiredViewAsType(source, R.id.item_view_mac, "field 'mItemViewMac'", ItemSettingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceMsgActivity target = this.target;
        // target doubles as the bound flag, so a second unbind fails loudly instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this object no longer holds a reference to the activity.
        this.target = null;

        target.mTvTitle = null;
        target.mImgRight = null;
        target.mTvOk = null;
        target.mToolbar = null;
        target.mItemViewDevno = null;
        target.mItemViewIp = null;
        target.mItemViewMac = null;
    }
}
