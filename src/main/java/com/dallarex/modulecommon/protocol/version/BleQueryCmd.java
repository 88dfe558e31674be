/*
 * Builds the info (0x0A) and status (0xC0) query payloads for a Bluetooth sub-node. Each is
 * hex-encoded and wrapped through GateWayProtocol.controlBleNode into a ControlBle message
 * addressed by the node's devno.
 */
package com.dallarex.modulecommon.protocol.version;

import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.protocol.gateway.GateWayProtocol;
import com.dallarex.modulecommon.utils.HexUtils;

/**
 * 蓝牙查询指令
 */
public class BleQueryCmd {

    public static byte[] infoBytes() {
        return new byte[]{(byte) 0x0A};
    }

    public static byte[] statusBytes() {
        return new byte[]{(byte) 0xC0};
    }

    public static String buildStatusCmd(HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        String cmd = HexUtils.bytesToHex(statusBytes());
        return GateWayProtocol.controlBleNode(datalistBean.getDevno(), cmd);
    }

    public static String buildInfoCmd(HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        String cmd = HexUtils.bytesToHex(infoBytes());
        return GateWayProtocol.controlBleNode(datalistBean.getDevno(), cmd);
    }

}
