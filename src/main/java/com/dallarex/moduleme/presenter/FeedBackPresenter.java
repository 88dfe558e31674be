/*
 * Sends user feedback in two steps: it first reads the app info to get a manufacturer id, then
 * posts the feedback with that id. flatMap chains both requests into one disposable. The two
 * public methods share this shape and differ only in the submit call, where one carries an app
 * subclass value and the other does not. Before any request, the content and then the contact way
 * are checked, and the first empty one produces a prompt instead. Success is reported through
 * showToggleState(true), and failure as the generic request-failed message.
 */
package com.dallarex.moduleme.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.entity.AppVersion;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.model.AppApi;
import com.dallarex.moduleme.contract.ToggleContract;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class FeedBackPresenter extends BasePresenter<ToggleContract.ToggleContractView> implements ToggleContract.ToggleContractPresenter {
    private final AppApi model;

    public FeedBackPresenter(Context context, ToggleContract.ToggleContractView view) {
        super(context, view);
        model = RetrofitHelper.getInstance(context.getApplicationContext()).create(AppApi.class);
    }

    @Override
    public void submitFeedback(final String userId, final String token, final int uhType, final String content, final String connectWay, final int appSubClass) {
        // Content is checked before the contact way, so when both are empty only the content
        // prompt appears.
        if (TextUtils.isEmpty(content)) {
            view.showMessage(context.getString(R.string.input_feedback_content));
        } else if (TextUtils.isEmpty(connectWay)) {
            view.showMessage(context.getString(R.string.input_contact));
        } else {
            // The manufacturer id comes from the app info and is needed for the feedback request
            addDisposable(model.readAppInfo("11111111")
                    .compose(RxSchedulers.handleResult())
                    .flatMap(new Function<AppVersion, Observable<String>>() {
                        // flatMap starts the submit request only after the app info arrives; if
                        // that first call fails, its error skips the submit and lands in
                        // onFailure.
                        @Override
                        public Observable<String> apply(AppVersion appVersion) {
                            // The inner request also goes through handleResult, so its type
                            // matches the Observable<String> this function must return and
                            // onSuccess receives a String.
                            return model.submitFeedbackWithProduct(userId, token, uhType, content, appVersion.getMfrsId(), connectWay, appSubClass).compose(RxSchedulers.handleResult());
                        }
                    })
                    .compose(RxSchedulers.ioToMain())
                    .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            LogUtils.d("FeedBackPresenter", "toFeedBack===onSuccess: " + response);
                            view.showToggleState(true);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // Code and message are only logged; the user sees the generic failure
                            // text.
                            LogUtils.d("FeedBackPresenter", "code==" + code + "--msg==" + msg);
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                    }, context, false))
                    .getDisposable()
            );
        }
    }

    @Override
    public void submitFeedbackOther(final String userId, final String token, final int uhType, final String content, final String connectWay) {
        if (TextUtils.isEmpty(content)) {
            view.showMessage(context.getString(R.string.input_feedback_content));
        } else if (TextUtils.isEmpty(connectWay)) {
            view.showMessage(context.getString(R.string.input_contact));
        } else {
            // Same two-step chain as submitFeedback, but the second call is submitFeedback without
            // the appSubClass argument.
            addDisposable(model.readAppInfo("11111111")
                    .compose(RxSchedulers.handleResult())
                    .flatMap(new Function<AppVersion, Observable<String>>() {
                        @Override
                        public Observable<String> apply(AppVersion appVersion) {
                            return model.submitFeedback(userId, token, uhType, content, appVersion.getMfrsId(), connectWay).compose(RxSchedulers.handleResult());
                        }
                    })
                    .compose(RxSchedulers.ioToMain())
                    .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            LogUtils.d("FeedBackPresenter", "toFeedBackOther===onSuccess: " + response);
                            // Success is signalled the same way as in submitFeedback, so this call
                            // alone does not tell the view which path ran.
                            view.showToggleState(true);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            LogUtils.d("FeedBackPresenter", "code==" + code + "--msg==" + msg);
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                    }, context, false))
                    .getDisposable()
            );

        }
    }
}
