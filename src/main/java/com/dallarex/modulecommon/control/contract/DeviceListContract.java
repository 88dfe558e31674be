/*
 * Pairs a presenter that adds nothing beyond MvpPresenter with a view that shows or hides loading,
 * shows an empty state, or renders a list of device entries.
 */
package com.dallarex.modulecommon.control.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;

import java.util.List;

public interface DeviceListContract {
    interface Presenter extends MvpPresenter<View> {}

    interface View extends MvpView {
        void showLoading();

        void hideLoading();

        void showEmpty();

        void showDeviceList(List<HomeDataBean.CategoryBean.DatalistBean> data);
    }
}
