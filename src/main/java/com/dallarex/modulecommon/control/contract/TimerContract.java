/*
 * Declares timer list control. The presenter loads timers and enables or deletes one identified by
 * id; each call is tagged and scoped by an index and a device entry, and updates also carry the
 * list position. The view renders timers with an index list, sets one timer open, and shows empty,
 * saved and loading-end states.
 */
package com.dallarex.modulecommon.control.contract;

import com.dallarex.device.entity.TimeBean;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;

import java.util.List;

public interface TimerContract {
    interface Presenter extends MvpPresenter<View> {
        void loadTimeList(String tag, int index, HomeDataBean.CategoryBean.DatalistBean device);
        void setTimeEnabled(String tag, int index, int id, HomeDataBean.CategoryBean.DatalistBean device, boolean isUse, int position);
        void deleteTimeItem(String tag, int index, int id, HomeDataBean.CategoryBean.DatalistBean device, int position);
        void dispose();
    }

    interface View extends MvpView {

        void showIndex(int index);

        void tryLoadData();

        void showTimers(List<TimeBean> timeBeans, List<Integer> indexs);

        void setTimerOpen(int timerIndex, boolean open);

        void showEmpty();

        void hideLoading();

        void showSaved();
    }
}
