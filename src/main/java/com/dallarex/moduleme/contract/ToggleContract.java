/*
 * Declares a feedback presenter with two submit forms, one tied to a product id and one without,
 * and a view that shows a boolean toggle state.
 */
package com.dallarex.moduleme.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

public interface ToggleContract {
    interface ToggleContractView extends MvpView {
        void showToggleState(boolean state);
    }

    interface ToggleContractPresenter extends MvpPresenter<ToggleContractView> {
        void submitFeedback(String token, String androidKey, int language, String content, String contact, int proId);

        void submitFeedbackOther(String token, String androidKey, int language, String content, String contact);
    }
}
