/*
 * Declares a view and presenter that load the device types offered for feedback, for one house and
 * language, and hand the list to the view.
 */
package com.dallarex.moduleme.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.moduleme.model.entity.FeedBackDeviceBean;

import java.util.List;

public interface FeedBackDeviceContract {
    interface FeedBackDeviceContractView extends MvpView {
        void showFeedbackDevices(List<FeedBackDeviceBean> devices);
    }

    interface FeedBackDeviceContractPresenter extends MvpPresenter<FeedBackDeviceContractView> {
        void loadFeedBackDevices(String token, int houseId, int language);
    }
}
