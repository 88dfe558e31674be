package com.dallarex.moduleplace.presenter.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.common.model.entity.PlaceDeviceBean;

import java.util.List;

/**
 * Only the view side has callbacks; the presenter interface adds nothing to MvpPresenter.
 */
public interface PlaceDeviceContract {
    interface PlaceDeviceView extends MvpView {
        void showDevices(List<PlaceDeviceBean> devices);

        void clear();

        void showError(String s);
    }

    interface PlaceDevicePresenter extends MvpPresenter {

    }
}
