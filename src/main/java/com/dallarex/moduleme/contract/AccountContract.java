/*
 * Declares an account screen's view and presenter: the presenter loads data, saves a language,
 * reads or clears a log file and logs out with a token, while the view shows results and a loading
 * state.
 */
package com.dallarex.moduleme.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

public interface AccountContract {
    interface AccountContractView extends MvpView {
        void showSuccess(String language);

        void showError(String serverName);

        void showCode(String cacheSize);

        void showLoading();

        void hideLoading();
    }

    interface AccountContractPresenter extends MvpPresenter<AccountContractView> {
        void loadData();

        void saveLanguage(String language);

        void readLogFile();

        void clearLogFile();

        void logout(String token);
    }
}
