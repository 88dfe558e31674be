/*
 * Pairs an MVP view that renders the product and device lists of an AddDeviceBean with a presenter
 * typed to that view.
 */
package com.dallarex.cloud.main.contract;

import com.dallarex.cloud.main.model.entity.AddDeviceBean;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

public interface AddDeviceContract {

    interface AddDeviceView extends MvpView {

        void showDeviceList(AddDeviceBean addDeviceBean);
    }

    interface AddDevicePresenter extends MvpPresenter<AddDeviceView> {
    }

}
