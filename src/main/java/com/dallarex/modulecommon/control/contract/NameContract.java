/*
 * Declares a naming presenter and its view. The presenter renames a device by user and device
 * number, renames a BLE device entry directly, or uploads a file for a device. The view gets back
 * the resulting name or an error message.
 */
package com.dallarex.modulecommon.control.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;

public interface NameContract {
    interface Presenter extends MvpPresenter<View> {
        void renameDevice(String userId, String devNo, String name);
        void uploadFile(String userId, String devno, String filePath, String deviceId);
        void renameBleDevice(HomeDataBean.CategoryBean.DatalistBean mCategory, String name);
    }

    interface View extends MvpView {
        void showName(String name);

        void showError(String msg);
    }
}
