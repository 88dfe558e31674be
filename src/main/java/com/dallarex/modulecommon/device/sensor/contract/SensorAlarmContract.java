/*
 * Declares the MVP pair for the alarm settings screen. The presenter adds nothing beyond
 * MvpPresenter bound to View. View lets a presenter drive loading and error display, on/off states
 * for alarm, push and defense, device and defense-config details, and outbound BLE commands.
 */
package com.dallarex.modulecommon.device.sensor.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.sensor.model.entity.SensorDefenseBean;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;

/**
 * 报警器设置
 */

public interface SensorAlarmContract {

    interface Presenter extends MvpPresenter<View> {

    }

    interface View extends MvpView {

        void showLoading();

        void hideLoading();

        void showError(String msg);

        void showDeviceOnline(String mac);

        void showAlarmState(boolean isOn);

        void showPushState(boolean isOn);

        void showDefenseState(boolean isOn);

        void showDeviceDetail(HomeDataBean.CategoryBean.DatalistBean info);

        void showDeviceInfo(HomeDataBean.CategoryBean.DatalistBean deviceInfo);

        void showDefenseConfig(SensorDefenseBean data);

        void showSensorStatus(int status);

        void showPrompt(String msg);

        void showMoreDeviceMsg(MoreDeviceMsgBean data);

        void showSwitchState(String devno, boolean isOn);

        /**
         * Carries raw command bytes rather than hex text, together with the token and device
         * number they are meant for.
         */
        void showBleCommand(String accessToken, String devno, byte[] data);
    }
}
