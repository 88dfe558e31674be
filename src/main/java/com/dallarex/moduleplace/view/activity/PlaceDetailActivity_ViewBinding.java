/*
 * Wires PlaceDetailActivity's annotated fields to views found in the given root and routes clicks
 * on the OK text, the name item and the icon row to onViewClicked through debouncing listeners.
 * Each lookup is required and typed, so a missing or mismatched view fails during construction
 * rather than later. unbind clears every field and listener and may run only once.
 */
package com.dallarex.moduleplace.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.moduleplace.R;

public class PlaceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a second call.
   */
  private PlaceDetailActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View tvOkView;

  private View sceneNameView;

  private View sceneIconView;

  @UiThread
  public PlaceDetailActivity_ViewBinding(final PlaceDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Looked up once as a plain View so the same reference serves both the field cast and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onViewClicked'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    tvOkView = view;
    // Debouncing drops rapid repeat taps, so a double tap on OK triggers one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mTvDeviceCount = Utils.findRequiredViewAsType(source, R.id.tv_device_count, "field 'mTvDeviceCount'", TextView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_view_scene_name, "field 'mItemViewSceneName' and method 'onViewClicked'");
    target.mItemViewSceneName = Utils.castView(view, R.id.item_view_scene_name, "field 'mItemViewSceneName'", ItemSettingView.class);
    sceneNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvSceneIcon = Utils.findRequiredViewAsType(source, R.id.iv_scene_icon, "field 'mIvSceneIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_scene_icon, "field 'mRlSceneIcon' and method 'onViewClicked'");
    target.mRlSceneIcon = Utils.castView(view, R.id.rl_scene_icon, "field 'mRlSceneIcon'", LinearLayout.class);
    sceneIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceDetailActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.mRecyclerView = null;
    target.mTvTitle = null;
    target.mTvOk = null;
    target.mToolbar = null;
    target.mLlTop = null;
    target.mTvDeviceCount = null;
    target.mLlContent = null;
    target.mItemViewSceneName = null;
    target.mIvSceneIcon = null;
    target.mRlSceneIcon = null;

    // Listeners are removed so the views no longer call back into the activity.
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    sceneNameView.setOnClickListener(null);
    sceneNameView = null;
    sceneIconView.setOnClickListener(null);
    sceneIconView = null;
  }
}
