/*
 * Pairs a presenter bound to View2 with that view. The history result reaches the view as a
 * WaterHistoryData through showHistory, alongside callbacks for refreshing and for loading state.
 */
package com.dallarex.modulecommon.device.meter.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.device.meter.model.entity.WaterHistoryData;

/**
 * desc 水表历史数据
 */

public interface WaterHistoryContract {

    interface Presenter extends MvpPresenter<View2> {

    }

    interface View2 extends MvpView {
        void refresh();
        void showHistory(WaterHistoryData data);
        void hideLoading();
    }
}
