/*
 * Binds the login screen's views into a LoginActivity, wires its click handlers, and undoes both
 * on unbind. The constructor finds each view by id in the source view, casts it to the declared
 * field type and stores it on the target. Six clickable views also get a listener that forwards to
 * target.onViewClicked, which tells them apart by view id. Those six views are kept in fields here
 * so that unbind can detach their listeners after it clears the target's fields. The constructor
 * runs on the UI thread once the layout exists, and unbind may be called only once.
 */
package com.dallarex.cloud.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.cloud.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private LoginActivity target;

  /**
   * This field and the five View fields below each hold a clickable view only so unbind can remove
   * its listener; nothing else reads them.
   */
  private View viewSelectServer;

  private View viewLogin;

  private View viewRegister;

  private View viewForgetPass;

  private View viewWechatLogin;

  private View viewSelectArea;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // The variable view is reused for each clickable lookup: find the view, cast it into the
    // target field, remember it, then attach the listener. The description strings only feed the
    // error raised when an id is missing or the view has the wrong type.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_select_server, "field 'mTvSelectServer' and method 'onViewClicked'");
    target.mTvSelectServer = Utils.castView(view, R.id.tv_select_server, "field 'mTvSelectServer'", TextView.class);
    viewSelectServer = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach the shared
    // onViewClicked handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvSelectArea = Utils.findRequiredViewAsType(source, R.id.tv_select_area, "field 'mTvSelectArea'", TextView.class);
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    target.mEditUserName = Utils.findRequiredViewAsType(source, R.id.edit_user_name, "field 'mEditUserName'", EditText.class);
    target.mEditPass = Utils.findRequiredViewAsType(source, R.id.edit_pass, "field 'mEditPass'", EditText.class);
    target.mCheckboxPass = Utils.findRequiredViewAsType(source, R.id.checkbox_pass, "field 'mCheckboxPass'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'mTvRegister' and method 'onViewClicked'");
    target.mTvRegister = Utils.castView(view, R.id.tv_register, "field 'mTvRegister'", TextView.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pass, "field 'mTvForgetPass' and method 'onViewClicked'");
    target.mTvForgetPass = Utils.castView(view, R.id.tv_forget_pass, "field 'mTvForgetPass'", TextView.class);
    viewForgetPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat_login, "field 'mIvWechatLogin' and method 'onViewClicked'");
    target.mIvWechatLogin = Utils.castView(view, R.id.iv_wechat_login, "field 'mIvWechatLogin'", ImageView.class);
    viewWechatLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mActivityLogin = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'mActivityLogin'", LinearLayout.class);
    target.mTvErrTip = Utils.findRequiredViewAsType(source, R.id.tv_err_tip, "field 'mTvErrTip'", TextView.class);
    target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
    // rl_select_area has no field on the target, so this view is kept only in viewSelectArea for
    // its click listener.
    view = Utils.findRequiredView(source, R.id.rl_select_area, "method 'onViewClicked'");
    viewSelectArea = view;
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
    LoginActivity target = this.target;
    // A second call to unbind fails fast here instead of hitting the listener fields that the
    // first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated call take the exception branch above.
    this.target = null;

    target.mTvSelectServer = null;
    target.mTvSelectArea = null;
    target.mTvCountry = null;
    target.mEditUserName = null;
    target.mEditPass = null;
    target.mCheckboxPass = null;
    target.mBtnLogin = null;
    target.mTvRegister = null;
    target.mTvForgetPass = null;
    target.mIvWechatLogin = null;
    target.mActivityLogin = null;
    target.mTvErrTip = null;
    target.statusBarFix = null;

    // Listeners are removed before the references are dropped, so a view that outlives the
    // activity no longer calls back into it.
    viewSelectServer.setOnClickListener(null);
    viewSelectServer = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewForgetPass.setOnClickListener(null);
    viewForgetPass = null;
    viewWechatLogin.setOnClickListener(null);
    viewWechatLogin = null;
    viewSelectArea.setOnClickListener(null);
    viewSelectArea = null;
  }
}
