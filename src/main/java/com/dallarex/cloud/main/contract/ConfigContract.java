/*
 * Defines the MVP pair for a configuration screen whose view can show a start state and render
 * WifiConnectStateEvent updates.
 */
package com.dallarex.cloud.main.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.event.WifiConnectStateEvent;

public interface ConfigContract {

    interface ConfigView extends MvpView {
        void showConfigStart();

        void showConfig(WifiConnectStateEvent event);
    }

    interface ConfigPresenter extends MvpPresenter<ConfigView> {
    }
}
