/*
 * Defines the MVP pair for a bind success screen, whose view can show either an in-progress state
 * or the final BindSuccessBean.
 */
package com.dallarex.cloud.main.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.common.model.entity.BindSuccessBean;

public interface BindSuccessContract {

    interface BindSuccessView extends MvpView {
        void showBindSuccess(BindSuccessBean bindSuccessBean);

        void showBindProgress();
    }

    interface BindSuccessPresenter extends MvpPresenter<BindSuccessView> {
    }

}
