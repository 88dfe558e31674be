/*
 * Declares a screen for one share recipient. The presenter loads the devices shared to that user
 * id, changes one device's share state and edits the user's remark, which the view shows per row
 * or as text.
 */
package com.dallarex.moduleme.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.moduleme.model.entity.DeviceUnderShareUser;

import java.util.List;

public interface ShareUserContract {
    interface ShareUserContractView extends MvpView {
        void showShareUsers(List<DeviceUnderShareUser> devices);

        void showStatus(int position);

        void showRemarks(String remark);
    }

    interface ShareUserContractPresenter extends MvpPresenter<ShareUserContractView> {
        void loadDeviceUnderShareUsers(String token, int userId);

        void updateShareState(String token, String devno, int userId, int position);

        void modifyRemarks(String token, int userId, String remark);
    }
}
