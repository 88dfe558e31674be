/*
 * Connects ShareDeviceFragment's view fields to views in its inflated layout and routes the
 * add-share button's clicks to onViewClicked. unbind clears every field and the listener again and
 * may run only once per binding.
 */
package com.dallarex.moduleme.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.moduleme.R;

public class ShareDeviceFragment_ViewBinding implements Unbinder {
  private ShareDeviceFragment target;

  private View btnAddShareView;

  @UiThread
  public ShareDeviceFragment_ViewBinding(final ShareDeviceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout change fails right here at binding time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mViewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'mViewStub'", ViewStub.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_share, "field 'mBtnAddShare' and method 'onViewClicked'");
    target.mBtnAddShare = Utils.castView(view, R.id.btn_add_share, "field 'mBtnAddShare'", Button.class);
    btnAddShareView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a double tap opens the share screen at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ShareDeviceFragment target = this.target;
    // A second unbind call throws instead of passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mViewStub = null;
    target.mBtnAddShare = null;

    // Removes the listener, which captures target, so the button no longer keeps the fragment
    // reachable.
    btnAddShareView.setOnClickListener(null);
    btnAddShareView = null;
  }
}
