package com.dallarex.modulecommon.control.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;

/**
 * Contract for the device sharing screen; its Presenter adds nothing to MvpPresenter.
 */
public interface ShareDeviceContract {
    interface Presenter extends MvpPresenter {}

    interface View extends MvpView {
        void showDevice(HomeDataBean.CategoryBean.DatalistBean bean);

        void showMoreDevice(MoreDeviceMsgBean bean);

        void showLoading();

        void showShareMessage(String msg);

        /**
         * Lets the presenter turn the share switch on or off for input.
         */
        void setSwitchEnabled(boolean bl);
    }
}
