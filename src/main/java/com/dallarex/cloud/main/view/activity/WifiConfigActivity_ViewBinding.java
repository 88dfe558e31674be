/*
 * Binds WifiConfigActivity's view fields to the views under source and routes clicks on the
 * reconnect link to onViewClicked. unbind later clears the same fields and the click listener.
 * Each required lookup fails with an exception if the layout lacks that id.
 */
package com.dallarex.cloud.main.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.cloud.R;

public class WifiConfigActivity_ViewBinding implements Unbinder {
    private WifiConfigActivity target;

    /**
     * Kept so unbind can detach the click listener after the target's fields are cleared.
     */
    private View reconnectView;

    @UiThread
    public WifiConfigActivity_ViewBinding(final WifiConfigActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'mRlToolbar'", RelativeLayout.class);
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mRlConnecting = Utils.findRequiredViewAsType(source, R.id.rl_connecting, "field 'mRlConnecting'", RelativeLayout.class);
        target.mIvConnectFail = Utils.findRequiredViewAsType(source, R.id.iv_connect_fail, "field 'mIvConnectFail'", ImageView.class);
        target.mTvConnectTip = Utils.findRequiredViewAsType(source, R.id.tv_connect_tip, "field 'mTvConnectTip'", TextView.class);
        // The reconnect view is both a field and a click target, so it is found once, then cast
        // and stored separately.
        view = Utils.findRequiredView(source, R.id.tv_reconnect, "field 'mTvReconnect' and method 'onViewClicked'");
        target.mTvReconnect = Utils.castView(view, R.id.tv_reconnect, "field 'mTvReconnect'", TextView.class);
        reconnectView = view;
        // Butter Knife's debouncing listener ignores further clicks until a reset posted to the
        // main thread runs, so a quick double tap triggers one reconnect.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mActivityWifiConfig = Utils.findRequiredViewAsType(source, R.id.activity_wifi_config, "field 'mActivityWifiConfig'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiConfigActivity target = this.target;
        // A second unbind call throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mImgRight = null;
        target.mTvOk = null;
        target.mToolbar = null;
        target.mRlToolbar = null;
        target.mIvLoading = null;
        target.mTvTime = null;
        target.mRlConnecting = null;
        target.mIvConnectFail = null;
        target.mTvConnectTip = null;
        target.mTvReconnect = null;
        target.mActivityWifiConfig = null;

        // Removing the listener stops a late click from calling onViewClicked on an activity whose
        // fields are now null.
        reconnectView.setOnClickListener(null);
        reconnectView = null;
    }
}
