/*
 * Connects the scene add/edit screen's layout to AddOrEditSceneActivity through Butter Knife. The
 * constructor looks up six views by id, stores each in the activity's field, and sends clicks on
 * the OK text and the remove-scene button to onViewClicked. unbind reverses this and may run only
 * once. The two clickable views are also kept here so their listeners can be removed then.
 */
package com.dallarex.modulesmart.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulesmart.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class AddOrEditSceneActivity_ViewBinding implements Unbinder {
  private AddOrEditSceneActivity target;

  private View okView;

  private View removeSceneView;

  @UiThread
  public AddOrEditSceneActivity_ViewBinding(AddOrEditSceneActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing
    // from source or the view has another type, so a layout without a matching id fails as soon as
    // the screen binds.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onViewClicked'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    okView = view;
    // DebouncingOnClickListener drops further clicks until its posted re-enable runs, so a quick
    // double tap on OK reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_remove_scene, "field 'mBtnRemoveScene' and method 'onViewClicked'");
    target.mBtnRemoveScene = Utils.castView(view, R.id.btn_remove_scene, "field 'mBtnRemoveScene'", Button.class);
    removeSceneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddOrEditSceneActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws here instead of touching
    // views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgRight = null;
    target.mTvOk = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mBtnRemoveScene = null;

    // Removing the listeners drops the anonymous classes that hold target, so these views no
    // longer reach the activity after unbinding.
    okView.setOnClickListener(null);
    okView = null;
    removeSceneView.setOnClickListener(null);
    removeSceneView = null;
  }
}
