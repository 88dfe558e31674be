/*
 * Connects AddTimerAndSaveEnergyActivity to its layout. The constructor finds the tab layout, the
 * add icon and the view pager by ID and stores them in the activity's fields. It also sends clicks
 * on the add and back icons to the activity's onViewClicked through debouncing listeners. unbind
 * undoes all of this and may run only once.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class AddTimerAndSaveEnergyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AddTimerAndSaveEnergyActivity target;

  private View ivAddView;

  private View ivBackView;

  @UiThread
  public AddTimerAndSaveEnergyActivity_ViewBinding(final AddTimerAndSaveEnergyActivity target,
      View view) {
    this.target = target;

    target.mTablayout = Utils.findRequiredViewAsType(view, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    // The add icon is looked up once and used both as the mIvAdd field and as a click source, so
    // ivAddView keeps it for removing the listener later.
    View ivAdd = Utils.findRequiredView(view, R.id.iv_add, "field 'mIvAdd' and method 'onViewClicked'");
    target.mIvAdd = Utils.castView(ivAdd, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
    ivAddView = ivAdd;
    ivAdd.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewpager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    // The back icon has no field in the activity; only its click listener is bound.
    ivBackView = Utils.findRequiredView(view, R.id.iv_back, "method 'onViewClicked'");
    ivBackView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTimerAndSaveEnergyActivity target = this.target;
    // A second call finds target already set to null below and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTablayout = null;
    target.mIvAdd = null;
    target.mViewpager = null;

    ivAddView.setOnClickListener(null);
    ivAddView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
