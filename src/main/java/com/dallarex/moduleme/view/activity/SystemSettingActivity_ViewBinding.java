/*
 * Wires the system-settings screen to its layout with Butter Knife. The constructor looks up
 * twelve views under source by id and stores them in the activity's fields. It also gives five of
 * those views debounced click listeners, and all five forward to the activity's single
 * onViewClicked(View), which tells them apart by the view passed in. unbind reverses this by
 * clearing the fields and detaching the listeners, and it may succeed only once per binding.
 */
package com.dallarex.moduleme.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.moduleme.R;

public class SystemSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null value as its already-cleared
   * marker.
   */
  private SystemSettingActivity target;

  /**
   * These five View fields keep the views that received click listeners so unbind can detach them.
   * They are the same objects as the matching activity fields, but the activity's copies are
   * nulled before the listeners are removed.
   */
  private View logoutButtonView;

  private View selectAreaView;

  private View selectServerView;

  private View selectLanguageView;

  private View clearCacheView;

  @UiThread
  public SystemSettingActivity_ViewBinding(final SystemSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with a message naming the field if the id is missing under source or the
    // view has a different type, so a layout mismatch shows up at bind time instead of as a later
    // null.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
    target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'mRlToolbar'", RelativeLayout.class);
    // Views that are both a field and a click target are found once untyped, then cast, so one
    // object serves as the activity field, the stored listener holder and the click source. The
    // description string is what the error reports if the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'onViewClicked'");
    target.mBtnLogout = Utils.castView(view, R.id.btn_logout, "field 'mBtnLogout'", Button.class);
    logoutButtonView = view;
    // The debouncing listener drops a rapid repeat click, so a quick double tap on logout reaches
    // onViewClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_view_select_area, "field 'mItemViewSelectArea' and method 'onViewClicked'");
    target.mItemViewSelectArea = Utils.castView(view, R.id.item_view_select_area, "field 'mItemViewSelectArea'", ItemSettingView.class);
    selectAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_view_select_server, "field 'mItemViewSelectServer' and method 'onViewClicked'");
    target.mItemViewSelectServer = Utils.castView(view, R.id.item_view_select_server, "field 'mItemViewSelectServer'", ItemSettingView.class);
    selectServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_view_select_language, "field 'mItemViewSelectLanguage' and method 'onViewClicked'");
    target.mItemViewSelectLanguage = Utils.castView(view, R.id.item_view_select_language, "field 'mItemViewSelectLanguage'", ItemSettingView.class);
    selectLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_view_clear_cache, "field 'mItemViewClearCache' and method 'onViewClicked'");
    target.mItemViewClearCache = Utils.castView(view, R.id.item_view_clear_cache, "field 'mItemViewClearCache'", ItemSettingView.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mActivitySystemSetting = Utils.findRequiredViewAsType(source, R.id.activity_system_setting, "field 'mActivitySystemSetting'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSettingActivity target = this.target;
    // A second unbind on the same binding throws here, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the guard above still trips on a later call even if one
    // of the following lines throws.
    this.target = null;

    target.mTvTitle = null;
    target.mImgRight = null;
    target.mTvOk = null;
    target.mToolbar = null;
    target.mRlToolbar = null;
    target.mBtnLogout = null;
    target.mItemViewSelectArea = null;
    target.mItemViewSelectServer = null;
    target.mItemViewSelectLanguage = null;
    target.mItemViewClearCache = null;
    target.mLlContainer = null;
    target.mActivitySystemSetting = null;

    // Each anonymous listener captured the constructor's target, so a view left with its listener
    // would keep the activity reachable and could still call onViewClicked after unbinding.
    logoutButtonView.setOnClickListener(null);
    logoutButtonView = null;
    selectAreaView.setOnClickListener(null);
    selectAreaView = null;
    selectServerView.setOnClickListener(null);
    selectServerView = null;
    selectLanguageView.setOnClickListener(null);
    selectLanguageView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
  }
}
