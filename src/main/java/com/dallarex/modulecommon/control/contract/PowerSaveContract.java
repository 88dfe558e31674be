/*
 * Defines energy-group management for a device. The presenter loads groups, deletes one by id and
 * list position, and toggles one by id, each scoped by an index. The view receives the groups with
 * a list of indexes, the current index, an empty state and loading dismissal.
 */
package com.dallarex.modulecommon.control.contract;

import com.dallarex.device.entity.PowerSaveBean;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;

import java.util.ArrayList;
import java.util.List;

public interface PowerSaveContract {
    interface Presenter extends MvpPresenter<View> {
        void loadEnergyGroups(int index, HomeDataBean.CategoryBean.DatalistBean device);
        void deleteEnergyGroup(int index, int id, HomeDataBean.CategoryBean.DatalistBean device, int postion);
        void setEnergyGroupEnabled(int index, int id, boolean isUse, HomeDataBean.CategoryBean.DatalistBean device);
        void dispose();
    }

    interface View extends MvpView {
        void showPowerSave(List<PowerSaveBean> list, ArrayList<Integer> indexes);

        void showIndex(int index);

        void tryLoadData();

        void dismissLoading();

        void showEmpty();
    }
}
