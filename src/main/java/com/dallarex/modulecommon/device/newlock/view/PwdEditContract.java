/*
 * The view that TempPwdPresenter2 drives: showPwd and showEmpty for listing, showResult for
 * deletes, onVerifySuccess for the Bluetooth password check, and showLoading, onDeviceOnline and
 * showFailure for bus events.
 */
package com.dallarex.modulecommon.device.newlock.view;

import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.device.newlock.model.entity.PwdBean;

public interface PwdEditContract {
    interface PwdEditView extends MvpView {
        void showPwd(PwdBean pwdBean);

        void showEmpty();

        void showLoading();

        void showFailure(String mac);

        void onDeviceOnline(String mac);

        void showResult(boolean result);

        void onVerifySuccess();
    }
}
