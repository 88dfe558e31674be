/*
 * Feeds an Rx request's outcome to an HttpCallback. When showLoading is set, it also keeps a
 * progress dialog open from subscribe until completion, error or dispose. It is its own
 * Disposable, so one dispose call both cancels the upstream and closes the dialog.
 */
package com.dallarex.rxhttp.rx;

import android.app.Dialog;
import android.content.Context;

import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.rxhttp.R;
import com.dallarex.rxhttp.base.ApiException;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 把请求结果交给HttpCallback；错误码：ApiException为服务器的code，网络错误/超时为-1，其它为1；
 * code为0的ApiException是没有data的成功，交给onSuccess(null)
 */
public class HttpObserver<T> implements Observer<T>, Disposable {
    private final HttpCallback<T> callback;
    private final Context context;
    private final boolean showLoading;
    private Disposable disposable;
    private Dialog dialog;

    public HttpObserver(HttpCallback<T> callback, Context context, boolean showLoading) {
        this.callback = callback;
        this.context = context;
        this.showLoading = showLoading;
    }

    public Disposable getDisposable() {
        return this;
    }

    public Disposable toDisposable() {
        return this;
    }

    public Disposable execute() {
        return this;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (showLoading) {
            // context is read only here, so it matters only when showLoading is true.
            dialog = IosProgressDialog.create(context, context.getString(R.string.dialog_msg_request), true, null);
        }
    }

    @Override
    public void onNext(T t) {
        // onNext leaves the dialog open. Only onComplete, onError or dispose close it.
        callback.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is closed before any callback runs.
        dismissLoading();
        if (e instanceof ApiException && ((ApiException) e).getCode() == 0) {
            callback.onSuccess(null);
        } else if (e instanceof ApiException) {
            callback.onError(((ApiException) e).getCode(), e.getMessage());
        } else {
            // IOException covers connection failures and socket timeouts. The message is
            // e.toString(), so it starts with the exception class name.
            callback.onError(e instanceof IOException ? -1 : 1, e.toString());
        }
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }

    @Override
    public void dispose() {
        dismissLoading();
        // Before onSubscribe there is no upstream yet, so dispose only closes the dialog and
        // isDisposed stays false.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposable != null && disposable.isDisposed();
    }

    private void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
