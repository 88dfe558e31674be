/*
 * Declares a paged list of this account's shareable devices for one house. The view receives each
 * page through showShareDevices, with tryLoadData and dismissLoading callbacks alongside.
 */
package com.dallarex.moduleme.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.moduleme.model.entity.MyShareDevice;

import java.util.List;

public interface ShareDeviceContract {
    interface ShareDeviceContractView extends MvpView {
        void showShareDevices(List<MyShareDevice.DataBean> devices);

        void tryLoadData();

        void dismissLoading();
    }

    interface ShareDeviceContractPresenter extends MvpPresenter<ShareDeviceContractView> {
        void loadMyShareDevices(String token, String houseId, String pageNum, String pageSize);
    }
}
