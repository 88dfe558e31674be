/*
 * Connects each bound view field of AddBleDeviceActivity to the view with the matching id under
 * source, and sends clicks on the scan-again button to onViewClicked through a debouncing
 * listener. unbind nulls those fields and removes the listener, after which ProgressTimer's null
 * checks stop it from touching the progress bar. A binding can be cleared only once: a second
 * unbind throws IllegalStateException.
 */
package com.dallarex.cloud.main.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.cloud.R;

public class AddBleDeviceActivity_ViewBinding implements Unbinder {

    private AddBleDeviceActivity target;

    /**
     * Kept apart from target.mBtnScanAgain so unbind can still remove the click listener after
     * nulling the activity's fields.
     */
    private View mBtnScanAgainView;

    @UiThread
    public AddBleDeviceActivity_ViewBinding(AddBleDeviceActivity target, View source) {
        this.target = target;

        // The description string names the field in the exception Butter Knife throws when a
        // required view is missing from the layout.
        target.mRvDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'mRvDeviceList'", RecyclerView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'mRlToolbar'", RelativeLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        // The button is looked up once as a plain View so the same instance serves both as the
        // field and as the click source.
        View view = Utils.findRequiredView(source, R.id.btn_scan_again, "field 'mBtnScanAgain' and method 'onViewClicked'");
        target.mBtnScanAgain = Utils.castView(view, R.id.btn_scan_again, "field 'mBtnScanAgain'", Button.class);
        mBtnScanAgainView = view;
        // Butter Knife's DebouncingOnClickListener drops clicks that arrive right after one it has
        // already handled, so a quick double tap starts one scan.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.mTvDeviceNum = Utils.findRequiredViewAsType(source, R.id.tv_device_num, "field 'mTvDeviceNum'", TextView.class);
        target.mViewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'mViewStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddBleDeviceActivity target = this.target;
        // Reading and clearing target first makes a second unbind fail fast instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvDeviceList = null;
        target.mTvTitle = null;
        target.mImgRight = null;
        target.mTvOk = null;
        target.mToolbar = null;
        target.mRlToolbar = null;
        target.mProgressBar = null;
        target.mBtnScanAgain = null;
        target.mTvDeviceNum = null;
        target.mViewStub = null;

        // Removing the listener drops the anonymous listener's reference to the activity held by
        // the button.
        mBtnScanAgainView.setOnClickListener(null);
        mBtnScanAgainView = null;
    }
}
