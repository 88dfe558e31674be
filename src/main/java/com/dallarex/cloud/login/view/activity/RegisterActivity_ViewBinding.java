/*
 * Binds twelve views of the register screen into a RegisterActivity. It routes four of them (back,
 * area row, next step and agreement link) to the activity's onViewClicked. The constructor finds
 * each view by id in the source, casts it to the field type and assigns it on the target, and it
 * also keeps the four clickable views here. unbind sets the target's fields to null, then removes
 * the four listeners and drops those references. unbind may run only once, and the constructor
 * belongs on the UI thread.
 */
package com.dallarex.cloud.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.cloud.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as released.
   */
  private RegisterActivity target;

  /**
   * Kept only so unbind can detach the click listener; the same holds for the three View fields
   * below.
   */
  private View viewBack;

  private View viewSelectArea;

  private View viewNextStep;

  private View viewAgreeProtocol;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    // For each clickable view, view is found once and then cast into the field, remembered and
    // given a listener, so all three steps use the same instance.
    View view;
    // The description strings name the field and method for the error thrown when the id is
    // missing or the type differs.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewBack = view;
    // Each listener passes the clicked view to onViewClicked, which switches on its id. Debouncing
    // drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    target.mTvSelectArea = Utils.findRequiredViewAsType(source, R.id.tv_select_area, "field 'mTvSelectArea'", TextView.class);
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_select_area, "field 'mRlSelectArea' and method 'onViewClicked'");
    target.mRlSelectArea = Utils.castView(view, R.id.rl_select_area, "field 'mRlSelectArea'", RelativeLayout.class);
    viewSelectArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEditUserName = Utils.findRequiredViewAsType(source, R.id.edit_user_name, "field 'mEditUserName'", EditText.class);
    target.mTvErrTip = Utils.findRequiredViewAsType(source, R.id.tv_err_tip, "field 'mTvErrTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'mBtnNextStep' and method 'onViewClicked'");
    target.mBtnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'mBtnNextStep'", Button.class);
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree_protocol, "field 'mTvAgreeProtocol' and method 'onViewClicked'");
    target.mTvAgreeProtocol = Utils.castView(view, R.id.tv_agree_protocol, "field 'mTvAgreeProtocol'", TextView.class);
    viewAgreeProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mActivityRegister = Utils.findRequiredViewAsType(source, R.id.activity_register, "field 'mActivityRegister'", LinearLayout.class);
    target.mLLProtocol = Utils.findRequiredViewAsType(source, R.id.ll_protocol, "field 'mLLProtocol'", LinearLayout.class);
    // statusBarFix is bound as a plain View with no cast, since RegisterActivity only sizes it as
    // a spacer.
    target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Calling unbind twice throws here rather than failing on the listener fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTextView = null;
    target.mTvSelectArea = null;
    target.mTvCountry = null;
    target.mRlSelectArea = null;
    target.mEditUserName = null;
    target.mTvErrTip = null;
    target.mBtnNextStep = null;
    target.mTvAgreeProtocol = null;
    target.mActivityRegister = null;
    target.mLLProtocol = null;
    target.statusBarFix = null;

    // Listeners are cleared before the references are dropped, so the views stop calling into a
    // finished activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSelectArea.setOnClickListener(null);
    viewSelectArea = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
    viewAgreeProtocol.setOnClickListener(null);
    viewAgreeProtocol = null;
  }
}
