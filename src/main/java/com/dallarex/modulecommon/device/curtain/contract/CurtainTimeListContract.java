/*
 * Declares what a timer list screen is told: loading done, a timer deleted or switched on or off
 * by list index, a merged pair of timer and index lists, and a request to close.
 */
package com.dallarex.modulecommon.device.curtain.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.device.curtain.model.entity.CurtainTimeBean;

import java.util.List;

public interface CurtainTimeListContract {
    interface CurtainTimeListView extends MvpView {

        void onLoadSuccess();

        void onTimeDeleted(int index);

        void onActivateChanged(int index, boolean activated);

        void onMergeResult(List<CurtainTimeBean> timeBeanList, List<Integer> timeIndexList);

        void onClosePage();
    }

    interface CurtainTimeListPresenter extends MvpPresenter<CurtainTimeListView> {
    }
}
