/*
 * Defines the home screen's presenter and view. The presenter loads devices and deletes BLE nodes
 * for a user; a delete also receives the displayed list and a position. The view takes results as
 * a full list or as appended entries, plus loading, refreshing, message and index updates.
 */
package com.dallarex.modulecommon.control.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;

import java.util.List;

/**
 * Contract for the home screen.
 */
public interface HomeContract {
    interface Presenter extends MvpPresenter<View> {
        void loadDeviceList(String userId, HomeDataBean.CategoryBean.DatalistBean device);
        void deleteBleNode(String userId, HomeDataBean.CategoryBean.DatalistBean mCategory, List<HomeDataBean.CategoryBean.DatalistBean> beans, int postion);
    }

    interface View extends MvpView {
        void showDevices(List<HomeDataBean.CategoryBean.DatalistBean> devices);

        void appendDevices(List<HomeDataBean.CategoryBean.DatalistBean> devices);

        void showLoading();

        void hideLoading();

        void showHomeMessage(String msg);

        void setRefreshing(boolean isRefresh);

        void showIndex(int index);
    }
}
