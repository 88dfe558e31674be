/*
 * MVP contract for choosing a device: showDevice takes the NewSmartDevice body type of
 * SceneApi.queryDevices, while loadSmartDevices passes only token and type.
 */
package com.dallarex.modulesmart.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulesmart.model.entity.NewSmartDevice;

public interface DeviceSelectContract {
    interface DeviceSelectPresenter extends MvpPresenter<DeviceSelectView> {
        void loadSmartDevices(String token, int type);
    }

    interface DeviceSelectView extends MvpView {
        void showLoading();

        void showDevice(NewSmartDevice bean);
    }
}
