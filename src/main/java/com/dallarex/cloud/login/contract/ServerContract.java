/*
 * Contract between the login screen and its presenter, which covers password and WeChat login and
 * the server list. In LoginActivity, showServerName fills the user-name field, showServerError
 * sets the area code, and showServerLoading opens MainActivity.
 */
package com.dallarex.cloud.login.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.entity.ServerAddress;

import java.util.List;

/**
 * 区域、服务器选择
 */
public interface ServerContract {

    interface View2 extends MvpView {

        void showServerName(String name);

        void showServerError(String msg);

        void showServerList(List<ServerAddress> serverList);

        void showServerUnavailable();

        void showServerLoading();

        void updateServer(ServerAddress object);

        void setServerText(String text);
    }

    interface Presenter extends MvpPresenter<View2> {
        void login(String loginName, String pass, String code);

        void wechatLogin(String code);

        void dispose();

        void loginWithWechat();

        void showServerInfo();

        void loadServerList();

        void selectServer(ServerAddress data);
    }
}
