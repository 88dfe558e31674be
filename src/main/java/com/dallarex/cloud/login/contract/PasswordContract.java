/*
 * Callbacks AccountPresenter fires after a successful registration or password reset; the
 * Presenter side adds no methods.
 */
package com.dallarex.cloud.login.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

/**
 * 注册及修改密码
 */
public interface PasswordContract {

    interface View2 extends MvpView {

        void onRegisterSuccess();

        void onPasswordChanged();
    }

    interface Presenter extends MvpPresenter<View2> {
    }
}
