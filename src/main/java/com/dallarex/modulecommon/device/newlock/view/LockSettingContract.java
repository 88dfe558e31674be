/*
 * Declares the lock settings view: switch state, a device-online notice by MAC, status visibility,
 * the nickname, and hiding the loading state.
 */
package com.dallarex.modulecommon.device.newlock.view;

import com.dallarex.modulecommon.base.MvpView;

/**
 * 锁设置页面合约
 */
public interface LockSettingContract {

    interface LockSettingView extends MvpView {
        void showSwitch(boolean enable);

        void onDeviceOnline(String mac);

        void showStatus(boolean show);

        void showNickName(String nickName);

        void hideLoading();
    }
}
