/*
 * Pairs a presenter whose only extra method is dispose with a view that shows a name, an error,
 * loading state, or success.
 */
package com.dallarex.modulecommon.control.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

/**
 * Contract for the rename screen.
 */
public interface RenameContract {
    interface Presenter extends MvpPresenter<View> {
        void dispose();
    }

    interface View extends MvpView {
        void showName(String name);

        void showError(String msg);

        void showLoading();

        void hideLoading();

        void showSuccess();
    }
}
