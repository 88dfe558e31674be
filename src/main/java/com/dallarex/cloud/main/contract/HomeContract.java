/*
 * Defines the MVP pair for the home screen of a selected house. The presenter loads home data and
 * weather, switches, removes, unbinds or deletes devices, runs scenes by id, checks the server
 * address and sends voice text, passing the caller's token where a method takes one. The view
 * renders the HomeDataBean, single device entries, weather, socket state and success or failure
 * messages. The view has its own argument-less loadHomeData, while the presenter's version needs
 * the token and house id.
 */
package com.dallarex.cloud.main.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.model.entity.TianQiBean;
import com.dallarex.modulecommon.entity.ServerAddress;
import com.dallarex.modulecommon.utils.entity.SocketState;

public interface HomeContract {

    interface HomeView extends MvpView {
        void showHomeData(HomeDataBean homeDataBean);

        void showWeather(TianQiBean tianQiBean);

        void showDataList(HomeDataBean.CategoryBean.DatalistBean datalistBean);

        void showToast(boolean result, String msg);

        /**
         * progressPercent is a boxed Integer, so callers may pass null where no progress value
         * applies.
         */
        void showStatus(String status, Integer progressPercent);

        void showMessage(String message);

        void loadHomeData();

        void showServerAddress(ServerAddress serverAddress);

        void showSocketState(SocketState socketState);

        void showResult(boolean isSuccess, String message);
        void showStatusFailed(String devno);

    }

    interface HomePresenter extends MvpPresenter<HomeView> {
        void loadHomeData(String token, String houseId);
        /**
         * The on flag and the int type travel alongside the device entry; the meaning of type
         * values is left to the implementing presenter.
         */
        void toggleDevice(String token, boolean on, int type, HomeDataBean.CategoryBean.DatalistBean device);
        void sendVoiceCommand(String contents, String userId);
        void deleteDevice(String token, HomeDataBean.CategoryBean.DatalistBean device);
        void unbindDevice(String token, HomeDataBean.CategoryBean.DatalistBean device);
        void removeDevice(String token, HomeDataBean.CategoryBean.DatalistBean device);
        void executeCommand(String token, String sceneId, String cmd);
        void dispose();
        void resetPassword(HomeDataBean.CategoryBean.DatalistBean device);
        void checkServerAddress(String token);
        void loadWeather();
        void loadDeviceStatus(String token, HomeDataBean.CategoryBean.DatalistBean device);
        void countSubDevices(HomeDataBean.CategoryBean.DatalistBean bean);
    }

}
