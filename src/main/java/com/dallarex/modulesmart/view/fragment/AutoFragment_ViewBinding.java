/*
 * Looks up the fragment's list view and refresh layout in the inflated layout, stores them in its
 * fields and fails if either is missing; unbind clears those fields again.
 */
package com.dallarex.modulesmart.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.modulesmart.R;

public class AutoFragment_ViewBinding implements Unbinder {
  private AutoFragment target;

  @UiThread
  public AutoFragment_ViewBinding(AutoFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoFragment target = this.target;
    // A second unbind throws, because target is set to null the first time. Clearing the fields
    // lets the fragment's old views be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
