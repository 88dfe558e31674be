/*
 * Builds the raw byte payloads for a Bluetooth sensor and wraps them for the gateway. Each String
 * method hex-encodes the result of its matching byte[] method and passes it, with the sub-node's
 * devno, to GateWayProtocol.controlBleNode, which returns a ControlBle JSON message. Three
 * payloads are a single opcode byte; setValueBytes adds a second byte for the value.
 */
package com.dallarex.modulecommon.protocol.sensor;

import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.protocol.gateway.GateWayProtocol;
import com.dallarex.modulecommon.utils.HexUtils;

/**
 * 蓝牙传感器的业务层工具类
 */
public class BleCommandBuilder {
    /**
     * 创建一条查询蓝牙传感器的字节流
     *
     * @return 查询命令的字节流
     */
    public static byte[] statusQueryBytes() {
        // BleQueryCmd.statusBytes builds the same 0xC0 byte.
        return new byte[]{(byte) 0xc0};
    }

    /**
     * 创建一条指令，改变传感器的状态
     *
     * @param statu 状态值
     * @return 指令字节流
     */
    public static byte[] setValueBytes(int statu) {
        // The cast keeps only the low 8 bits of statu, so 300 (0x12C) is sent as 0x2C and -1 as
        // 0xFF.
        return new byte[]{(byte) 0x86, (byte) statu};
    }

    /**
     * @return 同步指令的字节流
     */
    public static byte[] syncBytes() {
        return new byte[]{(byte) 0x84};
    }

    /**
     * @return 刷新指令的字节流
     */
    public static byte[] refreshBytes() {
        // 0x0A equals BleQueryCmd.infoBytes, so refreshCmd and BleQueryCmd.buildInfoCmd produce
        // the same message for the same node.
        return new byte[]{(byte) 0x0A};
    }


    /**
     * @param datalistBean 网关下的子节点对象
     * @return 创建的查询指令
     */
    public static String statusQueryCmd(HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        String cmd = HexUtils.bytesToHex(statusQueryBytes());
        // The wrapped message is addressed by the sub-node's own devno.
        return GateWayProtocol.controlBleNode(datalistBean.getDevno(), cmd);
    }

    /**
     * @param datalistBean 网关下的子节点对象
     * @param statu        状态值
     * @return 创建的设置指令
     */
    public static String setValueCmd(HomeDataBean.CategoryBean.DatalistBean datalistBean, int statu) {
        String cmd = HexUtils.bytesToHex(setValueBytes(statu));
        return GateWayProtocol.controlBleNode(datalistBean.getDevno(), cmd);
    }

    /**
     * 创建一条同步指令
     *
     * @param datalistBean 网关下的子节点对象
     * @return 创建的指令
     */
    public static String syncCmd(HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        String cmd = HexUtils.bytesToHex(syncBytes());
        return GateWayProtocol.controlBleNode(datalistBean.getDevno(), cmd);
    }

    /**
     * 创建一条刷新指令
     *
     * @param datalistBean 网关下的子节点对象
     * @return 创建的指令
     */
    public static String refreshCmd(HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        String cmd = HexUtils.bytesToHex(refreshBytes());
        return GateWayProtocol.controlBleNode(datalistBean.getDevno(), cmd);
    }

}
