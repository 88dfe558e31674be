/*
 * Pairs the device picker screen with its presenter. updateScene takes the id of an existing
 * place, addScene an icon string, and addSceneWithImage a local image path instead of an icon; all
 * three pass the chosen devices as one JSON string and houseId as a String.
 */
package com.dallarex.moduleplace.presenter.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.common.model.entity.PlaceDeviceBean;

import java.util.List;

/**
 * The presenter loads a place's devices and saves the place with them.
 */
public interface PlaceDeviceContract {
    interface PlaceDeviceView extends MvpView {
        void showDevices(List<PlaceDeviceBean> devices);

        void clear();

        void showError(String s);
    }

    interface PlaceDevicePresenter extends MvpPresenter<PlaceDeviceView> {
        void loadDeviceList(String token, int placeId, boolean selectAll);

        void updateScene(int placeId, String token, String devnosJson, String icon, String name, String mode, String houseId);

        void addScene(String name, String token, String icon, String devnosJson, String mode, String houseId);

        void addSceneWithImage(String name, String token, String devnosJson, String mode, String houseId, String imagePath);
    }
}
