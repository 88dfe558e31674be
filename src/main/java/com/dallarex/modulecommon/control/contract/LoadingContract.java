/*
 * Pairs a view that can only show loading with a presenter whose one added method is dispose.
 */
package com.dallarex.modulecommon.control.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

public interface LoadingContract {
    interface Presenter extends MvpPresenter<View> {
        void dispose();
    }

    interface View extends MvpView {
        void showLoading();
    }
}
