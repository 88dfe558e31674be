/*
 * Binds the views of AddBleNodeDeviceActivity and routes clicks on tv_ok and item_view_disconnect
 * to its onViewClicked, and unbind undoes all of it. The constructor writes straight into the
 * activity's package-visible fields, so those fields cannot be made private.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class AddBleNodeDeviceActivity_ViewBinding implements Unbinder {
  private AddBleNodeDeviceActivity target;

  private View okView;

  private View disconnectView;

  @UiThread
  public AddBleNodeDeviceActivity_ViewBinding(AddBleNodeDeviceActivity target, View source) {
    this.target = target;

    // The findRequired helpers throw if the id is missing from source or the view has the wrong
    // type. The quoted text names the field or method in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onViewClicked'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    okView = view;
    // DebouncingOnClickListener ignores taps made before the previous one has been dispatched, so
    // a quick double tap gives one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // This view is bound only for clicks, so the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.item_view_disconnect, "method 'onViewClicked'");
    disconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBleNodeDeviceActivity target = this.target;
    // A second unbind call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvOk = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.viewStub = null;
    target.swipeRefreshLayout = null;

    // The listeners are removed so these views no longer reference the activity.
    okView.setOnClickListener(null);
    okView = null;
    disconnectView.setOnClickListener(null);
    disconnectView = null;
  }
}
