/*
 * Sends and checks verification codes and runs the resend countdown. sendVerifyCode chooses the
 * email or SMS endpoint from the address format. On success it calls dispose, which here starts a
 * 60-second countdown that disables the send button and enables it again at zero. verifyCode
 * checks a code with the server and, on success, passes the caller's loginType to the view.
 */
package com.dallarex.cloud.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dallarex.cloud.R;
import com.dallarex.cloud.login.model.LoginApi;
import com.dallarex.cloud.login.contract.RegisterContract;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class VerifyCodePresenter extends BasePresenter<RegisterContract.View2>
        implements RegisterContract.Presenter {

    private LoginApi loginModel;

    public VerifyCodePresenter(Context context, RegisterContract.View2 view) {
        super(context, view);
        loginModel = RetrofitHelper.getInstance(context.getApplicationContext())
                .create(LoginApi.class);
    }

    @Override
    public void sendVerifyCode(String userName) {
        if (TextUtils.isEmpty(userName)) {
            view.showMessage(context.getString(R.string.toast_user_empty));
            return;
        }
        // The locale's language index is sent with both the email and the SMS request.
        int language = LocaleUtils.getLanguageIndex(context);
        // 邮箱与手机号分别获取验证码
        addDisposable((MacUtils.isEmail(userName)
                ? loginModel.getEmailCode(userName, language)
                : loginModel.getVerifyCode(userName, language))
                .compose(RxSchedulers.handleResult()).compose(RxSchedulers.ioMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {

                    @Override
                    public void onSuccess(String data) {
                        // The countdown starts only after the server accepts the send, so a failed
                        // request leaves the button as it was.
                        dispose();
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        // Server code 4 gets its own get-code-failed toast, and every other code
                        // gets the generic one.
                        if (code == 4) {
                            view.showMessage(context.getString(R.string.toast_get_code_fail));
                        } else {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                    }
                }, context, true)).getDisposable());
    }

    @Override
    public void verifyCode(String userName, String verifyCode, final int loginType) {
        // Only the user name is checked, so an empty verifyCode is still sent to the server.
        if (TextUtils.isEmpty(userName)) {
            view.showMessage(context.getString(R.string.toast_input_no_empty));
            return;
        }
        addDisposable(loginModel.validateVerifyCode(userName, verifyCode)
                .compose(RxSchedulers.handleResult()).compose(RxSchedulers.ioMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {

                    @Override
                    public void onSuccess(String data) {
                        // loginType is passed through unchanged from the caller and is declared
                        // final so the callback can capture it.
                        view.showErrorCode(loginType);
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        if (code == 3) {
                            view.showMessage(context.getString(R.string.toast_verify_code_fail));
                        } else {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                    }
                }, context, true)).getDisposable());
    }

    /**
     * compute countdown
     */
    @Override
    public void dispose() {
        // interval(0, 1, SECONDS) emits at once and then each second. take(61) keeps ticks 0 to
        // 60, and the map turns them into 60 minus the tick, so the view sees 60 down to 0 over
        // about a minute.
        int time = 60;
        addDisposable(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(time + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        return time - aLong;
                    }
                }).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        view.setButtonEnabled(false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        view.showMessage2(context.getString(R.string.tv_get_agagin) + " " + aLong);
                        // At 0, the numbered label set just above is replaced by the plain label
                        // and the button is enabled again. Each call to this method starts another
                        // countdown that runs on its own.
                        if (aLong == 0) {
                            view.showMessage2(context.getString(R.string.tv_get_agagin));
                            view.setButtonEnabled(true);
                        }
                    }
                })
        );
    }

}
