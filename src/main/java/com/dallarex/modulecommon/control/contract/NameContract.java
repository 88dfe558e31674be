package com.dallarex.modulecommon.control.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

/**
 * Contract for the name screen, with only name and error callbacks.
 */
public interface NameContract {
    interface Presenter extends MvpPresenter {}

    interface View extends MvpView {
        void showName(String name);

        void showError(String msg);
    }
}
