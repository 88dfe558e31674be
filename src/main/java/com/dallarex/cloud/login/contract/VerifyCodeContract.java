/*
 * Contract for a verification-code countdown: the presenter checks the account and handles the
 * input type, and the view starts, ticks and resets the countdown.
 */
package com.dallarex.cloud.login.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

public interface VerifyCodeContract {

    interface View2 extends MvpView {

        void startCountdown();

        void showCountdown(int seconds);

        void resetCountdown();
    }

    interface Presenter extends MvpPresenter<View2> {
        void handleInputType(String account, int loginType);

        void checkAccount(String account, String code);
    }
}
