/*
 * Connects AddSuccessActivity's annotated view fields to the views of an inflated layout, wires
 * the control button to its click handler, and undoes all of it on unbind. The constructor is
 * marked for the UI thread, and unbind may run only once.
 */
package com.dallarex.cloud.main.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.cloud.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class AddSuccessActivity_ViewBinding implements Unbinder {
    private AddSuccessActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View btnToControlView;

    @UiThread
    public AddSuccessActivity_ViewBinding(final AddSuccessActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type. A
        // layout change that drops or retypes one of these views therefore fails here at bind
        // time.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'mRlToolbar'", RelativeLayout.class);
        target.mEtDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'mEtDeviceName'", EditText.class);
        target.mEtPlaceName = Utils.findRequiredViewAsType(source, R.id.et_place_name, "field 'mEtPlaceName'", EditText.class);
        target.mFlowRecommendName = Utils.findRequiredViewAsType(source, R.id.flow_recommend_name, "field 'mFlowRecommendName'", TagFlowLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_to_control, "field 'mBtnToControl' and method 'onViewClicked'");
        target.mBtnToControl = Utils.castView(view, R.id.btn_to_control, "field 'mBtnToControl'", Button.class);
        btnToControlView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap on the button reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddSuccessActivity target = this.target;
        // A second unbind throws instead of silently doing nothing; clearing target on the first
        // call is what makes this check work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mImgRight = null;
        target.mTvOk = null;
        target.mToolbar = null;
        target.mRlToolbar = null;
        target.mEtDeviceName = null;
        target.mEtPlaceName = null;
        target.mFlowRecommendName = null;
        target.mBtnToControl = null;

        // Removing the listener drops its captured reference to the activity.
        btnToControlView.setOnClickListener(null);
        btnToControlView = null;
    }
}
