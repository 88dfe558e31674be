/*
 * Declares a presenter that shares devices to an account by country code and relation name, and a
 * view that shows the outcome as a success flag and a message.
 */
package com.dallarex.moduleme.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

public interface ResultTipContract {
    interface ResultTipContractView extends MvpView {
        void showResult(boolean success, String message);
    }

    interface ResultTipContractPresenter extends MvpPresenter<ResultTipContractView> {
        void shareDevice(String token, String countryCode, String account, String devices, String relationName);
    }
}
