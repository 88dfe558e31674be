package com.dallarex.modulecommon.protocol.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.protocol.ble2.CommandBuilder;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.product.device.entity.BleNodeBean;

import java.util.List;

/**
 * Builds gateway JSON commands and wraps Bluetooth node commands, as hex, in ControlBle messages.
 * Strings are concatenated without escaping, so device numbers must hold no quotes or backslashes.
 */
public class GateWayProtocol {

    //请求返回数据结果
    public static final String ACTION_REQUEST_OK = "ok";
    //是否开启自动入网
    public static final String ACTION_IS_AUTO_AGENT = "IsAutoAddDev";
    //删除网关下的蓝牙节点
    public static final String ACTION_DELETE_SON_BLE = "DelSonBle";
    //停用启用网关
    public static final String ACTION_IS_ENABLE = "IsEnable";


    /**
     * @param gateWayDevNo 网关的设备号
     * @return 查询蓝牙节点列表的指令
     */
    public static String getBleNodeList(String gateWayDevNo) {
        return "{" +
                "\"devno\":\"" + gateWayDevNo + "\"," +
                "\"action\":\"QuerySonDev\"" +
                "}";
    }


    /**
     * @param gateWayDevNo 网关的设备号
     * @return 扫描蓝牙节点的指令
     */
    public static String getGateWayScanBle(String gateWayDevNo) {
        return "{" +
                "\"devno\":\"" + gateWayDevNo + "\"," +
                "\"action\":\"ScanBleDev\"" +
                "}";
    }

    /**
     * @param gateWayDevNo 网关的设备号
     * @param enable       是否启用网关
     * @return 停用或启用网关用的指令
     */
    public static String setIsEnable(String gateWayDevNo, boolean enable) {
        // enable is sent as the number 1 or 0, not as a JSON boolean. The action text equals
        // ACTION_IS_ENABLE.
        if (enable) {
            return "{" +
                    "\"devno\":\"" + gateWayDevNo + "\"," +
                    "\"action\":\"IsEnable\"," +
                    "\"data\":{" +
                    "\"enable\":1" +
                    "}" +
                    "}";
        } else {
            return "{" +
                    "\"devno\":\"" + gateWayDevNo + "\"," +
                    "\"action\":\"IsEnable\"," +
                    "\"data\":{" +
                    "\"enable\":0" +
                    "}" +
                    "}";
        }

    }

    /**
     * @param datalistBean    网关节点对象
     * @param bluetoothDelBle 完成类型转换后的集合
     * @return 加入蓝牙节点的指令
     */
    public static String getAddBleNode(HomeDataBean.CategoryBean.DatalistBean datalistBean,
                                       List<BleNodeBean> bluetoothDelBle) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("devno", datalistBean.getDevno());
        jsonObject.put("action", "AddSonBle");
        // The list is serialised with fastjson and parsed back, so devInfo holds each BleNodeBean's
        // serialised fields as a JSON array. The message is addressed by the gateway's devno.
        JSONArray infoJson = JSONArray.parseArray(JSON.toJSONString(bluetoothDelBle));
        JSONObject dataJson = new JSONObject();
        dataJson.put("devInfo", infoJson);
        jsonObject.put("data", dataJson);
        return jsonObject.toJSONString();
    }


    /**
     * @param gateWayDevNo    网关节点的ID
     * @param bluetoothDelBle 需要删除的蓝牙节点集合
     * @return 删除指定蓝牙节点的指令
     */
    public static String deleteBleNode(String gateWayDevNo,
                                       List<HomeDataBean.CategoryBean.DatalistBean> bluetoothDelBle) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("devno", gateWayDevNo);
        jsonObject.put("action", ACTION_DELETE_SON_BLE);
        JSONArray array = new JSONArray();
        // The list must not be null. data.devno becomes an array of child devnos, and an empty
        // list sends an empty array.
        for (HomeDataBean.CategoryBean.DatalistBean datalistBean : bluetoothDelBle) {
            array.add(datalistBean.getDevno());
        }
        JSONObject dataJson = new JSONObject();
        dataJson.put("devno", array);
        jsonObject.put("data", dataJson);
        return jsonObject.toJSONString();
    }

    /**
     * @param devNo 网关的设备号
     * @param cmd   需要网关发送给蓝牙子设备执行的指令
     * @return 完成封装的网关蓝牙指令
     */
    public static String controlBleNode(String devNo, String cmd) {
        // Every Bluetooth node command passes through here. cmd is the hex text of the raw bytes
        // and becomes data.bleCmd.
        return "{" +
                "\"devno\":\"" + devNo + "\"," +
                "\"action\":\"ControlBle\"," +
                "\"data\":{" +
                "\"bleCmd\":\"" + cmd + "\"" +
                "}" +
                "}";
    }


    /**
     * @param devNo 网关的设备号
     * @return 获取网关状态的指令
     */
    public static String getGateWayStateCmd(String devNo) {
        // Produces exactly the same string as getDeviceMsgCmd.
        return "{" +
                "\"devno\":\"" + devNo + "\"," +
                "\"action\":\"GetDeviceMsg\"" +
                "}";
    }


    /**
     * @param devNo 网关下的子设备的devNo
     * @return 获取开关状态的查询指令
     */
    public static String getSwitchStateCmd(String devNo) {
        return controlBleNode(devNo, HexUtils.bytesToHex(
                CommandBuilder.buildStatusQuery()));
    }


    /**
     * @param devNo 网关下的子设备的devNo
     * @return 同步蓝牙设备的状态查询指令
     */
    public static String getBleDeviceMsgCmd(String devNo) {
        // This sends CommandBuilder's sync bytes inside ControlBle, not the GetDeviceMsg action.
        return controlBleNode(devNo, HexUtils.bytesToHex(
                CommandBuilder.buildSyncCommand()));
    }


    /**
     * @param devNo 网关的设备号
     * @return 查询网关状态的指令
     */
    public static String getDeviceMsgCmd(String devNo) {
        return "{" +
                "\"devno\":\"" + devNo + "\"," +
                "\"action\":\"GetDeviceMsg\"" +
                "}";
    }


    /**
     * @param setState 是否为打开开关的指令
     * @param devNo    网关下的子设备的devNo
     * @param address  操作的开关
     * @return 打开或关闭某个蓝牙设备的指令
     */
    public static String setControlCmd(boolean setState, String devNo, int address) {
        // setState chooses between the on and off builders, and address selects the switch.
        return controlBleNode(devNo,
                HexUtils.bytesToHex(
                        setState ?
                                CommandBuilder.buildSwitchOnCommand(address) :
                                CommandBuilder.buildSwitchOffCommand(address)));
    }


    /**
     * @param devNo  网关下的子设备的devNo
     * @param action 查询的值
     * @return 获取定时组的指令
     */
    public static String getTimeGroupCmd(String devNo, int action) {
        return controlBleNode(devNo, HexUtils.bytesToHex(
                CommandBuilder.buildModeQuery(action)));
    }


    /**
     * @param devNo      网关下的子设备的devNo
     * @param address    开关的index
     * @param setState   开关状态
     * @param delayTimes 延时时间
     * @return 完成延时指令的封装
     */
    public static String setDelayTimeCmd(String devNo,
                                         int address,
                                         boolean setState,
                                         int delayTimes) {
        return controlBleNode(devNo, HexUtils.bytesToHex(
                CommandBuilder.buildDelayCommand(
                        address,
                        setState,
                        delayTimes)));
    }


    /**
     * @param devNo       网关下的子设备的devNo
     * @param index       编辑时间的index
     * @param setState    开关值
     * @param bleDelayOff 结束时间的分钟
     * @param bleDelayOn  开始时间的分钟
     * @param hourOff     结束时间的小时
     * @param hourOn      开始时间的小时
     * @return 编辑定时器的指令
     */
    public static String setEditTimeGroupCmd(String devNo,
                                             int index,
                                             int setState,
                                             byte bleDelayOff,
                                             int bleDelayOn,
                                             int hourOff,
                                             int hourOn) {
        // Arguments are passed by position, so any change must follow buildScheduleCommand's
        // parameter order.
        return controlBleNode(devNo,
                HexUtils.bytesToHex(
                        CommandBuilder.buildScheduleCommand(
                                index,
                                setState,
                                bleDelayOn,
                                hourOff,
                                bleDelayOn,
                                hourOff,
                                bleDelayOff,
                                hourOn)));
    }

    /**
     * @param devNo    网关下的子设备的devNo
     * @param setState 开关值
     * @param index    删除的index
     * @return 删除定时器的指令
     */
    public static String getDeleteTimeGroupCmd(String devNo,
                                               int setState,
                                               int index) {
        // The builder takes index before setState, the reverse of this method's parameter order.
        return controlBleNode(devNo, HexUtils.bytesToHex(
                CommandBuilder.buildSetValueCommand(
                        index,
                        setState)));
    }


    /**
     * @param devNo 网关设备号
     * @return 重设设备的指令
     */
    public static String reSetDeviceMsg(String devNo) {
        return controlBleNode(devNo, HexUtils.bytesToHex(
                CommandBuilder.buildResetCommand()));
    }

    /**
     * @param devNo       网关设备号
     * @param setState    设备开关的值
     * @param switchIndex 设置哪个开关
     * @param activate    是否激活
     * @return 激活时间的指令
     */
    public static String setActivateTime(String devNo,
                                         int setState,
                                         int switchIndex,
                                         boolean activate) {
        // The builder receives switchIndex, setState, activate, which differs from this method's
        // parameter order.
        return controlBleNode(devNo, HexUtils.bytesToHex(
                CommandBuilder.buildFlagCommand(
                        switchIndex,
                        setState,
                        activate)));
    }

    /**
     * @param devNo 网关的devNo Id
     * @param index 开关的index
     * @return 网关下的蓝牙节点在延时状态的指令
     */
    public static String getDelayTimeCmd(String devNo, int index) {
        // This is the Bluetooth-side delay query inside ControlBle, distinct from the GetDelayTime
        // JSON action in GateWayCmd.getDelayTimeCmd.
        return controlBleNode(devNo, HexUtils.bytesToHex(
                CommandBuilder.buildDelayQuery(index)));
    }


    /**
     * @param devNo 网关的设备号
     * @param state 开关状态
     * @param index 开关的index
     * @return 网关蓝牙节点默认配置
     */
    public static String setDefaultAction(String devNo,
                                          boolean state,
                                          int index) {
        return controlBleNode(devNo, HexUtils.bytesToHex(
                CommandBuilder.buildSetStateCommand(
                        state,
                        index)));
    }

    /**
     * @param devNo     网关的设备号
     * @param switchNum 蓝牙设备的开关数量
     * @return 获取蓝牙设备的默认开关状态指令
     */
    public static String getDefaultAction(String devNo, int switchNum) {
        return controlBleNode(devNo, HexUtils.bytesToHex(
                CommandBuilder.buildListQuery(switchNum)));
    }


    /**
     * @param gateWayDevNO 网关的ID
     * @param isOpen       是否打开自动入网
     * @return 是否开启自动入网用的指令
     */
    public static String enableAutoAgent(String gateWayDevNO,
                                         boolean isOpen) {
        // This has the same JSON shape as setIsEnable but with action ACTION_IS_AUTO_AGENT, and
        // enable is sent as 1 or 0.
        if (isOpen) {
            return "{" +
                    "\"devno\":\"" + gateWayDevNO + "\"," +
                    "\"action\":\"" + ACTION_IS_AUTO_AGENT + "\"," +
                    "\"data\":{" +
                    "\"enable\":1" +
                    "}" +
                    "}";
        } else {
            return "{" +
                    "\"devno\":\"" + gateWayDevNO + "\"," +
                    "\"action\":\"" + ACTION_IS_AUTO_AGENT + "\"," +
                    "\"data\":{" +
                    "\"enable\":0" +
                    "}" +
                    "}";
        }
    }

}
