package com.dallarex.modulecommon.control.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.utils.entity.DelayTime;
import com.dallarex.modulecommon.utils.entity.SocketState;

import java.util.List;

/**
 * Contract for the socket screen; its Presenter adds nothing to MvpPresenter.
 */
public interface SocketContract {
    interface Presenter extends MvpPresenter {}

    interface View extends MvpView {
        void showLoading();

        /**
         * Single delay times and lists of them have separate callbacks.
         */
        void showDelayTime(DelayTime delayTime);

        void showDelayTimes(List<DelayTime> delayTimes);

        void showSocketState(SocketState socketState);

        void showIndex(int index);
    }
}
