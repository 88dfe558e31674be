/*
 * Turns one incoming message into an event or state object, chosen by its __cmd field: control
 * replies, device uploads, and offline or online notices. A hex frame whose first byte is 0xC0
 * takes the sensor path: notifySensorAlarm may open SensorAlarmActivity, and then ResponseParser
 * builds a sensor state. Other frames go to ResponseParser or GateWayResponseParser.
 * notifySensorAlarm reads the static application field, which parseImData sets at the start of
 * each call. When nothing matches, a bare Object is returned, which callers can tell apart from
 * real results only by its type.
 */
package com.dallarex.modulecommon.protocol.result;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.application.BaseApplication;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.sensor.model.entity.SensorPushBean;
import com.dallarex.modulecommon.device.sensor.view.activity.SensorAlarmActivity;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.event.DeviceStatusEvent;
import com.dallarex.modulecommon.protocol.ble2.ResponseParser;
import com.dallarex.modulecommon.protocol.response.GateWayResponseParser;
import com.dallarex.modulecommon.protocol.sensor.SensorStatus;
import com.dallarex.modulecommon.protocol.sensor.SensorStatusParser;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.entity.SocketState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * IM消息处理帮助类
 */

public class HandleImDataUtil {

    /**
     * Set from the context on every parseImData call, and used by notifySensorAlarm to look up the
     * product code of a device.
     */
    private static BaseApplication application;

    /**
     * cmd:控制设备的返回 、upload：设备上报 、offline/online：设备下线/上线
     */
    public static Object parseImData(Context context, String strMsg) {
        application = (BaseApplication) context.getApplicationContext();
        JSONObject jsonObject = JSON.parseObject(strMsg);
        String cmd = jsonObject.getString("__cmd");
        // getLongValue yields 0 when __datetime is absent.
        long datetime = jsonObject.getLongValue("__datetime");
        if (TextUtils.equals(cmd, "cmd")) {
            // A cmd reply without __success falls through to the bare Object at the end.
            if (jsonObject.containsKey("__success")) {
                String action = jsonObject.getString("action");
                // Only ControlBle replies are decoded as BLE hex frames, and every other action is
                // parsed as a gateway switch event.
                if (!TextUtils.equals(action, "ControlBle")) {
                    return GateWayResponseParser.parseSwitchEvent(strMsg);
                }
                //返回是 ControlBle的协议指定
                String devno = jsonObject.getString("devno");
                JSONObject dataJson = jsonObject.getJSONObject("data");
                JSONArray bleCmdArrays = null;
                try {
                    // bleCmd may be an array of hex frames or a single hex string, and only the
                    // first array entry is used.
                    bleCmdArrays = dataJson.getJSONArray("bleCmd");
                    // An empty array skips this block and falls through to the __return lookup
                    // below.
                    if (bleCmdArrays.size() > 0) {
                        byte[] bytes = HexUtils.hexToBytes(bleCmdArrays.getString(0));
                        boolean isGas = bytes[0] == (byte) 0xC0;
                        if (isGas) {
                            notifySensorAlarm(jsonObject, context, devno, bytes, datetime);
                            return ResponseParser.createSensorState(devno, bytes, datetime);
                        }
                        return ResponseParser.parseTimedState(devno, bytes, datetime);
                    }
                } catch (Exception e) {
                    // If the array was read but a later step failed, a bare Object is returned. If
                    // reading bleCmd as an array threw, bleCmdArrays is still null and bleCmd is
                    // parsed as one hex string.
                    if (bleCmdArrays != null) {
                        e.printStackTrace();
                        return new Object();
                    }
                    String bleCmd = dataJson.getString("bleCmd");
                    return ResponseParser.parseTimedState(devno, HexUtils.hexToBytes(bleCmd), datetime);
                }
                try {
                    // In this fallback the frame is taken from __return.data.bleCmd. Only a sensor
                    // frame leads to a result, and anything else, or an error, ends with the bare
                    // Object.
                    String bleCmd = jsonObject.getJSONObject("__return").getJSONObject("data").getString("bleCmd");
                    byte[] bytes = HexUtils.hexToBytes(bleCmd);
                    LogUtils.log("HandleImDataUtil", "--returnBleCmd--" + bleCmd + "---value---" + HexUtils.bytesToHex(bytes));
                    if (bytes[0] == (byte) 0xC0) {
                        notifySensorAlarm(jsonObject, context, devno, bytes, datetime);
                        return ResponseParser.createSensorState(devno, bytes, datetime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(cmd, "upload")) { // 必要:devno
            // For uploads the checks run in this order: result, bleCmd, data.switchStatus, then
            // top-level switchStatus. The first match wins.
            String devno = jsonObject.getString("devno");
            if (jsonObject.containsKey("data")) {
                JSONObject dataJson = jsonObject.getJSONObject("data");
                if (dataJson.containsKey("result")) {    // 必要:result   选:notify
                    // success is true only when result is exactly ok, and any other or missing
                    // value gives false.
                    boolean success = TextUtils.equals(dataJson.getString("result"), "ok");
                    return new DeviceStatusEvent(success, devno);
                }
                if (dataJson.containsKey("bleCmd")) {
                    JSONArray bleCmdArrays = dataJson.getJSONArray("bleCmd");
                    // A bleCmd frame that is not a sensor frame produces nothing here, so parsing
                    // goes on to the switchStatus checks.
                    if (bleCmdArrays.size() > 0) {
                        byte[] bytes = HexUtils.hexToBytes(bleCmdArrays.getString(0));
                        boolean isGas = bytes[0] == (byte) 0xC0;
                        if (isGas) {
                            notifySensorAlarm(jsonObject, context, devno, bytes, datetime);
                            return ResponseParser.createSensorState(devno, bytes, datetime);
                        }
                    }
                }
                if (dataJson.containsKey("switchStatus")) {
                    JSONArray jsonArray = dataJson.getJSONArray("switchStatus");
                    List<SocketState> socketStateList = new ArrayList<>();
                    int len = jsonArray.size();
                    for (int i = 0; i < len; i++) {
                        // Channels are numbered from 1, so switchStatus [1, 0] gives channel 1 on
                        // and channel 2 off. Any value other than 1 counts as off.
                        boolean bool = (jsonArray.getIntValue(i) == 1);
                        socketStateList.add(new SocketState(devno, bool, i + 1));
                    }
                    return socketStateList;
                }
            }
            // Reached when data is absent or has none of the keys checked above.
            if (jsonObject.containsKey("switchStatus")) {
                JSONArray jsonArray = jsonObject.getJSONArray("switchStatus");
                int len = jsonArray.size();
                List<SocketState> socketStateList = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    boolean bool = (jsonArray.getIntValue(i) == 1);
                    socketStateList.add(new SocketState(devno, bool, i + 1));
                }
                return socketStateList;
            }
        } else if (TextUtils.equals(cmd, "offline")) { // 必要:devno
            String devno = jsonObject.getString("devno");
            return new DeviceOnlineChangeEvent(false, devno);
        } else if (TextUtils.equals(cmd, "online")) { // 必要:devno
            String devno = jsonObject.getString("devno");
            return new DeviceOnlineChangeEvent(true, devno);
        }
        return new Object();
    }

    private static void notifySensorAlarm(JSONObject jsonObject, Context context, String devno, byte[] bytes, long dateTime) {
        // new Date treats dateTime as milliseconds since the epoch, and the text uses the default
        // locale and time zone.
        String dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(dateTime));
        // The product code comes from the application's pending strings, keyed by device number.
        // An unknown device gives null, so no branch below matches and no alarm is shown.
        String proCode = (String) application.getPendingStrings().get(devno);
        SensorStatus status = SensorStatusParser.parseStatus(bytes);
        // Only the device number is filled in for the alarm screen.
        HomeDataBean.CategoryBean.DatalistBean datalistBean = new HomeDataBean.CategoryBean.DatalistBean();
        datalistBean.setDevno(devno);
        SensorPushBean sensorPushBean = new SensorPushBean();
        if (jsonObject.containsKey("sensor")) {
            JSONObject sensor = jsonObject.getJSONObject("sensor");
            if (sensor.containsKey("isAlarm")) {//触发报警
                boolean isAlarm = sensor.getBoolean("isAlarm");
                sensorPushBean.setIsAlarm(isAlarm);
            }
            if (sensor.containsKey("isVibrate")) {//触发防拆
                boolean isVibrate = sensor.getBoolean("isVibrate");
                sensorPushBean.setIsVibrate(isVibrate);
            }
        } else {
            // Without a sensor object, a push bean built from fixed constructor values is used
            // instead.
            sensorPushBean = new SensorPushBean("", true, true, true, true, true, "");
        }
        // Each product code checks its own status bits. When both checks for one code pass, the
        // alarm screen is started twice.
        if ("DALLAREX1013".equals(proCode)) {//燃气
            if (status.isStatus1()) {
                LogUtils.log("HandleImDataUtil", "燃气报警");
                SensorAlarmActivity.start(context, context.getString(R.string.gass_sensor), dateFormat, datalistBean, sensorPushBean);
            }
            if (status.isStatus2()) {
                LogUtils.log("HandleImDataUtil", "燃气设备故障");
                SensorAlarmActivity.start(context, context.getString(R.string.gass_sensor), dateFormat, datalistBean, sensorPushBean);
            }
        } else if ("DALLAREX1012".equals(proCode)) {//门磁
            if (status.isStatus2()) {
                LogUtils.log("HandleImDataUtil", "门磁防拆报警");
                SensorAlarmActivity.start(context, context.getString(R.string.gate_magnetism), dateFormat, datalistBean, sensorPushBean);
            }
        } else if ("DALLAREX1014".equals(proCode)) {//烟雾
            if (status.isStatus1()) {
                LogUtils.log("HandleImDataUtil", "烟雾报警");
                SensorAlarmActivity.start(context, context.getString(R.string.smoke_sensor), dateFormat, datalistBean, sensorPushBean);
            }
        } else if ("DALLAREX1015".equals(proCode)) {//漏水
            // For this product the alarm fires when status1 is false, the reverse of the other
            // codes.
            if (!status.isStatus1()) {
                LogUtils.log("HandleImDataUtil", "有漏水报警");
                SensorAlarmActivity.start(context, context.getString(R.string.water_sensor), dateFormat, datalistBean, sensorPushBean);
            }
            if (status.isStatus2()) {
                LogUtils.log("HandleImDataUtil", "防拆报警");
                SensorAlarmActivity.start(context, context.getString(R.string.water_sensor), dateFormat, datalistBean, sensorPushBean);
            }
        } else if ("DALLAREX1016".equals(proCode)) {//红外
            if (status.isStatus1()) {
                LogUtils.log("HandleImDataUtil", "有人报警");
                SensorAlarmActivity.start(context, context.getString(R.string.infra_sensor), dateFormat, datalistBean, sensorPushBean);
            }
            if (status.isStatus2()) {
                LogUtils.log("HandleImDataUtil", "防拆报警");
                SensorAlarmActivity.start(context, context.getString(R.string.infra_sensor), dateFormat, datalistBean, sensorPushBean);
            }
        }
    }

}
