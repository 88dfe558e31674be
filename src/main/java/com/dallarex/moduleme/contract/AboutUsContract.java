/*
 * Pairs an about-us screen's view and presenter: the presenter loads company information and
 * checks the app version, then reports back through showAboutUs and showAppVersion.
 */
package com.dallarex.moduleme.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.common.model.entity.AppVersion;
import com.dallarex.modulecommon.common.model.entity.CompanyInfoBean;

public interface AboutUsContract {
    interface AboutUsContractView extends MvpView {
        void showAboutUs(CompanyInfoBean bean);

        /**
         * AboutUsActivity reads version even when hasUpdate is false, so it must be non-null.
         */
        void showAppVersion(boolean hasUpdate, AppVersion version);
    }

    interface AboutUsContractPresenter extends MvpPresenter<AboutUsContractView> {
        void loadAboutUs(String userId, String ts, String code, String key, boolean showLoading);

        void checkAppVersion(String androidKey);
    }
}
