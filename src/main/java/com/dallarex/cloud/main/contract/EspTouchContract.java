/*
 * Defines the MVP pair for provisioning a device over ESP-Touch and then binding it to the
 * account. The presenter starts ESP-Touch with the network's SSID, BSSID and password, hands an
 * IEsptouchResult to connectDevice, and binds by token, device number, product, location and MAC.
 * The view receives the ESP-Touch outcome, the bound device or a plain text message.
 */
package com.dallarex.cloud.main.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.common.model.entity.BindSuccessBean;
import com.dallarex.cloud.main.model.entity.AddDeviceBean;
import com.espressif.iot.esptouch.IEsptouchResult;

import java.math.BigDecimal;

public interface EspTouchContract {

    interface EspTouchView extends MvpView {
        void showEspTouchStart();

        void showEspTouchResult(boolean isSuccess, IEsptouchResult iEsptouchResult);

        void showBindSuccess(BindSuccessBean bindSuccessBean);

        void showBindMessage(String message);

    }

    interface EspTouchPresenter extends MvpPresenter<EspTouchView> {
        void dispose();
        /**
         * Longitude and latitude are BigDecimal, so they reach the presenter as exact decimal
         * values rather than doubles.
         */
        void bindDevice(String token, String devNo, String proName, BigDecimal longitude, BigDecimal latitude, String mac, String bpwd, int proId);
        void startEspTouch(String ssid, String bssid, String password);
        void connectDevice(IEsptouchResult result);
        void release();
        void updateLocation();
        void setProduct(AddDeviceBean.ProductBean product);
        void startCountdown();
        void stopCountdown();
    }
}
