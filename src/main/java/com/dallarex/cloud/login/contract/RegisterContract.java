/*
 * Contract for a verification-code step: the presenter sends and checks codes for a user name, and
 * the view enables its button and shows messages or error codes.
 */
package com.dallarex.cloud.login.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

public interface RegisterContract {


    interface View2 extends MvpView {

        void setButtonEnabled(boolean enabled);

        void showMessage2(String msg);

        void showErrorCode(int errCode);
    }

    interface Presenter extends MvpPresenter<View2> {
        void sendVerifyCode(String userName);

        void verifyCode(String userName, String verifyCode, int loginType);

        void dispose();
    }
}
