package com.dallarex.modulecommon.control.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;

/**
 * Contract for the more-device screen; its Presenter adds nothing to MvpPresenter.
 */
public interface MoreDeviceContract {
    interface Presenter extends MvpPresenter {}

    interface View extends MvpView {
        void showLoading();

        void hideLoading();

        void showDevice(HomeDataBean.CategoryBean.DatalistBean bean);

        void showMoreDevice(MoreDeviceMsgBean bean);

        /**
         * Refresh state is set separately from showLoading and hideLoading.
         */
        void setRefreshing(boolean enable);

        void setSwitchEnabled(boolean bl);
    }
}
