/*
 * Pairs a presenter bound to View2 with the view for a meter device page. Through this view the
 * presenter delivers device data, extra device details, error text, loading flags and plain
 * strings.
 */
package com.dallarex.modulecommon.device.meter.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;

/**
 * desc 水表设备页面
 */

public interface WaterMeterContract {

    interface Presenter extends MvpPresenter<View2> {
    }

    interface View2 extends MvpView {
        void refresh();
        void showDeviceData(HomeDataBean.CategoryBean.DatalistBean deviceData);
        void showError(String errorMessage);
        void setLoading(boolean isLoading);
        void showMoreDeviceMsg(MoreDeviceMsgBean moreDeviceMsgBean);
        /**
         * The view, not the presenter, is handed a device address and raw bytes to send, and
         * nothing here fixes their length or format.
         */
        void sendCommand(String deviceaddr,byte[] startData);

        void showToday(String today);

        void showMessage7(String mac);
    }
}
