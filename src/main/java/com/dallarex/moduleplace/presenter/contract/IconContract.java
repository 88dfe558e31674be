package com.dallarex.moduleplace.presenter.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.moduleplace.model.entity.IconBean;

import java.util.List;

/**
 * Icon list screens implement IconView; the presenter loads the icons.
 */
public interface IconContract {
    interface IconView extends MvpView {
        void showIcons(List<IconBean> places);
    }

    interface IconPresenter extends MvpPresenter<IconView> {
        void loadIcons(String token);
    }
}
