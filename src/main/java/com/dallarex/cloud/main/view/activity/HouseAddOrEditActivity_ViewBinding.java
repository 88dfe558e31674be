/*
 * Connects HouseAddOrEditActivity to its inflated layout by looking up each view by id, checking
 * its type and writing it into the matching activity field. The finish button, the name row and
 * the custom background row each get a DebouncingOnClickListener that forwards the click to the
 * activity's onViewClicked. The binding keeps those three views so that unbind can remove their
 * listeners. unbind also nulls every field it set and may be called only once.
 */
package com.dallarex.cloud.main.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class HouseAddOrEditActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; null here means the bindings are already
     * cleared.
     */
    private HouseAddOrEditActivity target;

    /**
     * Kept only so that unbind can detach the click listeners it attached.
     */
    private View viewTvOk;
    private View viewItemTitle;
    private View viewItemDiyBg;

    /**
     * Utils.findRequiredView and findRequiredViewAsType throw if an id is absent from the layout,
     * and castView throws if the view has the wrong type; the quoted description names the field
     * in that error.
     */
    @UiThread
    public HouseAddOrEditActivity_ViewBinding(final HouseAddOrEditActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
        // This one view feeds both the mTvOk field and the click handler, so it is looked up once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onViewClicked'");
        target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        viewTvOk = view;
        // The debouncing listener drops rapid repeat clicks, which keeps saveHouse from being
        // fired twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.item_title, "field 'mItemTitle' and method 'onViewClicked'");
        target.mItemTitle = Utils.castView(view, R.id.item_title, "field 'mItemTitle'", ItemSettingView.class);
        viewItemTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLlWeatherVoiceControl = Utils.findRequiredViewAsType(source, R.id.ll_weather_voice_control, "field 'mLlWeatherVoiceControl'", LinearLayout.class);
        target.mRvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'mRvCategory'", SwipeMenuRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.item_diy_bg, "field 'mItemDiyBg' and method 'onViewClicked'");
        target.mItemDiyBg = Utils.castView(view, R.id.item_diy_bg, "field 'mItemDiyBg'", ItemSettingView.class);
        viewItemDiyBg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRvBgPic = Utils.findRequiredViewAsType(source, R.id.rv_bgPic, "field 'mRvBgPic'", RecyclerView.class);
        target.mIvWeatherVoiceControl = Utils.findRequiredViewAsType(source, R.id.iv_weather_voice_control, "field 'mIvWeatherVoiceControl'", SwitchCompat.class);
    }

    /**
     * Clears the target first, so a second call fails on the null check instead of clearing fields
     * twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        HouseAddOrEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mImgRight = null;
        target.mTvOk = null;
        target.mToolbar = null;
        target.mItemTitle = null;
        target.mLlWeatherVoiceControl = null;
        target.mRvCategory = null;
        target.mItemDiyBg = null;
        target.mRvBgPic = null;
        target.mIvWeatherVoiceControl = null;

        // Removing the listeners drops the anonymous classes' references to the activity, which
        // each captured target.
        viewTvOk.setOnClickListener(null);
        viewTvOk = null;
        viewItemTitle.setOnClickListener(null);
        viewItemTitle = null;
        viewItemDiyBg.setOnClickListener(null);
        viewItemDiyBg = null;
    }
}
