/*
 * A password-list view close to PwdEditContract.PwdEditView, except that delete outcomes arrive
 * through showDeleteResult and not showResult.
 */
package com.dallarex.modulecommon.device.newlock.view;

import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.device.newlock.model.entity.PwdBean;

public interface PwdContract {
    interface PwdView extends MvpView {
        void showEmpty();

        void showPwd(PwdBean pwdBean);

        void onDeviceOnline(String mac);

        void showDeleteResult(boolean success);

        void showLoading();

        void showFailure(String mac);

        void onVerifySuccess();
    }
}
