/*
 * Pairs a view that is told when every entry has been deleted, or receives an integer result code
 * on failure, with a presenter whose only method takes a token, device number, name and index.
 */
package com.dallarex.modulecommon.device.newlock.view;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

/**
 * 删除密码页面合约
 */
public interface DeletePwdContract {

    interface DeletePwdView extends MvpView {

        void onAllDeleted();

        void onDeleteFailed(int resultCode);
    }

    interface DeletePwdPresenter extends MvpPresenter<DeletePwdView> {
        void finishAddFingerprint(String token, String devNo, String name, int index);

    }
}
