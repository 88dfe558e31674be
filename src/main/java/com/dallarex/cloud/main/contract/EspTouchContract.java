package com.dallarex.cloud.main.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.common.model.entity.BindSuccessBean;
import com.espressif.iot.esptouch.IEsptouchResult;

public interface EspTouchContract {

    interface EspTouchView extends MvpView {
        void showEspTouchStart();

        /**
         * The outcome flag arrives beside the raw IEsptouchResult from the Espressif library.
         */
        void showEspTouchResult(boolean isSuccess, IEsptouchResult iEsptouchResult);

        void showBindSuccess(BindSuccessBean bindSuccessBean);

        void showBindMessage(String message);

    }

    interface EspTouchPresenter extends MvpPresenter {
    }
}
