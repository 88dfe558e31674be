/*
 * Binds ReceiveDeviceFragment's list, refresh layout, delete button, divider and ViewStub from the
 * inflated layout, and routes delete-button clicks to the no-argument onViewClicked. unbind nulls
 * those fields and removes the listener, and a second unbind throws.
 */
package com.dallarex.moduleme.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.moduleme.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class ReceiveDeviceFragment_ViewBinding implements Unbinder {
  private ReceiveDeviceFragment target;

  private View deleteView;

  @UiThread
  public ReceiveDeviceFragment_ViewBinding(ReceiveDeviceFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Found as a plain View, then cast to Button. DebouncingOnClickListener drops quick repeat
    // taps, so a double tap runs onViewClicked once.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Bound as a plain View with no type check; the fragment only changes its visibility.
    target.dividerBtn = Utils.findRequiredView(source, R.id.divider_btn, "field 'dividerBtn'");
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.btnDelete = null;
    target.dividerBtn = null;
    target.viewStub = null;

    // The listener refers to target, so it is removed before the view field is dropped.
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
