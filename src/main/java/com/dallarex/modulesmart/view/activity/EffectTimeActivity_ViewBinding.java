/*
 * Connects EffectTimeActivity's view fields to the views of an inflated layout and routes clicks
 * on four of those views to onViewClicked. The constructor looks up each required view in source,
 * casts it to the field's type and stores it in the target. A missing view or a wrong type raises
 * an exception that names the field. The four clickable views are also kept in fields of this
 * class so that unbind can detach their listeners. unbind must then be called only once.
 */
package com.dallarex.modulesmart.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulesmart.R;

/**
 * 生效时间
 *
 */
public class EffectTimeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value tells unbind that the bindings are
   * already cleared.
   */
  private EffectTimeActivity target;

  private View view2131755359;

  private View view2131755287;

  private View view2131755289;

  private View view2131755290;

  @UiThread
  public EffectTimeActivity_ViewBinding(final EffectTimeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source; the quoted text names the
    // field in that message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
    // Views that take clicks are looked up first and cast separately, so the same View can be kept
    // for removing its listener later.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onViewClicked'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    view2131755359 = view;
    // DebouncingOnClickListener ignores rapid repeated clicks before forwarding the click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'mRlToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_repeat, "field 'mTvRepeat' and method 'onViewClicked'");
    target.mTvRepeat = Utils.castView(view, R.id.tv_repeat, "field 'mTvRepeat'", TextView.class);
    view2131755287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mSwAllDay = Utils.findRequiredViewAsType(source, R.id.sw_all_day, "field 'mSwAllDay'", SwitchCompat.class);
    target.mLlPowerOn = Utils.findRequiredViewAsType(source, R.id.ll_power_on, "field 'mLlPowerOn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_view_start, "field 'mItemViewStart' and method 'onViewClicked'");
    target.mItemViewStart = Utils.castView(view, R.id.item_view_start, "field 'mItemViewStart'", ItemSettingView.class);
    view2131755289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_view_end, "field 'mItemViewEnd' and method 'onViewClicked'");
    target.mItemViewEnd = Utils.castView(view, R.id.item_view_end, "field 'mItemViewEnd'", ItemSettingView.class);
    view2131755290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectTimeActivity target = this.target;
    // A second call throws instead of acting again on the view fields, which are already null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgRight = null;
    target.mTvOk = null;
    target.mToolbar = null;
    target.mRlToolbar = null;
    target.mTvRepeat = null;
    target.mTvLabel = null;
    target.mSwAllDay = null;
    target.mLlPowerOn = null;
    target.mItemViewStart = null;
    target.mItemViewEnd = null;

    // Listeners are removed so that the views no longer hold the anonymous listeners that refer to
    // the activity.
    view2131755359.setOnClickListener(null);
    view2131755359 = null;
    view2131755287.setOnClickListener(null);
    view2131755287 = null;
    view2131755289.setOnClickListener(null);
    view2131755289 = null;
    view2131755290.setOnClickListener(null);
    view2131755290 = null;
  }
}
