/*
 * Contract for a startup check: the presenter checks the app version and fetches or sets up server
 * addresses for a user id, and the view shows the version or progress.
 */
package com.dallarex.cloud.login.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.common.model.entity.AppVersion;

/**
 * 版本检查
 */
public interface VersionContract {

    interface Presenter extends MvpPresenter<View2> {
        void checkAppVersion(String userId);

        void fetchServerAddresses(String userId);

        void initServerUrl(String userId);
    }

    interface View2 extends MvpView {
        void showVersion(AppVersion version);

        void showProgress();
    }
}
