/*
 * Collects a username and a country code, checks the account through AccountCheckPresenter, and
 * moves on to code verification. It serves both account registration and password recovery, and
 * the intent's "type" extra picks the mode; recovery hides area selection and the protocol link. A
 * text watcher enables the next button only for a non-blank username, and pressing it clears the
 * error tip and calls checkAccount. The presenter answers through the View2 callbacks, which
 * either continue via handleInputType and showCountdown (the latter opens VerifyCodeActivity) or
 * put a message in the error tip. Area selection returns through onActivityResult with request
 * code 16 and updates countryCode.
 */
package com.dallarex.cloud.login.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.cloud.login.presenter.AccountCheckPresenter;
import com.dallarex.cloud.login.contract.VerifyCodeContract;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.common.view.activity.WebActivity;
import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.utils.StatusBarUtils;

public class RegisterActivity extends RxBaseActivity implements VerifyCodeContract.View2 {
  @BindView(R.id.activity_register) LinearLayout mActivityRegister;

  @BindView(R.id.iv_back) ImageView mIvBack;
  @BindView(R.id.textView) TextView mTextView;
  @BindView(R.id.rl_select_area) RelativeLayout mRlSelectArea;
  @BindView(R.id.tv_select_area) TextView mTvSelectArea;
  @BindView(R.id.tv_country) TextView mTvCountry;
  @BindView(R.id.status_bar_fix) View statusBarFix;
  @BindView(R.id.edit_user_name) EditText mEditUserName;
  @BindView(R.id.ll_protocol) LinearLayout mLLProtocol;
  @BindView(R.id.tv_err_tip) TextView mTvErrTip;
  @BindView(R.id.btn_next_step) Button mBtnNextStep;
  @BindView(R.id.tv_agree_protocol) TextView mTvAgreeProtocol;
  /**
   * This default is replaced in initViews by LanguageUtils, and later by a result from area
   * selection.
   */
  private String countryCode = "+86";
  /**
   * Read in initTitle from the "type" extra and defaults to 2 when absent. It decides the title,
   * which rows are visible, and how startCountdown and resetCountdown respond.
   */
  private int registerType/*1:找回密码 2：注册账号*/;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The order matters: the bound views must exist before initViews runs, and registerType is set
    // only in initTitle, so nothing before that call may read it.
    initViews();
    initTitle();
    initListeners();
  }

  private void initViews() {
    // Replaces the field default with the area code from LanguageUtils and shows it before any
    // area is chosen.
    countryCode = LanguageUtils.getAreaCode(activity);
    mTvSelectArea.setText(countryCode);
    StatusBarUtils.setTranslucent(this);
    int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
    // -1 is MATCH_PARENT, so the spacer fills the width and is exactly as tall as the status bar
    // once the bar is translucent.
    statusBarFix.setLayoutParams(new LinearLayout.LayoutParams(-1, statusBarHeight));
    StatusBarUtils.setStatusBarView(statusBarFix);

    // Sets the starting button state with the same trimmed-text rule the watcher applies later.
    if (TextUtils.isEmpty(mEditUserName.getText().toString().trim())) {
      setNextEnabled(false);
    } else {
      setNextEnabled(true);
    }
  }

  private void initTitle() {
    registerType = getIntent().getIntExtra("type", 2);
    // Any value other than 1, for example 0 or 3, is treated as registration.
    if (registerType == 1) {
      mTextView.setText(R.string.tv_getback_pass);
      mRlSelectArea.setVisibility(View.GONE);
      mLLProtocol.setVisibility(View.GONE);
    } else {
      mTextView.setText(R.string.tv_account_register);
    }
  }

  private void initListeners() {
    mEditUserName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This checks the trimmed text, the same value getUserName returns, so spaces alone keep
        // the button disabled.
        if (TextUtils.isEmpty(s.toString().trim())) {
          setNextEnabled(false);
        } else {
          setNextEnabled(true);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  private void setNextEnabled(boolean enable) {
    mBtnNextStep.setEnabled(enable);
    // The button's look follows its enabled state: the login selector when enabled, the gray
    // rounded shape when disabled.
    mBtnNextStep.setBackgroundResource(
        enable ? R.drawable.selector_btn_login : R.drawable.shape_btn_gray_radius);
  }

  @Override protected AccountCheckPresenter createPresenter() {
    return new AccountCheckPresenter(this, this);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_register;
  }

  public static void start(Context context, int type) {
    Intent intent = new Intent(context, RegisterActivity.class);
    intent.putExtra("type", type);
    context.startActivity(intent);
  }

  @OnClick({ R.id.iv_back, R.id.rl_select_area, R.id.tv_agree_protocol, R.id.btn_next_step })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.rl_select_area:
        openAreaSelection();
        break;
      case R.id.tv_agree_protocol:
        openProtocol();
        break;
      case R.id.btn_next_step:
        // The previous error is hidden before a new check, so only the latest result is shown.
        mTvErrTip.setVisibility(View.INVISIBLE);
        mTvErrTip.setText("");
        ((AccountCheckPresenter) presenter).checkAccount(getUserName(), countryCode);
        break;
    }
  }

  public String getUserName() {
    return mEditUserName.getText().toString().trim();
  }

  @Override public void showCountdown(int smsType) {
    Log.i("RegisterActivity",
        "toGetCodeActivity: username:" + getUserName() + "    countryCode:" + countryCode);

    // smsType comes from the caller and is passed on unchanged, together with the trimmed username
    // and the current countryCode.
    VerifyCodeActivity.start(activity, smsType, getUserName(), countryCode);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 16 matches the request code that openAreaSelection passes. SelectionAreaActivity returns
    // RESULT_OK with both extras, so data is set on this path.
    if (requestCode == 16 && resultCode == RESULT_OK) {
      String area = data.getStringExtra("area_name");
      countryCode = data.getStringExtra("area_coding");
      mTvSelectArea.setText(countryCode);
      mTvCountry.setText(area);
    }
  }

  public void openAreaSelection() {
    // selectType 2 makes SelectionAreaActivity address its result to this class, and
    // onActivityResult checks for request code 16.
    SelectionAreaActivity.start(activity, 2, 16);
  }

  public void openProtocol() {
    // Only the exact string "zh_CN" selects the Chinese agreement page; every other language gets
    // the English one.
    if (TextUtils.equals(LanguageUtils.getLanguage(activity), "zh_CN")) {
      WebActivity.start(this, "http://www.vendor.example/app/signupagreement.html",
          getString(R.string.user_protocol));
    } else {
      WebActivity.start(this, "http://www.vendor.example/app/signupagreement_en.html",
          getString(R.string.user_protocol));
    }
  }

  @Override public void startCountdown() {
    // In registration mode this callback continues with handleInputType; in recovery mode it only
    // reports that the user does not exist.
    if (registerType == 2) {
      Log.i("RegisterActivity", "verifyUserNotExist: 注册username：" + getUserName());
      ((AccountCheckPresenter) presenter).handleInputType(getUserName(), 2);
    } else {
      showMessage(getString(R.string.toast_user_no_exist));
    }
  }

  @Override public void resetCountdown() {
    // Mirrors startCountdown: registration stops with a user-exists message, while recovery
    // continues with handleInputType using registerType.
    if (registerType == 2) {
      showMessage(getString(R.string.toast_user_exist));
    } else {
      ((AccountCheckPresenter) presenter).handleInputType(getUserName(), registerType);
    }
  }

  @Override public void showMessage(String string) {
    // The tip is made visible here and hidden again on the next press of the next button.
    mTvErrTip.setVisibility(View.VISIBLE);
    mTvErrTip.setText(string);
  }
}
