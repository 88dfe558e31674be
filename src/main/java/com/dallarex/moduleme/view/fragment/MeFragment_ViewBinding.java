/*
 * Looks up each view MeFragment needs in the inflated layout, stores it in the fragment's fields,
 * and attaches click handlers that all forward to the fragment's single onViewClicked(View), which
 * tells them apart by the view passed in. The constructor does all the binding at once. unbind
 * later nulls the same fields and detaches the listeners, so the two must run in that order and
 * unbind only once.
 */
package com.dallarex.moduleme.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.moduleme.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fragment's fields; unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private MeFragment target;

  /**
   * Each clickable view is kept in its own field, apart from the fragment, so unbind can remove
   * its listener after the fragment's fields are nulled; rl_msg_notification has no fragment field
   * and is reachable only through msgNotificationView.
   */
  private View okView;

  private View personInfoView;

  private View shareDeviceView;

  private View thirdAccessView;

  private View feedbackView;

  private View aboutUsView;

  private View upgradeHelperView;

  private View msgNotificationView;

  /**
   * Must run on the main thread because it touches views. Utils.findRequiredView throws if an id
   * is absent from source, and the quoted text names the field or method in that error, so a
   * layout missing any of these ids fails here rather than later with a null field.
   */
  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    View view;
    target.mStatusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStatusBarFix'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
    // Views that are both fields and click targets are found as plain View first, then cast with
    // castView, which fails with the field name if the layout uses a different widget class.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onViewClicked'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    okView = view;
    // DebouncingOnClickListener drops rapid repeat clicks; the view is passed on so onViewClicked
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'mRlToolbar'", RelativeLayout.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUsername'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_person_info, "field 'mLlPersonInfo' and method 'onViewClicked'");
    target.mLlPersonInfo = Utils.castView(view, R.id.ll_person_info, "field 'mLlPersonInfo'", LinearLayout.class);
    personInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_device, "field 'mTvShareDevice' and method 'onViewClicked'");
    target.mTvShareDevice = Utils.castView(view, R.id.tv_share_device, "field 'mTvShareDevice'", TextView.class);
    shareDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvMsgNotification = Utils.findRequiredViewAsType(source, R.id.tv_msg_notification, "field 'mTvMsgNotification'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_third_access, "field 'mTvThirdAccess' and method 'onViewClicked'");
    target.mTvThirdAccess = Utils.castView(view, R.id.tv_third_access, "field 'mTvThirdAccess'", TextView.class);
    thirdAccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "field 'mTvFeedback' and method 'onViewClicked'");
    target.mTvFeedback = Utils.castView(view, R.id.tv_feedback, "field 'mTvFeedback'", TextView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us, "field 'mTvAboutUs' and method 'onViewClicked'");
    target.mTvAboutUs = Utils.castView(view, R.id.tv_about_us, "field 'mTvAboutUs'", TextView.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upgrade_helper, "field 'mTvUpgradeHelper' and method 'onViewClicked'");
    target.mTvUpgradeHelper = Utils.castView(view, R.id.tv_upgrade_helper, "field 'mTvUpgradeHelper'", TextView.class);
    upgradeHelperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound only for clicks, with no fragment field, unlike tv_msg_notification above, which is a
    // field with no click handler.
    view = Utils.findRequiredView(source, R.id.rl_msg_notification, "method 'onViewClicked'");
    msgNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears target first, so a second call hits the null check and throws instead of touching the
   * fragment again.
   */
  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the destroyed view hierarchy; MeFragment code running
    // after unbind sees null here.
    target.mStatusBarFix = null;
    target.mTvTitle = null;
    target.mImgRight = null;
    target.mTvOk = null;
    target.mToolbar = null;
    target.mRlToolbar = null;
    target.mIvAvatar = null;
    target.mTvUsername = null;
    target.mLlPersonInfo = null;
    target.mTvShareDevice = null;
    target.mTvMsgNotification = null;
    target.mTvThirdAccess = null;
    target.mTvFeedback = null;
    target.mTvAboutUs = null;
    target.mTvUpgradeHelper = null;

    // Each listener refers to target, so it is removed before the view field is dropped; all eight
    // views given listeners in the constructor are cleared.
    okView.setOnClickListener(null);
    okView = null;
    personInfoView.setOnClickListener(null);
    personInfoView = null;
    shareDeviceView.setOnClickListener(null);
    shareDeviceView = null;
    thirdAccessView.setOnClickListener(null);
    thirdAccessView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    upgradeHelperView.setOnClickListener(null);
    upgradeHelperView = null;
    msgNotificationView.setOnClickListener(null);
    msgNotificationView = null;
  }
}
