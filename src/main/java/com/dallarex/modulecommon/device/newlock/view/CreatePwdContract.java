/*
 * Declares the creation page's view callbacks. They have the same four signatures as
 * AddPwdContract.AddPwdView, but the two types are separate and cannot be substituted for each
 * other.
 */
package com.dallarex.modulecommon.device.newlock.view;

import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.device.newlock.model.entity.CreatePwdResult;

/**
 * 创建密码页面合约接口
 */
public interface CreatePwdContract {
    interface CreatePwdView extends MvpView {
        void showTip(String mac);

        void showError(String mac);

        void showCreateResult(CreatePwdResult result);

        void hideLoading();
    }
}
