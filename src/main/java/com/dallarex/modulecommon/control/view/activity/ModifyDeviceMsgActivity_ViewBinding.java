/*
 * Binds a ModifyDeviceMsgActivity to its layout by finding each view by id and assigning it to the
 * activity's fields. The device-name row and the avatar area get debounced listeners that both
 * call onViewClicked. unbind reverses this once: it clears the activity's fields, detaches both
 * listeners and drops its own references, and it throws if called again.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.view.ItemSettingView;

public class ModifyDeviceMsgActivity_ViewBinding implements Unbinder {
  private ModifyDeviceMsgActivity target;

  /**
   * Held only so unbind can remove its listener; the same holds for modifyHeadView.
   */
  private View deviceNameView;

  private View modifyHeadView;

  @UiThread
  public ModifyDeviceMsgActivity_ViewBinding(final ModifyDeviceMsgActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.item_view_device_name, "field 'itemViewDeviceName' and method 'onViewClicked'");
    target.itemViewDeviceName = Utils.castView(view, R.id.item_view_device_name, "field 'itemViewDeviceName'", ItemSettingView.class);
    deviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mImageHeadPortrait = Utils.findRequiredViewAsType(source, R.id.image_head_portrait, "field 'mImageHeadPortrait'", ImageView.class);
    target.mItemViewScene = Utils.findRequiredViewAsType(source, R.id.item_view_scene, "field 'mItemViewScene'", ItemSettingView.class);
    // The avatar container has no field in the activity and is bound only for its click, which
    // onViewClicked routes by comparing ids against this same R class.
    view = Utils.findRequiredView(source, R.id.ll_modify_head, "method 'onViewClicked'");
    modifyHeadView = view;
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
    ModifyDeviceMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.itemViewDeviceName = null;
    target.mImageHeadPortrait = null;
    target.mItemViewScene = null;

    // Detaching the listeners stops the captured activity from staying reachable from its views
    // after unbind.
    deviceNameView.setOnClickListener(null);
    deviceNameView = null;
    modifyHeadView.setOnClickListener(null);
    modifyHeadView = null;
  }
}
