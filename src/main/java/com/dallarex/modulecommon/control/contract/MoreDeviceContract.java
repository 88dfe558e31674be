/*
 * Declares presenter and view for per-device management. Most presenter calls take a token and the
 * device entry, covering delete, detail loading, power switching and power-state queries, refresh,
 * unbind and enable toggling, plus dispose. The view receives the device, its extra message bean,
 * loading and refresh indicators, and whether the switch is enabled.
 */
package com.dallarex.modulecommon.control.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;

/**
 * Contract for the more-device screen.
 */
public interface MoreDeviceContract {
    interface Presenter extends MvpPresenter<View> {
        void deleteDevice(String token, HomeDataBean.CategoryBean.DatalistBean deviceBean);
        /**
         * Unlike the other token calls, this one is keyed by a raw device number and a URL rather
         * than by a device entry.
         */
        void onEmptyEvent(String token, String devno, String url);
        void loadDeviceDetail(String token, HomeDataBean.CategoryBean.DatalistBean deviceBean);
        void setPower(String token, HomeDataBean.CategoryBean.DatalistBean deviceBean, boolean isChecked, int actionIndex);
        void queryPowerState(String token, HomeDataBean.CategoryBean.DatalistBean deviceBean);
        void refreshDevice(String token, HomeDataBean.CategoryBean.DatalistBean deviceBean);
        void unbindDevice(String token, HomeDataBean.CategoryBean.DatalistBean deviceBean);
        void setEnable(String token, HomeDataBean.CategoryBean.DatalistBean deviceBean, boolean enabled);
        void dispose();
    }

    interface View extends MvpView {
        void showLoading();

        void hideLoading();

        void showDevice(HomeDataBean.CategoryBean.DatalistBean bean);

        void showMoreDevice(MoreDeviceMsgBean bean);

        void setRefreshing(boolean enable);

        void setSwitchEnabled(boolean bl);
    }
}
