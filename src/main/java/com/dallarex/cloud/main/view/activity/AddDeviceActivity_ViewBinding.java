/*
 * Connects the view fields of AddDeviceActivity to the views inside a given source view, and
 * clears them again. The constructor looks up each id and assigns the view to its field. unbind
 * sets every field back to null, so the activity no longer holds its views.
 */
package com.dallarex.cloud.main.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.cloud.R;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  private AddDeviceActivity target;

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
    target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'mRlToolbar'", RelativeLayout.class);
    target.mActivityAddDevice = Utils.findRequiredViewAsType(source, R.id.activity_add_device, "field 'mActivityAddDevice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceActivity target = this.target;
    // A second unbind fails loudly, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvTitle = null;
    target.mImgRight = null;
    target.mTvOk = null;
    target.mToolbar = null;
    target.mRlToolbar = null;
    target.mActivityAddDevice = null;
  }
}
