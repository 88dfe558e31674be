/*
 * Wires a GateWayNodeListActivity to its inflated layout. The constructor looks up each view by id
 * in the source view, stores it in the activity's fields, and attaches debounced click listeners
 * that all forward to the activity's single onViewClicked handler. The private view fields keep
 * the clickable views so unbind can later detach their listeners. unbind may run once after
 * construction and clears both the activity's fields and its own.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class GateWayNodeListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private GateWayNodeListActivity target;

  /**
   * Kept only so unbind can remove the listener attached in the constructor; the same holds for
   * the three view fields below.
   */
  private View imgRightView;

  private View timeZoneView;

  private View newAgentDeviceView;

  private View returnView;

  @UiThread
  public GateWayNodeListActivity_ViewBinding(final GateWayNodeListActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Fetched untyped first because the view serves both as a field and as a click source;
    // findRequiredView fails with this description if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.img_right, "field 'mImgRight' and method 'onViewClicked'");
    target.mImgRight = Utils.castView(view, R.id.img_right, "field 'mImgRight'", ImageView.class);
    imgRightView = view;
    // All four listeners call the same onViewClicked, so the activity must tell clicks apart by
    // the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.item_view_time_zone, "field 'mItemViewTimeZone' and method 'onViewClicked'");
    target.mItemViewTimeZone = Utils.castView(view, R.id.item_view_time_zone, "field 'mItemViewTimeZone'", ItemSettingView.class);
    timeZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mSwAutoAgent = Utils.findRequiredViewAsType(source, R.id.switch_auto_agent, "field 'mSwAutoAgent'", SwitchCompat.class);
    target.mTvDeviceNum = Utils.findRequiredViewAsType(source, R.id.tv_device_num, "field 'mTvDeviceNum'", TextView.class);
    // This button and the return image have no field in the activity; they are looked up only to
    // receive a click listener.
    view = Utils.findRequiredView(source, R.id.btn_new_agent_device, "method 'onViewClicked'");
    newAgentDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_return, "method 'onViewClicked'");
    returnView = view;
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
    GateWayNodeListActivity target = this.target;
    // Guards against a second unbind, after which target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgRight = null;
    target.mRecyclerView = null;
    target.mItemViewTimeZone = null;
    target.viewStub = null;
    target.swipeRefreshLayout = null;
    target.mSwAutoAgent = null;
    target.mTvDeviceNum = null;

    // Listeners are removed as well as references dropped, because each anonymous listener
    // captures the activity and would otherwise keep it reachable from the views.
    imgRightView.setOnClickListener(null);
    imgRightView = null;
    timeZoneView.setOnClickListener(null);
    timeZoneView = null;
    newAgentDeviceView.setOnClickListener(null);
    newAgentDeviceView = null;
    returnView.setOnClickListener(null);
    returnView = null;
  }
}
