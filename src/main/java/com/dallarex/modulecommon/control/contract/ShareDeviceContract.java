/*
 * Declares presenter and view for a shared device. Three calls take a token with the device entry:
 * delete, firmware info and unbind. The others, apart from dispose, take no token and cover
 * password reset and check, power switching and power state, firmware version, and separate BLE
 * and remote factory resets. The view shows the device, its message bean, loading, a firmware
 * version string and the switch's enabled state.
 */
package com.dallarex.modulecommon.control.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;

/**
 * Contract for the device sharing screen.
 */
public interface ShareDeviceContract {
    interface Presenter extends MvpPresenter<View> {
        void deleteDevice(String token, HomeDataBean.CategoryBean.DatalistBean deviceBean);
        void resetPassword(HomeDataBean.CategoryBean.DatalistBean deviceBean);
        void queryFirmwareInfo(String token, HomeDataBean.CategoryBean.DatalistBean deviceBean);
        void unbindDevice(String token, HomeDataBean.CategoryBean.DatalistBean deviceBean);
        /**
         * Argument order differs from MoreDeviceContract.setPower: the flag and action index come
         * first and no token is passed.
         */
        void setPower(boolean isChecked, int actionIndex, HomeDataBean.CategoryBean.DatalistBean deviceBean);
        void checkPassword(HomeDataBean.CategoryBean.DatalistBean deviceBean, String password);
        void queryPowerState(HomeDataBean.CategoryBean.DatalistBean deviceBean);
        void queryFirVersion(HomeDataBean.CategoryBean.DatalistBean deviceBean);
        void factoryResetBle(HomeDataBean.CategoryBean.DatalistBean deviceBean);
        void factoryResetRemote(HomeDataBean.CategoryBean.DatalistBean deviceBean);
        void dispose();
    }

    interface View extends MvpView {
        void showDevice(HomeDataBean.CategoryBean.DatalistBean bean);

        void showMoreDevice(MoreDeviceMsgBean bean);

        void showLoading();

        void showFirVersion(String msg);

        void setSwitchEnabled(boolean bl);
    }
}
