/*
 * MVP contract for a paged journal screen: loadJournal takes a page number and size, deleteJournal
 * takes only the token, and the view has separate hooks to end the loading and refresh indicators.
 */
package com.dallarex.modulesmart.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulesmart.model.entity.journal.JournalData;

public interface JournalContract {

    interface JournalPresenter extends MvpPresenter<JournalView> {
        void loadJournal(String token, int pageNum, int pageSize);

        void deleteJournal(String token);
    }

    interface JournalView extends MvpView {

        void tryLoadData();

        void showJournal(JournalData journalData);

        void dismissLoading();

        void stopRefresh();
    }
}
