/*
 * Pairs a device screen with its presenter: the presenter loads a place's devices, toggles one
 * channel on or off, and checks a device's enable state and child count, while the view shows
 * devices, results, codes and socket state changes.
 */
package com.dallarex.moduleplace.presenter.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.common.model.entity.PlaceDeviceBean;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.utils.entity.SocketState;

import java.util.List;

public interface DeviceContract {
    interface DeviceView extends MvpView {
        void showDevices(List<PlaceDeviceBean> devices);

        void showGatewayUnknown(String devno);

        void showCode(String msg, Integer cmd);

        void showResult(boolean success, String msg);

        void onSocketChange(SocketState state);

        void onSocketState(SocketState msg);
    }

    interface DevicePresenter extends MvpPresenter<DeviceView> {
        /**
         * placeId and houseId are both ints here, while several PlaceApi calls take houseId as a
         * String.
         */
        void loadDevices(String token, int placeId, int houseId);

        void toggleDevice(String token, boolean on, int channel, HomeDataBean.CategoryBean.DatalistBean datalist);

        void dispose();

        void loadDeviceEnable(String token, PlaceDeviceBean deviceBean);

        void loadSonDeviceCount(PlaceDeviceBean deviceBean);
    }
}
