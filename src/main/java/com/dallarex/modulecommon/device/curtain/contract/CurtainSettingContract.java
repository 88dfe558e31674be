package com.dallarex.modulecommon.device.curtain.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

/**
 * Contract for the add-timer screen; its presenter declares no methods of its own.
 */
public interface CurtainSettingContract {
    interface CurtainSettingView extends MvpView {

        /**
         * Called after a save succeeds; AddCurtainTimeActivity then returns RESULT_OK and
         * finishes.
         */
        void onSaveSuccess();
    }

    interface CurtainSettingPresenter extends MvpPresenter {
    }
}
