/*
 * Wires the view fields and the click handler of AddDeviceTipActivity to the views in a source
 * view, and undoes that wiring. The constructor assigns all seven fields. For the three clickable
 * views it installs a debouncing listener that forwards to onViewClicked, and it keeps each of
 * those views so unbind can later remove the listener. unbind clears the fields and listeners, and
 * it fails if called a second time.
 */
package com.dallarex.cloud.main.view.activity;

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

import com.dallarex.cloud.R;

public class AddDeviceTipActivity_ViewBinding implements Unbinder {
  private AddDeviceTipActivity target;

  /**
   * Kept only so unbind can detach the listeners; the activity's own fields are nulled separately.
   */
  private View tvHowSetView;

  private View tvIndicatorView;

  private View btnNextStepView;

  @UiThread
  public AddDeviceTipActivity_ViewBinding(final AddDeviceTipActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imageType = Utils.findRequiredViewAsType(source, R.id.image_type, "field 'imageType'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // The untyped lookup lets the same view carry the listener while the field gets the typed
    // cast; the error message names both the field and the method that need this id.
    view = Utils.findRequiredView(source, R.id.tv_how_set, "field 'tvHowSet' and method 'onViewClicked'");
    target.tvHowSet = Utils.castView(view, R.id.tv_how_set, "field 'tvHowSet'", TextView.class);
    tvHowSetView = view;
    // The debouncing listener drops clicks that come too quickly after one another, so a double
    // tap on next step opens a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_indicator, "field 'tvIndicator' and method 'onViewClicked'");
    target.tvIndicator = Utils.castView(view, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
    tvIndicatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onViewClicked'");
    target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
    btnNextStepView = view;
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
    AddDeviceTipActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.imageType = null;
    target.tvTip = null;
    target.tvHowSet = null;
    target.tvIndicator = null;
    target.btnNextStep = null;

    // Removing the listeners stops later clicks from calling into an activity whose view fields
    // are now null.
    tvHowSetView.setOnClickListener(null);
    tvHowSetView = null;
    tvIndicatorView.setOnClickListener(null);
    tvIndicatorView = null;
    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
  }
}
