/*
 * Declares the timed-password view: clearing the list, a count, toggle and switch states, errors
 * or online notices keyed by MAC, device reset, an operation result, the lock's details, and a
 * plain success callback.
 */
package com.dallarex.modulecommon.device.newlock.view;

import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;

public interface TimedPwdContract {
    interface TimedPwdView extends MvpView {
        void clearList();

        void showCount(int count);

        void showToggle(boolean open);

        void showError(String mac);

        void onDeviceReset();

        void onDeviceOnline(String mac);

        void showResult(boolean success);

        void showLockInfo(HomeDataBean.CategoryBean.DatalistBean item);

        void onSuccess();

        void onSwitchChanged(boolean open);
    }
}
