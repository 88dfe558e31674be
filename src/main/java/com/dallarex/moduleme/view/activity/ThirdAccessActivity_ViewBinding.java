/*
 * Connects the third-party access screen to its layout. The constructor fills the two toolbar
 * fields and attaches debounced listeners to five views, all of which call the activity's
 * onViewClicked(View), which dispatches on the clicked view's id. Only the toolbar views become
 * activity fields; the five click targets are held here alone, so unbind is the only place they
 * are released. unbind succeeds once.
 */
package com.dallarex.moduleme.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.moduleme.R;

public class ThirdAccessActivity_ViewBinding implements Unbinder {
  private ThirdAccessActivity target;

  /**
   * Held only so unbind can remove the listener; the activity has no field for these views.
   */
  private View tmallGenieView;

  private View amazonEchoView;

  private View googleHomeView;

  private View baiduXiaoduView;

  private View googleSyncView;

  @UiThread
  public ThirdAccessActivity_ViewBinding(final ThirdAccessActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The lookup is required even though no field receives the view. If the id is missing from the
    // layout, binding throws with this description instead of leaving a click target unwired.
    view = Utils.findRequiredView(source, R.id.iv_tmall_genie, "method 'onViewClicked'");
    tmallGenieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the clicked view itself, which is what lets one handler serve all five ids.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_amzon_echo, "method 'onViewClicked'");
    amazonEchoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_google_home, "method 'onViewClicked'");
    googleHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_baidu_xiaodu, "method 'onViewClicked'");
    baiduXiaoduView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_google_sync, "method 'onViewClicked'");
    googleSyncView = view;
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
    ThirdAccessActivity target = this.target;
    // Guards against a repeat call, which would otherwise reach the already-nulled listener fields
    // below and fail there.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mToolbar = null;

    // Detaching matters because each listener captures the activity, so the views would otherwise
    // keep it reachable after unbind.
    tmallGenieView.setOnClickListener(null);
    tmallGenieView = null;
    amazonEchoView.setOnClickListener(null);
    amazonEchoView = null;
    googleHomeView.setOnClickListener(null);
    googleHomeView = null;
    baiduXiaoduView.setOnClickListener(null);
    baiduXiaoduView = null;
    googleSyncView.setOnClickListener(null);
    googleSyncView = null;
  }
}
