/*
 * Drives the message list through MessageApi: it loads notices by type, deletes one notice, marks
 * one as read, and clears all of a user's messages. Each call is a handleResult and ioToMain chain
 * whose disposable goes to addDisposable. Loading passes false as the loading flag and routes
 * failures to tryLoadData, while the delete calls pass true and show a delete-failed message.
 * Marking as read reports nothing back to the view.
 */
package com.dallarex.moduleme.presenter;

import android.content.Context;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.model.MessageApi;
import com.dallarex.moduleme.model.entity.MessageData;
import com.dallarex.moduleme.contract.MessageContract;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

public class MessagePresenter extends BasePresenter<MessageContract.MessageContractView> implements MessageContract.MessageContractPresenter {
    /**
     * Assigned once in the constructor and not changed afterwards, though not declared final.
     */
    private MessageApi model;

    public MessagePresenter(Context context, MessageContract.MessageContractView view) {
        super(context, view);
        model = RetrofitHelper.getInstance(context.getApplicationContext()).create(MessageApi.class);
    }

    @Override
    public void loadMessages(String ts, String code, String authcode, int type) {
        LogUtils.d("ffl", "toGetMessage: type----------" + type);
        addDisposable(model.getNoticeList(ts, code, authcode, type)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<MessageData>() {
                    @Override
                    public void onSuccess(MessageData response) {
                        // An empty data list only dismisses loading, so showMessages never
                        // receives an empty result.
                        if (response.getData().size() == 0) {
                            view.dismissLoading();
                        } else {
                            view.showMessages(response);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure shows no message; the view's tryLoadData is called instead.
                        view.tryLoadData();
                    }
                }, context, false))
                .getDisposable()
        );
    }

    @Override
    public void deleteMessage(String userId, final int noticesId, final int position) {
        addDisposable(model.deleteNotice(userId, noticesId)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The caller's position is passed back unchanged; the server's reply is
                        // not used.
                        view.showUnreadCount(position);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_delete_fail));
                    }
                }, context, true))
                .getDisposable()
        );
    }

    @Override
    public void removeMessage(String userId, int noticesId) {
        // Subscribed with no observer, so neither success nor failure reaches the view, and no
        // loading flag is set.
        addDisposable(model.markNoticeRead(userId, noticesId)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribe()
        );
    }

    @Override
    public void deleteAllMessages(String userId) {
        addDisposable(model.clearAllMessages(userId)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // Clearing everything ends with finishRefresh instead of a success
                        // message.
                        view.finishRefresh();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_delete_fail));
                    }
                }, context, true))
                .getDisposable()
        );

    }
}
