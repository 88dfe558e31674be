/*
 * Pairs a screen that shows a list of name strings with a presenter that loads recommended names
 * using the session token.
 */
package com.dallarex.moduleplace.presenter.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

import java.util.List;

public interface GroupNameContract {
    interface GroupNameView extends MvpView {
        void showGroupNames(List<String> names);
    }

    interface GroupNamePresenter extends MvpPresenter<GroupNameView> {
        void loadRecommendNames(String token);
    }
}
