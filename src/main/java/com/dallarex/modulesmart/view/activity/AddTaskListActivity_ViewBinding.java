/*
 * Binds the task list layout to AddTaskListActivity for Butter Knife. The constructor looks up
 * thirteen views and stores each in the activity's field. Clicks on five views (execute scene,
 * stated scene, delay, message phone and filter) go to onViewClicked. Each of these clickable
 * views is also kept here so unbind can detach its listener. unbind clears every field and may run
 * only once.
 */
package com.dallarex.modulesmart.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulesmart.R;

public class AddTaskListActivity_ViewBinding implements Unbinder {
  private AddTaskListActivity target;

  /**
   * Kept only so unbind can remove the click listener, because by then the activity's own field
   * for this view has been nulled.
   */
  private View executeSceneView;

  private View statedSceneView;

  private View delayView;

  private View messagePhoneView;

  private View filterView;

  @UiThread
  public AddTaskListActivity_ViewBinding(AddTaskListActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when a view is missing from source
    // or has the wrong type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
    target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'mRlToolbar'", RelativeLayout.class);
    View view;
    // Clickable views go through findRequiredView and castView so that the untyped view can take
    // the listener while the field receives the typed view.
    view = Utils.findRequiredView(source, R.id.item_view_execute_scene, "field 'mItemViewExecuteScene' and method 'onViewClicked'");
    target.mItemViewExecuteScene = Utils.castView(view, R.id.item_view_execute_scene, "field 'mItemViewExecuteScene'", ItemSettingView.class);
    executeSceneView = view;
    // Every listener forwards the clicked view, and onViewClicked tells the rows apart by its id;
    // debouncing drops taps that arrive before the previous click's re-enable has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_view_stated_scene, "field 'mItemViewStatedScene' and method 'onViewClicked'");
    target.mItemViewStatedScene = Utils.castView(view, R.id.item_view_stated_scene, "field 'mItemViewStatedScene'", ItemSettingView.class);
    statedSceneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_view_delay, "field 'mItemViewDelay' and method 'onViewClicked'");
    target.mItemViewDelay = Utils.castView(view, R.id.item_view_delay, "field 'mItemViewDelay'", ItemSettingView.class);
    delayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_view_message_phone, "field 'mItemViewMessagePhone' and method 'onViewClicked'");
    target.mItemViewMessagePhone = Utils.castView(view, R.id.item_view_message_phone, "field 'mItemViewMessagePhone'", ItemSettingView.class);
    messagePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'mTvFilter' and method 'onViewClicked'");
    target.mTvFilter = Utils.castView(view, R.id.tv_filter, "field 'mTvFilter'", TextView.class);
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These three views need no listener; mLlParent is the anchor the filter popup is shown
    // against.
    target.mRlSmartDevice = Utils.findRequiredViewAsType(source, R.id.rl_smart_device, "field 'mRlSmartDevice'", RelativeLayout.class);
    target.mLlParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'mLlParent'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTaskListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw the IllegalStateException above rather
    // than a NullPointerException on the already cleared views.
    this.target = null;

    target.mTvTitle = null;
    target.mImgRight = null;
    target.mTvOk = null;
    target.mToolbar = null;
    target.mRlToolbar = null;
    target.mItemViewExecuteScene = null;
    target.mItemViewStatedScene = null;
    target.mItemViewDelay = null;
    target.mItemViewMessagePhone = null;
    target.mTvFilter = null;
    target.mRlSmartDevice = null;
    target.mLlParent = null;
    target.mRecyclerView = null;

    // Listeners are removed through the saved views because the activity's fields are already null
    // at this point.
    executeSceneView.setOnClickListener(null);
    executeSceneView = null;
    statedSceneView.setOnClickListener(null);
    statedSceneView = null;
    delayView.setOnClickListener(null);
    delayView = null;
    messagePhoneView.setOnClickListener(null);
    messagePhoneView = null;
    filterView.setOnClickListener(null);
    filterView = null;
  }
}
