/*
 * Defines the MVP pair for the user's list of houses: the presenter loads the list by token and
 * deletes a house by id, and the view renders the returned HouseListBean entries.
 */
package com.dallarex.cloud.main.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;

import java.util.List;

public interface HouseListContract {

    interface HouseListView extends MvpView {
        void showHouseList(List<HomeDataBean.HouseListBean> houseListBeans);

        void loadHouseList();
    }

    interface HouseListPresenter extends MvpPresenter<HouseListView> {
        void loadHouseList(String token);
        void deleteHouse(String token, String houseId);
    }

}
