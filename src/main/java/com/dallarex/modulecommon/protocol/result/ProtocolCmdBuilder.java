/*
 * Builds the command string for a device action by choosing a builder from the product category
 * that ProductCodeUtils derives from the protocol code. Category 16 uses GateWayProtocol and
 * category 32 uses GateWayCmd. Category 48 has its own GateWayProtocol calls for switch state and
 * device information. Most methods send other categories to GateWayCmd.
 */
package com.dallarex.modulecommon.protocol.result;

import android.text.TextUtils;

import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.protocol.command.DeviceCommands;
import com.dallarex.modulecommon.protocol.gateway.GateWayProtocol;
import com.dallarex.modulecommon.protocol.response.GateWayCmd;

/**
 * 指令统一控制
 */

public class ProtocolCmdBuilder {

    /**
     * 获取开关状态
     *
     * @param datalistBean
     * @return
     */
    public static String buildSwitchStateCmd(HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        String formatSwitchStateCmd;
        // The case labels 16, 32 and 48 are 0x10, 0x20 and 0x30, the same categories that
        // HandleDataUtil compares against.
        switch (ProductCodeUtils.getProductCategory(datalistBean.getProtocolCode())) {
            case 16:
                formatSwitchStateCmd = GateWayProtocol.getSwitchStateCmd(datalistBean.getDevno());
                break;
            case 32:
                formatSwitchStateCmd = GateWayCmd.getSwitchStatusCmd(datalistBean.getDevno());
                break;
            case 48:
                formatSwitchStateCmd = GateWayProtocol.getGateWayStateCmd(datalistBean.getDevno());
                break;
            // Unknown categories get the same query as category 32.
            default:
                formatSwitchStateCmd = GateWayCmd.getSwitchStatusCmd(datalistBean.getDevno());
                break;
        }
        return formatSwitchStateCmd;
    }

    /**
     * 获取设备信息
     *
     * @param datalistBean
     * @return
     */
    public static String buildDeviceMsgCmd(HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        String formatDeviceMsgCmd;
        // The curtain codes are checked before the category, so a curtain always gets the
        // DeviceCommands status request whatever its category.
        if (TextUtils.equals(datalistBean.getProtocolCode(), "CURTAIN002") || TextUtils.equals(datalistBean.getProtocolCode(), "CURTAIN001")) {//窗帘
            formatDeviceMsgCmd=DeviceCommands.buildGetStatusRequest(datalistBean.getDevno());
        } else {
            switch (ProductCodeUtils.getProductCategory(datalistBean.getProtocolCode())) {
                case 16:
                    formatDeviceMsgCmd = GateWayProtocol.getBleDeviceMsgCmd(datalistBean.getDevno());
                    break;
                case 32:
                    // Category 32 and unknown categories reuse the switch status query as their
                    // device information request.
                    formatDeviceMsgCmd = GateWayCmd.getSwitchStatusCmd(datalistBean.getDevno());
                    break;
                case 48:
                    formatDeviceMsgCmd = GateWayProtocol.getDeviceMsgCmd(datalistBean.getDevno());
                    break;
                default:
                    formatDeviceMsgCmd = GateWayCmd.getSwitchStatusCmd(datalistBean.getDevno());
                    break;
            }
        }
        return formatDeviceMsgCmd;
    }


    /**
     * 控制开关
     *
     * @param datalistBean
     * @return
     */
    public static String buildControlCmd(boolean isOpen, HomeDataBean.CategoryBean.DatalistBean datalistBean, int lightId) {
        String formatControlCmd;
        switch (ProductCodeUtils.getProductCategory(datalistBean.getProtocolCode())) {
            case 16:
                formatControlCmd = GateWayProtocol.setControlCmd(isOpen, datalistBean.getDevno(), lightId);
                break;
            case 32:
                formatControlCmd = GateWayCmd.switchCmd(isOpen, datalistBean.getDevno(), lightId);
                break;
            // Other categories get the switch status query, which does not use isOpen or lightId.
            default:
                formatControlCmd = GateWayCmd.getSwitchStatusCmd(datalistBean.getDevno());
                break;
        }
        return formatControlCmd;
    }

    /**
     * 读取定时
     *
     * @param datalistBean
     * @return
     */
    public static String buildDelayTimeCmd(HomeDataBean.CategoryBean.DatalistBean datalistBean, int lightId) {
        // Every branch, including default, assigns a value, so this empty initial value is always
        // replaced.
        String formatControlCmd = "";
        switch (ProductCodeUtils.getProductCategory(datalistBean.getProtocolCode())) {
            case 16:
                formatControlCmd = GateWayProtocol.getDelayTimeCmd(datalistBean.getDevno(), lightId);
                break;
            case 32:
                formatControlCmd = GateWayCmd.getDelayTimeCmd(datalistBean.getDevno(), lightId);
                break;
            // Every category other than 16 uses GateWayCmd with the same arguments.
            default:
                formatControlCmd = GateWayCmd.getDelayTimeCmd(datalistBean.getDevno(), lightId);
                break;
        }
        return formatControlCmd;
    }

    /**
     * 设置定时
     *
     * @param datalistBean
     * @param delayTime
     * @return
     */
    public static String buildSetDelayTimeCmd(HomeDataBean.CategoryBean.DatalistBean datalistBean, int lightId, boolean isOpen, int delayTime) {
        String formatControlCmd;
        switch (ProductCodeUtils.getProductCategory(datalistBean.getProtocolCode())) {
            case 16:
                // isOpen and delayTime are passed through unchanged, so their unit and range are
                // set by the chosen builder.
                formatControlCmd = GateWayProtocol.setDelayTimeCmd(datalistBean.getDevno(), lightId, isOpen, delayTime);
                break;
            case 32:
                formatControlCmd = GateWayCmd.setDelayTimeCmd(datalistBean.getDevno(), lightId, isOpen, delayTime);
                break;
            default:
                formatControlCmd = GateWayCmd.setDelayTimeCmd(datalistBean.getDevno(), lightId, isOpen, delayTime);
                break;
        }
        return formatControlCmd;
    }


    /**
     * 恢复出厂设置
     *
     * @param datalistBean
     * @return
     */
    public static String buildResetDeviceMsgCmd(HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        String formatControlCmd;
        // Every category, 16 or any other, gets GateWayProtocol's reset command.
        switch (ProductCodeUtils.getProductCategory(datalistBean.getProtocolCode())) {
            case 16:
                formatControlCmd = GateWayProtocol.reSetDeviceMsg(datalistBean.getDevno());
                break;
            default:
                formatControlCmd = GateWayProtocol.reSetDeviceMsg(datalistBean.getDevno());
                break;
        }
        return formatControlCmd;
    }

    /**
     * 外接开关类型和状态
     *
     * @param datalistBean
     * @return
     */
    public static String buildExternalStateCmd(HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        // The request comes from GateWayCmd.getDevPowerCmd for the device number, whatever the
        // protocol code.
        if (TextUtils.equals(datalistBean.getProtocolCode(), "EXTERNAL001"))
            return GateWayCmd.getDevPowerCmd(datalistBean.getDevno());
        else
            return GateWayCmd.getDevPowerCmd(datalistBean.getDevno());
    }


}
