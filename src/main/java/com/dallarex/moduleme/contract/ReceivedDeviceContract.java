/*
 * Declares a paged list of devices that others shared with this account, plus deletion of received
 * devices by a device-number string.
 */
package com.dallarex.moduleme.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.moduleme.model.entity.ReceiveOtherDevice;

import java.util.List;

public interface ReceivedDeviceContract {
    interface ReceivedDeviceContractView extends MvpView {
        void showReceivedDevices(List<ReceiveOtherDevice.DataBean> devices);

        void tryLoadData();

        void dismissLoading();
    }

    interface ReceivedDeviceContractPresenter extends MvpPresenter<ReceivedDeviceContractView> {
        void loadReceiveOtherDevices(String token, String houseId, String pageNum, String pageSize);

        /**
         * devnos mirrors the devnos field of AppApi.deleteReceivedDevice, which takes
         * comma-separated device numbers.
         */
        void deleteReceivedDevice(String token, String devnos);
    }
}
