/*
 * Contract between the socket control screen and its presenter. The view forwards user actions and
 * refresh requests to ControlPresenter, passing an access token and the device bean on every call.
 * The presenter reports results back through the ControlView callbacks, and
 * ControlWallSocketActivity implements ControlView.
 */
package com.dallarex.modulecommon.device.wallsocket.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.utils.entity.DelayTime;
import com.dallarex.modulecommon.utils.entity.SocketState;

import java.util.List;

/**
 * 描述:插座控制模块contract
 */

public interface WallSocketControlContract {
    interface ControlPresenter extends MvpPresenter<ControlView> {
        /**
         * The control screen calls this as a refresh request when it starts without cached state
         * and each time the screen turns on, passing its switch number as the int argument.
         */
        void onDelayTimeSet(String token, int type, HomeDataBean.CategoryBean.DatalistBean bean);

        void loadDelayTimes(String token, int switchId, HomeDataBean.CategoryBean.DatalistBean bean);

        /**
         * isOpen is the state the switch should be put into, not the state it is in now.
         */
        void switchSocket(String token, boolean isOpen, int switchId, HomeDataBean.CategoryBean.DatalistBean bean);

        /**
         * hour and minute come from the delay dialog; isOpen is true when the chosen delayed
         * action is to open the switch.
         */
        void setDelayTime(String token, int hour, int minute, int switchId, HomeDataBean.CategoryBean.DatalistBean bean, boolean isOpen);

        void loadEnergyStatistics(String token, HomeDataBean.CategoryBean.DatalistBean bean);
    }

    interface ControlView extends MvpView {
        /**
         * 显示设备已被移除弹窗
         */
        void showRemovedDialog();

        /**
         * 显示延时时间
         *
         * @param delayTime 延时时间
         */
        void showDelayTime(DelayTime delayTime);

        /**
         * 显示设备状态
         *
         * @param socketState 开关状态
         */
        void showSocketState(SocketState socketState);

        /**
         * 显示取消延时状态
         *
         * @param switchId 开关编号
         */
        void showDelayCancelled(int switchId);

        /**
         * 显示延时时间列表
         *
         * @param delayTimes 延时时间列表
         */
        void showDelayTimes(List<DelayTime> delayTimes);

        /**
         * 显示电参数信息
         *
         * @param electric    电能
         * @param electricity 电流
         * @param power       功率
         * @param voltage     电压
         */
        void showElectricData(String electric, String electricity, String power, String voltage);

        /**
         * 设置控制按钮
         *
         * @param clickable 可点击状态
         */
        void setControlClickable(boolean clickable);
    }
}
