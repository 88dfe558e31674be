/*
 * Declares socket control. Every presenter call except dispose takes a tag and the device entry,
 * to query state, query delay times, switch a socket on or off, or set a delay. The view receives
 * a single delay, a list of delays, the socket state, the current index and a loading signal.
 */
package com.dallarex.modulecommon.control.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.utils.entity.DelayTime;
import com.dallarex.modulecommon.utils.entity.SocketState;

import java.util.List;

/**
 * Contract for the socket screen.
 */
public interface SocketContract {
    interface Presenter extends MvpPresenter<View> {
        void queryState(String tag, int index, HomeDataBean.CategoryBean.DatalistBean device);
        void queryDelayTimes(String tag, int channel, HomeDataBean.CategoryBean.DatalistBean device);
        void switchSocket(String tag, boolean isOn, int index, HomeDataBean.CategoryBean.DatalistBean device);
        /**
         * The delay is passed as separate hour and minute values for one channel, together with an
         * on/off flag.
         */
        void setDelayTime(String tag, int hour, int minute, int channel, HomeDataBean.CategoryBean.DatalistBean device, boolean isOn);
        void dispose();
    }

    interface View extends MvpView {
        void showLoading();

        void showDelayTime(DelayTime delayTime);

        void showDelayTimes(List<DelayTime> delayTimes);

        void showSocketState(SocketState socketState);

        void showIndex(int index);
    }
}
