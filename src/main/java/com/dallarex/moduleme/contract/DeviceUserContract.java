/*
 * Declares a view and presenter that list the users a device is shared with and change one user's
 * permission, keyed by token, device number and user id.
 */
package com.dallarex.moduleme.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.moduleme.model.entity.UserUnderDevice;

import java.util.List;

public interface DeviceUserContract {
    interface DeviceUserContractView extends MvpView {
        void showDeviceUsers(List<UserUnderDevice> users);

        void showLoading();

        void hideLoading();

        /**
         * Takes a list position, like the position argument of updateUserPermission.
         */
        void showStatus(int position);
    }

    interface DeviceUserContractPresenter extends MvpPresenter<DeviceUserContractView> {
        void loadUsersUnderDevice(String token, String devno);

        void updateUserPermission(String token, String devno, int userId, int position);
    }
}
