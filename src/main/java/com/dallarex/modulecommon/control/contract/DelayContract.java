/*
 * Declares only the view side of a delay screen's MVP contract, with no paired presenter here. It
 * holds callbacks for a loading indicator, for one or many delay entries, a delay detail, socket
 * state and switch states, and for empty, error, warning and delay messages.
 */
package com.dallarex.modulecommon.control.contract;

import com.dallarex.device.entity.SwitchStateBean;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.utils.entity.DelayTime;
import com.dallarex.modulecommon.utils.entity.SocketState;

import java.util.List;

public interface DelayContract {
    interface View extends MvpView {
        void showLoading();

        void hideLoading();

        void showDelayTime(DelayTime delayTime);

        void showDelayTimes(List<DelayTime> delayTimes);

        void showDelayDetail(int index, String onTime, String offTime);

        void showDelay(int second);

        void setSocketState(SocketState socketState, boolean success);

        void showSwitchStates(List<SwitchStateBean> switchStates);

        void showEmpty();

        void showError(String s);

        void showWarning(String s);

        void showDelayMessage(String s);
    }
}
