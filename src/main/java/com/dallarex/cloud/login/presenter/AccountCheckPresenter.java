/*
 * Validates an account typed as a phone number or email and asks the server whether that account
 * exists, reporting back through VerifyCodeContract.View2. handleInputType only checks that the
 * input is not empty before it shows the countdown. checkAccount checks the format against the
 * dial code, builds the login name the server expects and, on the reply, tells the view to start
 * or reset its countdown. Each request is registered with addDisposable, as in the other
 * presenters.
 */
package com.dallarex.cloud.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dallarex.cloud.R;
import com.dallarex.cloud.login.model.LoginApi;
import com.dallarex.cloud.login.contract.VerifyCodeContract;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

/**
 * 描    述：验证码交互类
 */
public class AccountCheckPresenter extends BasePresenter<VerifyCodeContract.View2>
        implements VerifyCodeContract.Presenter {
    private LoginApi accountModel;

    public AccountCheckPresenter(Context context, VerifyCodeContract.View2 view) {
        super(context, view);
        // The LoginApi proxy is created once, from the shared RetrofitHelper, so it uses the base
        // URL the helper held when this presenter was built.
        accountModel = RetrofitHelper.getInstance(context.getApplicationContext()).create(LoginApi.class);
    }

    /**
     * 检查帐号是否为空
     *
     * @param account 输入框输入的帐号
     */
    @Override
    public void handleInputType(String account, int loginType) {
        if (TextUtils.isEmpty(account)) {
            view.showMessage(context.getString(R.string.toast_input_no_empty));
            return;
        }
        // Only emptiness is checked here. Any non-empty text, even a malformed number, reaches
        // showCountdown with the caller's loginType unchanged.
        view.showCountdown(loginType);
    }

    /**
     * 检查帐号是被注册
     *
     * @param account 帐号
     * @param code    手机的区号
     */
    @Override
    public void checkAccount(String account, String code) {
        String loginName;
        if (TextUtils.isEmpty(account)) {
            view.showMessage(context.getString(R.string.toast_input_no_empty));
            return;
        }
        //判读用户输入的内容邮箱还是手机
        if (TextUtils.equals(code, "+86")) {
            if (!LanguageUtils.isChinesePhoneNumber(account)&&!MacUtils.isEmail(account)) {
                view.showMessage(context.getString(R.string.phone_or_email_error));
                return;
            }
        } else {
            if (!LanguageUtils.isPhoneNumber(account)&&!MacUtils.isEmail(account)) {
                view.showMessage(context.getString(R.string.phone_or_email_error));
                return;
            }
        }
        //判读用户输入的内容邮箱还是手机 ，手机需要加区号
        if (!MacUtils.isEmail(account)) {
            loginName = code + "-" + account;
        } else {
            loginName = account;
        }
        addDisposable(accountModel.checkUserExists(loginName)
                .compose(RxSchedulers.handleResult()).compose(RxSchedulers.ioMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<Boolean>() {

                    @Override
                    public void onSuccess(Boolean isSuccess) {
                        // True starts the countdown and false resets it. A network or server error
                        // only shows a toast and touches neither.
                        if (isSuccess) {
                            view.startCountdown();
                        } else {
                            view.resetCountdown();
                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true)).getDisposable());
    }

}
