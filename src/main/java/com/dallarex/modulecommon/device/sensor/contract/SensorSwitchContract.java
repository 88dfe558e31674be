/*
 * Minimal MVP pair for toggling a sensor switch.
 */
package com.dallarex.modulecommon.device.sensor.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

public interface SensorSwitchContract {

    interface Presenter extends MvpPresenter<View> {

    }

    interface View extends MvpView {
        /**
         * SensorAlarmPresenter passes the parsed active flag here, not whether the request
         * succeeded.
         */
        void showSwitchResult(boolean success);
    }
}
