/*
 * Binds the house-management screen's views to the activity's fields and sends clicks on its
 * add-house button to the activity's onViewClicked, then undoes both on unbind. The constructor
 * looks up each required view by id in the given root and casts it to the field's type. A missing
 * or wrongly typed view makes the lookup throw, and the quoted field name appears in the message.
 * The add-house button view is kept in its own field so unbind can detach its listener later.
 * Unbind works once, because it clears the target first, so a second call throws
 * IllegalStateException.
 */
package com.dallarex.cloud.main.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.cloud.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class HouseManageActivity_ViewBinding implements Unbinder {
    private HouseManageActivity target;
    private View btnAddHouseView;

    @UiThread
    public HouseManageActivity_ViewBinding(final HouseManageActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'mRlToolbar'", RelativeLayout.class);
        // Fetched as a plain View first because the same view both fills a field and receives a
        // click listener, and the description names both uses for any error message.
        view = Utils.findRequiredView(source, R.id.btn_add_house, "field 'mBtnAddHouse' and method 'onViewClicked'");
        target.mBtnAddHouse = Utils.castView(view, R.id.btn_add_house, "field 'mBtnAddHouse'", Button.class);
        btnAddHouseView = view;
        // Butter Knife's DebouncingOnClickListener ignores clicks that arrive in quick succession,
        // so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mActivityHouseManage = Utils.findRequiredViewAsType(source, R.id.activity_house_manage, "field 'mActivityHouseManage'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HouseManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before nulling the fields is what makes a repeated unbind fail at
        // the check above.
        this.target = null;

        target.mRecyclerView = null;
        target.mTvTitle = null;
        target.mImgRight = null;
        target.mTvOk = null;
        target.mToolbar = null;
        target.mRlToolbar = null;
        target.mBtnAddHouse = null;
        target.mActivityHouseManage = null;

        // Removing the listener drops the anonymous listener, which holds the activity, from the
        // button.
        btnAddHouseView.setOnClickListener(null);
        btnAddHouseView = null;
    }
}
