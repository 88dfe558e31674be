/*
 * Declares a profile and WeChat binding screen. The presenter loads bind info, changes the
 * nickname, uploads an avatar file, requests authorization and unbinds, and the view shows bind
 * status, nickname, avatar URL and loading.
 */
package com.dallarex.moduleme.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.moduleme.model.entity.WxBindResult;

public interface WxBindContract {
    interface WxBindContractView extends MvpView {
        void showWxBindStatus(WxBindResult result);

        void showLoading();

        void hideLoading();

        void showWxNickname(String nickname);

        void showAvatar(String url);
    }

    interface WxBindContractPresenter extends MvpPresenter<WxBindContractView> {
        void loadData();

        void changeNickname(String token, String nickname);

        void uploadAvatar(String token, String type, String filePath);

        void requestWechatAuth();

        void unbindWechat(String token);

        void loadWechatBindInfo(String token);
    }
}
