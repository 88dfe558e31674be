/*
 * Registers accounts and resets passwords against LoginApi, checking the password locally first.
 * register picks the email or phone endpoint from the user name's format. Both methods run the
 * request through RxSchedulers, pass the subscription to addDisposable, and turn the outcome into
 * calls on PasswordContract.View2. Server error codes map to string resources, with a generic
 * request-failed message for any other code.
 */
package com.dallarex.cloud.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dallarex.cloud.R;
import com.dallarex.cloud.login.contract.PasswordContract;
import com.dallarex.cloud.login.model.LoginApi;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.rxhttp.base.BaseResponse;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.Observable;

/**
 * 注册及修改密码
 */
public class AccountPresenter extends BasePresenter<PasswordContract.View2> implements PasswordContract.Presenter {

    /**
     * Created from the application context in the constructor and shared by both requests.
     */
    private LoginApi apiService;

    public AccountPresenter(Context context, PasswordContract.View2 view) {
        super(context, view);
        apiService = RetrofitHelper.getInstance(context.getApplicationContext()).create(LoginApi.class);
    }

    /**
     * Neither register nor changePassword is declared in PasswordContract.Presenter, so callers
     * need an AccountPresenter reference.
     */
    public void register(String userName, String pass, String areaCode) {
        int language = LocaleUtils.getLanguageIndex(context);
        // The checks run in order, so a password passes only at 6 to 20 characters inclusive; for
        // example "abc" (3 characters) gets toast_pass_length_less and no request is sent. The
        // password is not trimmed, so spaces count toward the length.
        if (TextUtils.isEmpty(pass)) {
            view.showMessage(context.getString(R.string.toast_pass_empty));
        } else if (pass.length() > 20) {
            view.showMessage(context.getString(R.string.toast_pass_length));
        } else if (pass.length() < 6) {
            view.showMessage(context.getString(R.string.toast_pass_length_less));
        } else {
            Observable<BaseResponse<String>> observable;
            // An email-shaped user name goes to registerByEmail along with the language index;
            // anything else is sent as a phone number together with areaCode.
            if (MacUtils.isEmail(userName)) {
                observable = apiService.registerByEmail(userName, pass, "11111111", language);
            } else {
                observable = apiService.registerByPhone("", areaCode, userName, pass, "11111111");
            }
            addDisposable(observable
                    .compose(RxSchedulers.applySchedulers())
                    .compose(RxSchedulers.handleResult())
                    .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            view.onRegisterSuccess();
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            // Codes 3 and 6 have their own messages; any other code shows
                            // toast_request_fail.
                            if (errCode == 3) {
                                view.showMessage(context.getString(R.string.toast_verify_code_fail));
                            } else if (errCode == 6) {
                                view.showMessage(context.getString(R.string.toast_user_exist));
                            } else {
                                view.showMessage(context.getString(R.string.toast_request_fail));
                            }
                        }
                    }, context, true))
                    .getDisposable());
        }
    }

    public void changePassword(String userName, String pass) {
        // Only emptiness is checked here, not the 6-to-20 length range that register enforces.
        if (TextUtils.isEmpty(pass)) {
            view.showMessage(context.getString(R.string.toast_pass_empty));
        } else {
            addDisposable(apiService.resetPassword(userName, pass)
                    .compose(RxSchedulers.applySchedulers())
                    .compose(RxSchedulers.handleResult())
                    .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The success message is shown before the view is notified through
                            // onPasswordChanged.
                            view.showMessage(context.getString(R.string.toast_modify_pass_success));
                            view.onPasswordChanged();
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            // Code 3 shares register's message, while code 8 maps to
                            // toast_user_no_exist here.
                            if (errCode == 3) {
                                view.showMessage(context.getString(R.string.toast_verify_code_fail));
                            } else if (errCode == 8) {
                                view.showMessage(context.getString(R.string.toast_user_no_exist));
                            } else {
                                view.showMessage(context.getString(R.string.toast_request_fail));
                            }
                        }
                    }, context, true))
                    .getDisposable());
        }
    }
}
