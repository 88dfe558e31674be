/*
 * Connects AddConditionListActivity to its layout. The constructor looks up each view by id,
 * writes it into the activity's fields, and wires the filter label, timer entry and climate-change
 * entry to onViewClicked. unbind reverses this by clearing those fields and detaching the click
 * listeners, after which the object cannot be used again.
 */
package com.dallarex.modulesmart.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulesmart.R;

public class AddConditionListActivity_ViewBinding implements Unbinder {
  private AddConditionListActivity target;

  private View viewFilter;

  private View viewTimer;

  private View viewClimateChange;

  @UiThread
  public AddConditionListActivity_ViewBinding(final AddConditionListActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has the wrong type,
    // so layout mismatches surface here at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mLlParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'mLlParent'", LinearLayout.class);
    // tv_filter is both a bound field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'mTvFilter' and method 'onViewClicked'");
    target.mTvFilter = Utils.castView(view, R.id.tv_filter, "field 'mTvFilter'", TextView.class);
    viewFilter = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // opens only one popup or screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_view_timer, "method 'onViewClicked'");
    viewTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_view_climate_change, "method 'onViewClicked'");
    viewClimateChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddConditionListActivity target = this.target;
    // Calling unbind a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.mLlParent = null;
    target.mTvFilter = null;

    // These view references are kept only so their listeners can be removed here.
    viewFilter.setOnClickListener(null);
    viewFilter = null;
    viewTimer.setOnClickListener(null);
    viewTimer = null;
    viewClimateChange.setOnClickListener(null);
    viewClimateChange = null;
  }
}
