/*
 * Verification code screen between entering an account and setting a password. initData builds the
 * name as "code-name", shows it in the tip, and asks VerifyCodePresenter to send a code at once. A
 * PasswordView listener enables the next button only at six characters and stores the code when
 * the view reports completion. The next button sends the code, name and actionType to the
 * presenter, and the resend text asks for a new code. The presenter answers through showMessage,
 * showMessage2, setButtonEnabled and showErrorCode, which opens SetPasswordActivity.
 */
package com.dallarex.cloud.login.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallarex.cloud.R;
import com.dallarex.cloud.login.contract.RegisterContract;
import com.dallarex.cloud.login.presenter.VerifyCodePresenter;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.StatusBarUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulecommon.view.PasswordView;

/**
 * 功能描述：验证码验证页面
 * 发送验证码
 *
 * @FileName: com.dallarex.cloud.login.view.activity.VerifyCodeActivity
 */

public class VerifyCodeActivity extends RxBaseActivity implements RegisterContract.View2 {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.textView)
    TextView mTextView;
    @BindView(R.id.tv_send_vercode_tip)
    TextView mTvSendVercodeTip;
    @BindView(R.id.pass_view)
    PasswordView mPassView;
    @BindView(R.id.tv_err_tip)
    TextView mTvErrTip;
    @BindView(R.id.tv_resend_code)
    TextView mTvResendCode;
    @BindView(R.id.btn_next_step)
    Button mBtnNextStep;
    @BindView(R.id.activity_verify_code)
    LinearLayout mActivityVerifyCode;
    @BindView(R.id.status_bar_fix)
    View statusBarFix;

    /**
     * Written first by the ARouter injector with default 0, then overwritten in initData from the
     * same extra with default 2, so an absent extra ends as 2.
     */
    int actionType;//1:设置新密码 2:注册 3:修改密码

    @Override
    protected MvpPresenter createPresenter() {
        return createVerifyCodePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initPasswordView();

    }

    private void initData() {
        //注入ARouter参数
        ARouter.getInstance().inject(this);
        StatusBarUtils.setTranslucent(this);
        statusBarFix.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        StatusBarUtils.getStatusBarHeight(this)));
        StatusBarUtils.setStatusBarView(statusBarFix);
        actionType = getIntent().getIntExtra("type", 2);
        // Type 3 takes the name from preferences and prefixes the stored code only when both
        // exist. Other types prefix whenever the intent name is non-empty, so "12345" with code
        // "86" becomes "86-12345".
        if (actionType == 3) {
            LoginData user = (LoginData) PreferenceUtils.getObject(activity, "user_msg_new", LoginData.class);
            userName = (String) PreferenceUtils.getValue(activity, "user_name", "");
            if (!MacUtils.isEmpty(userName) && user != null && user.getUser() != null) {
                countryCode = user.getUser().getCountryCode();
                userName = countryCode + "-" + userName;
            }
        } else if (actionType == 1) {
            userName = getIntent().getStringExtra("userName");
            countryCode = getIntent().getStringExtra("countryCode");
            userName = !MacUtils.isEmpty(userName) ? countryCode + "-" + userName : userName;
        } else {
            userName = getIntent().getStringExtra("userName");
            countryCode = getIntent().getStringExtra("countryCode");
            userName = !MacUtils.isEmpty(userName) ? countryCode + "-" + userName : userName;
        }
        String toVerify = getResources().getString(R.string.tv_vercode_sended_tip);
        // The first code is sent right after this, using the same prefixed name that resend and
        // verify use later.
        mTvSendVercodeTip.setText(String.format(toVerify, userName));
        ((VerifyCodePresenter) presenter).sendVerifyCode(userName);
        // verifyCode is still null here, because the listener is installed afterwards, so the next
        // button always starts disabled.
        if (TextUtils.isEmpty(verifyCode)) {
            setNextButtonEnabled(false);
        }
    }

    private void initPasswordView() {
        //设置自定义密码框的监听
        mPassView.setPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void onPasswordFocus(String text, boolean gainFocus) {
                //输入焦点变化回调
            }

            // Enables next at exactly six characters and disables it at any other length, so
            // deleting a character disables it again.
            @Override
            public void onPasswordChanged(String oldText, String newText) {
                //输入文字变化回调
                if (newText.length() == 6) {
                    setNextButtonEnabled(true);
                } else {
                    setNextButtonEnabled(false);
                }
            }

            // Keeps the last completed value; it is not cleared when the text later shrinks, so
            // the button state is what gates submission.
            @Override
            public void onPasswordComplete(String password) {
                //输入完成回调密码
                verifyCode = password;
            }
        });
    }

    /**
     * Drives only the next button. The presenter's setButtonEnabled handles the resend text.
     */
    private void setNextButtonEnabled(boolean enabled) {
        mBtnNextStep.setEnabled(enabled);
        mBtnNextStep.setBackgroundResource(
                enabled ? R.drawable.selector_btn_login : R.drawable.shape_btn_gray_radius);
    }

    /**
     * Must stay a VerifyCodePresenter, because every presenter call in this class casts to it.
     */
    protected VerifyCodePresenter createVerifyCodePresenter() {
        return new VerifyCodePresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_code;
    }

    /**
     * 开启当前页面
     *
     * @param context  启动上下文
     * @param userName 电话或者邮箱
     */
    public static void start(final Context context, final int type, String userName, String countryCode) {
        final Intent intent = new Intent(context, VerifyCodeActivity.class);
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
    private String verifyCode;

    @Override
    public void showMessage2(String message) {
        // Writes into the resend text, replacing its label, while showMessage uses the error line.
        mTvResendCode.setText(message);
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // A non-clickable view does not deliver clicks, so while disabled the resend case in
        // onViewClicked cannot run. The gray color marks that state.
        mTvResendCode.setClickable(enabled);
        mTvResendCode.setTextColor(
                enabled ? ContextCompat.getColor(this, R.color.colorSettingItem) : ContextCompat.getColor(this, R.color.colorMediumGray));
    }

    @Override
    public void showErrorCode(int type) {
        // This screen is not finished, so Back from SetPasswordActivity returns here.
        SetPasswordActivity.start(this, type, userName, countryCode);
    }

    @Override
    public void showMessage(String message) {
        mTvErrTip.setVisibility(View.VISIBLE);
        mTvErrTip.setText(message);
    }

    @OnClick({R.id.iv_back, R.id.btn_next_step, R.id.tv_resend_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next_step:
                Log.i("VerifyCodeActivity", "onViewClicked: userName:" + userName);
                ((VerifyCodePresenter) presenter).verifyCode(verifyCode, userName, actionType);
                break;
            case R.id.tv_resend_code:
                ((VerifyCodePresenter) presenter).sendVerifyCode(userName);
                break;
            default:
                break;
        }
    }
}
