/*
 * Binds SetPlaceNameActivity's views in the usual Butter Knife way. The constructor looks up each
 * view in source, assigns it to the matching field, and routes clicks on tv_cancel and tv_ok to
 * onViewClicked. unbind reverses all of this and may run only once.
 */
package com.dallarex.moduleplace.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.moduleplace.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SetPlaceNameActivity_ViewBinding implements Unbinder {
  private SetPlaceNameActivity target;

  /**
   * The two clickable views are kept so that unbind can detach their listeners after the target
   * fields are nulled.
   */
  private View cancelView;

  private View okView;

  @UiThread
  public SetPlaceNameActivity_ViewBinding(final SetPlaceNameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and the method, for the error message.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap cannot call finish or setResult twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onViewClicked'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtPlaceName = Utils.findRequiredViewAsType(source, R.id.et_place_name, "field 'mEtPlaceName'", EditText.class);
    target.mFlowRecommendName = Utils.findRequiredViewAsType(source, R.id.flow_recommend_name, "field 'mFlowRecommendName'", TagFlowLayout.class);
    target.mActivityAddPlace = Utils.findRequiredViewAsType(source, R.id.activity_add_place, "field 'mActivityAddPlace'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPlaceNameActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCancel = null;
    target.mTvTitle = null;
    target.mTvOk = null;
    target.mEtPlaceName = null;
    target.mFlowRecommendName = null;
    target.mActivityAddPlace = null;

    // Clearing the listeners drops the anonymous listeners, which still hold the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
