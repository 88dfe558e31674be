/*
 * Defines the MVP pair for a bind result screen, whose view is handed a BindSuccessBean and whose
 * presenter adds no methods beyond MvpPresenter.
 */
package com.dallarex.cloud.main.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.common.model.entity.BindSuccessBean;

public interface BindResultContract {

    interface BindResultView extends MvpView {
        void showBindResult(BindSuccessBean bindSuccessBean);
    }

    interface BindResultPresenter extends MvpPresenter<BindResultView> {
    }

}
