/*
 * Pairs a view that is told only that a save succeeded with a presenter whose one extra call,
 * addTime, receives the timer, a uuid string and the device entry.
 */
package com.dallarex.modulecommon.device.curtain.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.curtain.model.entity.CurtainTimeBean;

/**
 * Contract for the add-timer screen.
 */
public interface CurtainSettingContract {
    interface CurtainSettingView extends MvpView {

        void onSaveSuccess();
    }

    interface CurtainSettingPresenter extends MvpPresenter<CurtainSettingView> {
        /**
         * AddCurtainTimeActivity passes the application token as uuid and closes with RESULT_OK
         * once onSaveSuccess arrives.
         */
        void addTime(CurtainTimeBean timeBean, String uuid, HomeDataBean.CategoryBean.DatalistBean deviceName);
    }
}
