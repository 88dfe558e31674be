/*
 * MVP contract for picking a device action: loadDeviceActions takes the same fields that
 * SceneApi.queryDeviceActions sends, and showActions takes that call's element type.
 */
package com.dallarex.modulesmart.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulesmart.model.entity.NewSmartDevice;

import java.util.List;

public interface ActionSelectContract {
    interface ActionSelectPresenter extends MvpPresenter<ActionSelectView> {
        void loadDeviceActions(String token, int type, int language, int udId);
    }

    interface ActionSelectView extends MvpView {
        void showActions(List<NewSmartDevice.UdListBean.ActionsBean> list);
    }
}
