/*
 * Holds the Rx transformers for the request pipeline. handleResult unwraps a BaseResponse into its
 * data, ioThread adds that unwrapping with io-thread subscription, applySchedulers moves delivery
 * to the main thread, and mainThread only switches the receiving thread. Every other method
 * returns one of these four.
 */
package com.dallarex.rxhttp.rx;

import com.dallarex.rxhttp.base.ApiException;
import com.dallarex.rxhttp.base.BaseResponse;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换与结果解包
 */
public class RxSchedulers {

    /**
     * code为0时取出data，否则以ApiException(code,msg)结束；code为0而没有data时（RxJava 2不传null）
     * 以ApiException(0,msg)结束，HttpObserver把它当作onSuccess(null)
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult() {
        return upstream -> upstream.map(response -> {
            // Example: {code:0,data:{..}} emits the data, while {code:5,msg:m} ends the stream
            // with ApiException(5, m).
            if (response.getCode() != 0 || response.getData() == null) {
                throw new ApiException(response.getCode(), response.getMsg());
            }
            return response.getData();
        });
    }

    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResponse() {
        return handleResult();
    }

    /**
     * 在io线程请求并解包
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> ioThread() {
        // There is no observeOn here, so results arrive on an io thread. Add mainThread before
        // touching views.
        return upstream -> upstream.compose(RxSchedulers.<T>handleResult()).subscribeOn(Schedulers.io());
    }

    public static <T> ObservableTransformer<BaseResponse<T>, T> ioToIo() {
        return ioThread();
    }

    public static <T> ObservableTransformer<BaseResponse<T>, T> ioToIoThread() {
        return ioThread();
    }

    public static <T> ObservableTransformer<BaseResponse<T>, T> ioTransformer() {
        return ioThread();
    }

    /**
     * io线程订阅，主线程接收
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // subscribeOn works from anywhere in the chain, but observeOn affects only the operators
        // after it, so anything added after this transformer also runs on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> ioMain() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> ioToMainThread() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> io2main() {
        return applySchedulers();
    }

    /**
     * 主线程接收
     */
    public static <T> ObservableTransformer<T, T> mainThread() {
        // Without subscribeOn, the upstream work runs on whichever thread subscribes.
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> mainTransformer() {
        return mainThread();
    }
}
