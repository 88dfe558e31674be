package com.dallarex.modulecommon.control.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;

import java.util.List;

/**
 * Contract for the home screen; its Presenter adds nothing to MvpPresenter.
 */
public interface HomeContract {
    interface Presenter extends MvpPresenter {}

    interface View extends MvpView {
        /**
         * Showing devices and appending devices are separate callbacks.
         */
        void showDevices(List<HomeDataBean.CategoryBean.DatalistBean> devices);

        void appendDevices(List<HomeDataBean.CategoryBean.DatalistBean> devices);

        void showLoading();

        void hideLoading();

        void showHomeMessage(String msg);

        void setRefreshing(boolean isRefresh);

        void showIndex(int index);
    }
}
