/*
 * Collects a new password after the code check and submits it either as a registration or as a
 * password change, depending on the integer "type" extra. initData reads the type and works out
 * the account name and country code. For type 3 they come from stored preferences; otherwise they
 * come from the intent extras that start writes. A text watcher keeps the submit button disabled
 * until the trimmed password has six characters. A submit click sends the name and password to
 * AccountPresenter, which answers through onRegisterSuccess, onPasswordChanged or showMessage, and
 * the register dialog ends in the same navigation as a password change.
 */
package com.dallarex.cloud.login.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.cloud.login.contract.PasswordContract;
import com.dallarex.cloud.login.presenter.AccountPresenter;
import com.dallarex.cloud.main.view.activity.MainActivity;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.StatusBarUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;

/**
 * 功能描述： 输入密码注册页面或修改密码页面
 * 输入验证码后的操作
 *
 * @FileName: com.dallarex.cloud.login.view.activity.SetPasswordActivity
 */
public class SetPasswordActivity extends RxBaseActivity implements PasswordContract.View2 {

    /**
     * Filled in by SetPasswordActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.textView)
    TextView mTextView;
    @BindView(R.id.tv_send_vercode_tip)
    TextView mTvSendVercodeTip;
    @BindView(R.id.edit_pass)
    EditText mEditPass;
    @BindView(R.id.checkbox_pass)
    CheckBox mCheckboxPass;
    @BindView(R.id.tv_err_tip)
    TextView mTvErrTip;
    @BindView(R.id.btn_finish_register)
    Button mBtnFinishRegister;
    @BindView(R.id.activity_set_password)
    LinearLayout mActivitySetPassword;
    @BindView(R.id.status_bar_fix)
    View statusBarFix;

    /**
     * Read in initData from the "type" extra, with 2 when the extra is absent. Only 2 registers on
     * submit; every other value calls changePassword, and only 3 changes the navigation in
     * onPasswordChanged.
     */
    private int actionType;//1:设置新密码 2:注册 3:修改密码


    /**
     * Delegates to createSetPasswordPresenter, whose AccountPresenter is what onViewClicked later
     * casts presenter to.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return createSetPasswordPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData and initListeners use the bound views, so they run after the base onCreate.
        super.onCreate(savedInstanceState);
        initData();
        initListeners();
    }

    private void initData() {
        StatusBarUtils.setTranslucent(this);
        // Sizes the spacer view to the status bar height, so the content below starts under the
        // translucent bar rather than behind it.
        statusBarFix.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(this)));
        StatusBarUtils.setStatusBarView(statusBarFix);
        actionType = getIntent().getIntExtra("type", 2);
        // A password change takes the name from preferences instead of the intent. The country
        // code is prefixed only when the stored name is non-empty and a LoginData with a user is
        // stored, so name "12345" with code "86" becomes "86-12345". Otherwise the bare stored
        // name is used and countryCode stays null.
        if (actionType == 3) {
            LoginData userInfo = (LoginData) PreferenceUtils.getObject(activity, "user_msg_new", LoginData.class);
            mBtnFinishRegister.setText(R.string.tv_modify_pass);
            userName = (String) PreferenceUtils.getValue(activity, "user_name", "");
            if (!MacUtils.isEmpty(userName) && userInfo != null && userInfo.getUser() != null) {
                countryCode = userInfo.getUser().getCountryCode();
                userName = countryCode + "-" + userName;
            }
        } else if (actionType == 1) {
            userName = getIntent().getStringExtra("userName");
            countryCode = getIntent().getStringExtra("countryCode");
            MacUtils.isEmpty(userName);
            mBtnFinishRegister.setText(R.string.tv_set_new_pass);
        } else {
            userName = getIntent().getStringExtra("userName");
            countryCode = getIntent().getStringExtra("countryCode");
            MacUtils.isEmpty(userName);
            mBtnFinishRegister.setText(R.string.btn_finish_register);
        }

        // The field is empty when the screen opens, so the button starts disabled until the
        // watcher counts six characters.
        if (TextUtils.isEmpty(mEditPass.getText().toString().trim())) {
            setButtonEnabled(false);
        }
    }

    private void initListeners() {
        addPasswordWatcher();
        //设置初始状态为隐藏密码
        mEditPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mCheckboxPass.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            //隐藏密码
                            mEditPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        } else {
                            //显示密码
                            mEditPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        }
                        // Puts the cursor at the length of the trimmed password, which is the end
                        // of the text only when it has no leading or trailing spaces.
                        mEditPass.setSelection(getPassword().length());
                    }
                }
        );
    }

    private void addPasswordWatcher() {
        mEditPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six characters is the minimum that enables submit. The count is on the trimmed
                // text, the same text that getPassword sends.
                if (s.toString().trim().length() < 6) {
                    setButtonEnabled(false);
                } else {
                    setButtonEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Enabled state and background change together, so the gray shape always marks a disabled
     * button. Both initData and the watcher go through here.
     */
    private void setButtonEnabled(boolean enabled) {
        mBtnFinishRegister.setEnabled(enabled);
        mBtnFinishRegister.setBackgroundResource(
                enabled ? R.drawable.selector_btn_login : R.drawable.shape_btn_gray_radius);
    }

    /**
     * Protected so it can be replaced, but the result must stay an AccountPresenter because
     * onViewClicked casts to it.
     */
    protected AccountPresenter createSetPasswordPresenter() {
        return new AccountPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }

    /**
     * Launch helper used by VerifyCodeActivity.showErrorCode. For type 3, initData ignores the
     * name and code extras in favour of preferences.
     */
    public static void start(final Context context, final int type, String userName, String countryCode) {
        final Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("userName", userName);
        intent.putExtra("countryCode", countryCode);
        context.startActivity(intent);
    }

    //------------------------------------------------------------------------
    // member variable && methods
    //------------------------------------------------------------------------

    private String userName;
    private String countryCode;

    /**
     * Trimmed, so surrounding spaces are neither counted by the watcher nor sent to the presenter.
     */
    public String getPassword() {
        return mEditPass.getText().toString().trim();
    }

    @Override
    public void onPasswordChanged() {
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity or LoginActivity in the task
        // forward and removes the screens above it, instead of stacking a new copy.
        Intent intent = new Intent();
        //清除目标页面之上的页面
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Only type 3 finishes this screen itself. For other types it goes away only if CLEAR_TOP
        // finds LoginActivity below it.
        if (actionType == 3) {
            //如果是修改密码则重新restart
            intent.setClass(activity, MainActivity.class);
            intent.putExtra("action", "finish");
            startActivity(intent);
            finish();
        } else {
            //跳转到登录页面
            intent.setClass(activity, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRegisterSuccess() {
        // Registration does not navigate at once: the dialog's button runs onPasswordChanged,
        // which with type 2 opens LoginActivity.
        new ConfirmDialog.Builder(activity)
                .setContent(getString(R.string.dialog_register_success))
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPasswordChanged();
                    }
                }).create().show();
    }

    @Override
    public void showMessage(String message) {
        // Once shown, the error line stays visible, and each later message replaces its text.
        mTvErrTip.setVisibility(View.VISIBLE);
        mTvErrTip.setText(message);
    }

    @OnClick({R.id.iv_back, R.id.btn_finish_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_finish_register:
                Log.i("SetPasswordActivity", "onViewClicked: username:" + userName);
                // Only type 2 sends countryCode separately. Types 1 and 3 send the name alone, and
                // type 3 has already folded the code into it.
                if (actionType == 2) {
                    ((AccountPresenter) presenter).register(userName, getPassword(), countryCode);
                } else {
                    ((AccountPresenter) presenter).changePassword(userName, getPassword());
                }
                break;
            default:
                break;
        }
    }

}
