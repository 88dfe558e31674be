/*
 * Contract between the trend presenter and its view: the presenter loads data with an access
 * token, a device bean and an int type, and the view receives the result as a list of
 * TrendData.XAndY points.
 */
package com.dallarex.modulecommon.device.wallsocket.contract;

import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.device.meter.model.entity.TrendData;

import java.util.List;

public interface TrendContract {
    interface TrendPresenter extends MvpPresenter<TrendView> {
        void loadTrendData(String token, HomeDataBean.CategoryBean.DatalistBean bean, int type);
    }

    interface TrendView extends MvpView {
        /**
         * 显示用电趋势
         * @param powerTrends 用电趋势
         */
        void showTrendData(List<TrendData.XAndY> powerTrends);

    }
}
