/*
 * Wires UserUnderDeviceActivity to its layout. The constructor finds the title, toolbar, swipe
 * list and placeholder stub by id, stores them in the activity's fields, and makes the add-share
 * button call onViewClicked. Each lookup is required, so a layout missing one of these ids fails
 * at bind time, naming the quoted field or method. unbind reverses this once: it clears the fields
 * and the button listener, and a second call throws.
 */
package com.dallarex.moduleme.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.moduleme.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class UserUnderDeviceActivity_ViewBinding implements Unbinder {
  private UserUnderDeviceActivity target;

  private View addShareButton;

  @UiThread
  public UserUnderDeviceActivity_ViewBinding(final UserUnderDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.btn_add_share, "method 'onViewClicked'");
    addShareButton = view;
    // DebouncingOnClickListener drops taps that arrive together, so a quick double tap invokes
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserUnderDeviceActivity target = this.target;
    // Nulling target right after the check makes any later call fail the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.viewStub = null;

    addShareButton.setOnClickListener(null);
    addShareButton = null;
  }
}
