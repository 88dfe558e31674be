/*
 * Binds the upgrade helper activity's eight view fields from its layout with Butter Knife. It
 * routes clicks on the check-upgrade button, debounced, to the activity's no-argument
 * onViewClicked. unbind clears those fields and detaches the one listener, and must not be called
 * twice.
 */
package com.dallarex.moduleme.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.moduleme.R;

public class UpgradeHelperActivity_ViewBinding implements Unbinder {
  private UpgradeHelperActivity target;

  /**
   * Same object as mBtnCheckUpgrade, kept here because the activity's field is nulled before the
   * listener is removed.
   */
  private View checkUpgradeView;

  @UiThread
  public UpgradeHelperActivity_ViewBinding(final UpgradeHelperActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
    target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'mRlToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_check_upgrade, "field 'mBtnCheckUpgrade' and method 'onViewClicked'");
    target.mBtnCheckUpgrade = Utils.castView(view, R.id.btn_check_upgrade, "field 'mBtnCheckUpgrade'", Button.class);
    checkUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no View, so the clicked view is dropped; with only one id wired, no
        // view is needed to tell click sources apart.
        target.onViewClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mActivityUpgradeHelper = Utils.findRequiredViewAsType(source, R.id.activity_upgrade_helper, "field 'mActivityUpgradeHelper'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeHelperActivity target = this.target;
    // Throws on a second unbind; without this check the listener line below would hit a null
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgRight = null;
    target.mTvOk = null;
    target.mToolbar = null;
    target.mRlToolbar = null;
    target.mBtnCheckUpgrade = null;
    target.mRecyclerView = null;
    target.mActivityUpgradeHelper = null;

    // Removing the listener releases the activity captured by the anonymous listener.
    checkUpgradeView.setOnClickListener(null);
    checkUpgradeView = null;
  }
}
