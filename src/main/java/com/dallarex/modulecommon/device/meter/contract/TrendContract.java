/*
 * Pairs a presenter bound to View2 with that view, whose single callback showTrend receives the
 * TrendData to render.
 */
package com.dallarex.modulecommon.device.meter.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.device.meter.model.entity.TrendData;

/**
 * desc 趋势分析
 */

public interface TrendContract {

    interface Presenter extends MvpPresenter<View2> {
    }

    interface View2 extends MvpView {
        void showTrend(TrendData trend);
    }
}
