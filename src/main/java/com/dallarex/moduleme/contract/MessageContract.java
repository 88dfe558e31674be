/*
 * Declares a message list screen: the presenter pages messages by type, deletes one by notice id
 * or clears all. The view shows each page and the unread count, and ends loading or refresh.
 */
package com.dallarex.moduleme.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.moduleme.model.entity.MessageData;

public interface MessageContract {
    interface MessageContractView extends MvpView {
        void showMessages(MessageData data);

        void tryLoadData();

        void dismissLoading();

        void showUnreadCount(int position);

        void finishRefresh();
    }

    interface MessageContractPresenter extends MvpPresenter<MessageContractView> {
        void loadMessages(String token, String pageNum, String pageSize, int type);

        /**
         * Unlike removeMessage, this also carries a list position.
         */
        void deleteMessage(String token, int noticeId, int position);

        void removeMessage(String token, int noticeId);

        void deleteAllMessages(String token);
    }
}
