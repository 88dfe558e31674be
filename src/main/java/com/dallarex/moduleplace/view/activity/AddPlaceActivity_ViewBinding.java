/*
 * Assigns AddPlaceActivity's seven view fields from views found by id in the given source view,
 * and sets them back to null on unbind. findRequiredViewAsType throws when an id is missing or the
 * view has another type, so the layout must hold all seven ids with matching view classes.
 */
package com.dallarex.moduleplace.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.moduleplace.R;

public class AddPlaceActivity_ViewBinding implements Unbinder {
  private AddPlaceActivity target;

  @UiThread
  public AddPlaceActivity_ViewBinding(AddPlaceActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
    target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvCreateDevice = Utils.findRequiredViewAsType(source, R.id.tv_create_device, "field 'mTvCreateDevice'", TextView.class);
    target.mViewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'mViewStub'", ViewStub.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPlaceActivity target = this.target;
    // unbind works once; a second call finds target already null and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its references to the layout's views after
    // unbinding.
    target.mTvTitle = null;
    target.mImgRight = null;
    target.mTvOk = null;
    target.mToolbar = null;
    target.mTvCreateDevice = null;
    target.mViewStub = null;
    target.mRecyclerView = null;
  }
}
