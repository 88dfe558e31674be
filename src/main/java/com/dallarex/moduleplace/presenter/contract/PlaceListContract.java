/*
 * Links the place list screen to its presenter; the presenter interface declares no methods, so
 * getPlaceList and deletePlace are reached on PlacePresenter itself.
 */
package com.dallarex.moduleplace.presenter.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.moduleplace.model.entity.PlaceBean;

import java.util.List;

public interface PlaceListContract {
    interface PlaceListView extends MvpView {
        void showPlaces(List<PlaceBean> places);

        void tryLoadData();

        void dismissLoading();
    }

    interface PlaceListPresenter extends MvpPresenter<PlaceListView> {
    }
}
