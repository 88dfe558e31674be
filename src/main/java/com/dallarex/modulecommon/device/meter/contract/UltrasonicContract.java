/*
 * Pairs a presenter bound to View2 with that view, whose single callback showUltrasonicResult
 * hands over one UltrasonicWaterMeterResult, the Parcelable meter reading, for display.
 */
package com.dallarex.modulecommon.device.meter.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.device.meter.model.entity.UltrasonicWaterMeterResult;

/**
 * desc 超声波
 */

public interface UltrasonicContract {

    interface Presenter extends MvpPresenter<View2> {
    }

    interface View2 extends MvpView {
        void showUltrasonicResult(UltrasonicWaterMeterResult result);
    }
}
