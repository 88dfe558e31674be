/*
 * Turns JSON replies for a device into result objects, choosing a parsing path from the product
 * category that ProductCodeUtils derives from the device's protocol code. Category 0x10 replies
 * carry hex strings under data.bleCmd, which HexUtils turns into bytes for ResponseParser.
 * Category 0x20 replies go whole to GateWayResponseParser, and category 0x30 and curtain replies
 * are read field by field. Most methods catch parse errors, log them and return null or false, so
 * callers must treat those as no usable result. encodeBleCmd and parseCurtainTimes catch nothing
 * and let errors reach their caller.
 */
package com.dallarex.modulecommon.protocol.result;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.curtain.model.entity.CurtainTimeBean;
import com.dallarex.modulecommon.device.sensor.model.entity.SensorRecordBean;
import com.dallarex.modulecommon.protocol.ble2.ResponseParser;
import com.dallarex.modulecommon.protocol.response.GateWayResponseParser;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.entity.DelayTime;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;
import com.dallarex.modulecommon.utils.entity.SocketState;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要给解析各个协议的分类以及工厂实体类，以及打印解析的内容
 */
public class HandleDataUtil {
    /**
     * 根据产品分类返回产品对象
     *
     * @param datalistBean
     * @return @Nullable
     */

    public static SocketState parseSocketState(HomeDataBean.CategoryBean.DatalistBean datalistBean, String strMsg) {
        try {
            // Categories other than 0x10 and 0x20 fall through to the final return null.
            int productCategory = ProductCodeUtils.getProductCategory(datalistBean.getProtocolCode());
            if (productCategory == 0x10) {
                byte[] bytes;
                JSONObject jsonObject = JSON.parseObject(strMsg);
                JSONObject dataJson = jsonObject.getJSONObject("data");
                // A bleCmd given as one hex string is read directly. When that throws, bleCmd is
                // read as an array and only its first entry is used.
                try {
                    bytes = HexUtils.hexToBytes(dataJson.getString("bleCmd"));
                } catch (Exception e) {
                    JSONArray bleArrays = dataJson.getJSONArray("bleCmd"); //灯的收到状态是数组的形式
                    // An empty array leaves this single zero byte, so ResponseParser still
                    // receives one byte instead of an empty array.
                    bytes = new byte[]{0};
                    if (bleArrays.size() > 0) {
                        bytes = HexUtils.hexToBytes(bleArrays.getString(0));
                    }
                }
                Object o = ResponseParser.parseResponse(datalistBean.getDevno(), bytes);
                // ResponseParser may return another type for these bytes, and anything other than
                // a SocketState yields null.
                if (o instanceof SocketState) {
                    return (SocketState) o;
                }
            } else if (productCategory == 0x20) {
                return GateWayResponseParser.parseSwitchEvent(strMsg);
            }
        } catch (Exception e) {
            LogUtils.log("HandleDataUtil", "updateSwitchState: " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Reads data.bleCmd as hex, converts it to bytes and lets ResponseParser turn them into a
     * string, which parseDeviceMsg stores as the firmware version. Nothing is caught here, so
     * malformed JSON or hex throws to the caller.
     */
    public static String encodeBleCmd(String msg) {// 解析 "data" 的值
        JSONObject jsonObject = JSON.parseObject(msg);
        JSONObject dataJson = jsonObject.getJSONObject("data");
        String bCmdHex = dataJson.getString("bleCmd");
        return ResponseParser.parseString(HexUtils.hexToBytes(bCmdHex));
    }

    /**
     * 解析更多设备信息的数据（固件更新信息转换）
     *
     * @param datalistBean
     * @param lastFirmwareInfo
     * @param strMsg
     * @return
     */
    public static MoreDeviceMsgBean parseDeviceMsg(HomeDataBean.CategoryBean.DatalistBean datalistBean, String lastFirmwareInfo, String strMsg) {
        String oldVersion = null;
        String lastFirUrl = null;
        // lastFirmwareInfo is optional. If it is null, unparsable or lacks a key, the matching URL
        // or version stays null and device parsing still goes on.
        try {
            JSONObject lastFirObject = JSON.parseObject(lastFirmwareInfo);
            if (lastFirObject.containsKey("file")) {
                lastFirUrl = lastFirObject.getString("file");
            }
            if (lastFirObject.containsKey("version")) {
                oldVersion = lastFirObject.getString("version");
            }
        } catch (Exception e) {
            // 固件信息缺失时继续解析设备信息
        }
        try {
            int productCategory = ProductCodeUtils.getProductCategory(datalistBean.getProtocolCode());
            // Category 0x10 builds the bean from scratch, and only the firmware version comes from
            // the message, through encodeBleCmd.
            if (productCategory == 0x10) { // 蓝牙
                MoreDeviceMsgBean msgBean = new MoreDeviceMsgBean();
                MoreDeviceMsgBean.DataBean dataBean = new MoreDeviceMsgBean.DataBean();
                dataBean.setLastFirUrl(lastFirUrl);
                dataBean.setLastFirVersion(oldVersion);
                dataBean.setFirVersion(encodeBleCmd(strMsg));
                msgBean.setData(dataBean);
                return msgBean;
            } else if (productCategory == 0x30) {
                MoreDeviceMsgBean msgBean = new MoreDeviceMsgBean();
                MoreDeviceMsgBean.DataBean dataBean = new MoreDeviceMsgBean.DataBean();
                JSONObject jsonObject = JSON.parseObject(strMsg);
                JSONObject dataJson = jsonObject.getJSONObject("data");
                dataBean.setLastFirUrl(lastFirUrl);
                dataBean.setLastFirVersion(oldVersion);
                dataBean.setFirVersion(dataJson.getString("firVersion"));
                dataBean.setZoneId(dataJson.getString("zoneId"));
                dataBean.setZoneName(dataJson.getString("zoneName"));
                // getIntValue yields 0 when isEnable is missing, so the device counts as enabled
                // only when the field is exactly 1.
                dataBean.setEnable(dataJson.getIntValue("isEnable") == 1);
                msgBean.setData(dataBean);
                // As a side effect, the caller's datalistBean takes the device number from the
                // reply, replacing any value it held.
                datalistBean.setDevno(jsonObject.getString("devno"));
                return msgBean;
            } else if (productCategory == 0x20) {
                // Here the whole reply maps onto MoreDeviceMsgBean. If it has no data object,
                // getData() returns null and the next call throws, so the catch logs it and null
                // is returned.
                MoreDeviceMsgBean deviceMsgBean = JSON.parseObject(strMsg, MoreDeviceMsgBean.class);
                deviceMsgBean.getData().setLastFirUrl(lastFirUrl);
                deviceMsgBean.getData().setLastFirVersion(oldVersion);
                return deviceMsgBean;
            } else if (TextUtils.equals(datalistBean.getProtocolCode(), "CURTAIN002")
                    || TextUtils.equals(datalistBean.getProtocolCode(), "CURTAIN001")) { //窗帘
                MoreDeviceMsgBean msgBean = new MoreDeviceMsgBean();
                MoreDeviceMsgBean.DataBean dataBean = new MoreDeviceMsgBean.DataBean();
                JSONObject jsonObject = JSON.parseObject(strMsg);
                JSONObject dataJson = jsonObject.getJSONObject("data");
                dataBean.setLastFirUrl(lastFirUrl);
                dataBean.setLastFirVersion(oldVersion);
                dataBean.setFirVersion(dataJson.getString("firVersion"));
                dataBean.setZoneId(dataJson.getString("zoneId"));
                dataBean.setZoneName(dataJson.getString("zoneName"));
                msgBean.setData(dataBean);
                datalistBean.setDevno(jsonObject.getString("devno"));
                return msgBean;
            }
        } catch (Exception e) {
            LogUtils.log("HandleDataUtil", e.getLocalizedMessage());
        }
        // Reached for any other product, or after a logged exception.
        return null;
    }

    /**
     * 返回延时时间
     *
     * @param datalistBean
     * @param strMsg
     * @return
     */
    public static List<DelayTime> parseDelayTimes(HomeDataBean.CategoryBean.DatalistBean datalistBean, String strMsg) {
        try {
            int productCategory = ProductCodeUtils.getProductCategory(datalistBean.getProtocolCode());
            // A null result means an unsupported category or a parse error. An empty list means
            // the reply held no entries that ResponseParser could turn into a DelayTime.
            if (productCategory == 0x20) {
              return GateWayResponseParser.parseDelayTimes(strMsg);
            } else if (productCategory == 0x10) {  // 解析 "data" 的值
                JSONObject jsonObject = JSON.parseObject(strMsg);
                JSONObject dataJson = jsonObject.getJSONObject("data");
                JSONArray bleCmd = dataJson.getJSONArray("bleCmd");
                List<DelayTime> delayTimeList = new ArrayList<>();
                // Each array entry is one hex frame parsed on its own. Frames that give null are
                // skipped, so the list can be shorter than bleCmd.
                for (int i = 0, len = bleCmd.size(); i < len; i++) {
                    String bCmdHex = bleCmd.getString(i);
                    byte[] bytes = HexUtils.hexToBytes(bCmdHex);
                    DelayTime delayTime = ResponseParser.parseDelayTime(bytes, datalistBean.getDevno());
                    if (delayTime != null) {
                        delayTimeList.add(delayTime);
                    }
                }
                return delayTimeList;
            }
        } catch (Exception e) {
            LogUtils.log("HandleDataUtil", "getDelayTime: " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * 返回设置延时的结果
     *
     * @param datalistBean
     * @param strMsg
     * @return
     */
    public static boolean parseDelayTimeResult(HomeDataBean.CategoryBean.DatalistBean datalistBean, String strMsg) {
        try {
            int productCategory = ProductCodeUtils.getProductCategory(datalistBean.getProtocolCode());
            // True only when the reply is recognised as a delay-time acknowledgement. Other
            // categories and exceptions give false, the same as a negative answer.
            if (productCategory == 0x20) {
                return GateWayResponseParser.isDelayTimeMessage(strMsg);
            } else if (productCategory == 0x10) {  // 解析 "data" 的值
                JSONObject jsonObject = JSON.parseObject(strMsg);
                JSONObject dataJson = jsonObject.getJSONObject("data");
                String bCmdHex = dataJson.getString("bleCmd");
                byte[] bytes = HexUtils.hexToBytes(bCmdHex);
                return ResponseParser.isTimerAck(bytes);
            }
        } catch (Exception e) {
            LogUtils.log("HandleDataUtil", "setDelayTimeResult: " + e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * 解析窗帘定时，并生成重复的星期文字
     *
     * @param strMsg
     * @return
     */
    public static List<CurtainTimeBean> parseCurtainTimes(Context context, String strMsg) {
        // Weekday labels in bit order, from bit 0 of repeat for Monday up to bit 6 for Sunday.
        int[] arrIds = new int[]{R.string.tv_mon, R.string.tv_tues, R.string.tv_wed, R.string.tv_thurs, R.string.tv_fri, R.string.tv_sat, R.string.tv_sun};
        JSONObject jsonObject = JSON.parseObject(strMsg);
        JSONObject dataJson = jsonObject.getJSONObject("data");
        String timeArr = dataJson.getString("timeArray");
        // timeArray holds a JSON array stored as a string, so it is read as text and then parsed a
        // second time into beans.
        List<CurtainTimeBean> curtainTimeBeanList = JSON.parseArray(timeArr, CurtainTimeBean.class);


        StringBuilder sb = new StringBuilder();
        for (CurtainTimeBean curtainTimeBean : curtainTimeBeanList) {
            // The cast keeps only the low 8 bits of repeat, and the seven-step loop below examines
            // bits 0 to 6.
            byte repeat = (byte) curtainTimeBean.getRepeat();
            // One builder is reused for all beans, so it is cleared before each one.
            sb.setLength(0);
            // A repeat of 0 gets the tv_only_one label instead of any weekday names.
            if (repeat == 0) {
                sb.append(context.getString(R.string.tv_only_one));
            } else {
                // Worked example: repeat 0x05 is binary 101. The first step appends Monday, the
                // second skips Tuesday, the third appends Wednesday and the rest add nothing,
                // giving both labels, each followed by a space.
                for (int item : arrIds) {
                    if ((repeat & 0x1) == 0x1) {
                        sb.append(context.getString(item)).append(" ");
                    }
                    repeat >>= 1;
                }
            }
            curtainTimeBean.setWeekday(sb.toString());
        }
        return curtainTimeBeanList;
    }


    /**
     * 获取报警信息
     *
     * @param strMsg
     * @return
     */
    public static List<SensorRecordBean> parseSensorRecords(String strMsg) {
        List<SensorRecordBean> records = new ArrayList<>();
        try {
            // Expects a top-level JSON array of record objects.
            JSONArray records_ = JSON.parseArray(strMsg);
            for (int i = 0; i < records_.size(); i++) {
                JSONObject object = records_.getJSONObject(i);
                String devno = object.getString("devno");
                Long datetime = object.getLong("datetime");
                SensorRecordBean sensorRecordBean = new SensorRecordBean();
                sensorRecordBean.setDevno(devno);
                sensorRecordBean.setDatetime(datetime);
                // Status keys that are absent leave the bean's own default for that field.
                if (object.containsKey("status1")) {
                    sensorRecordBean.setStatus1(object.getBoolean("status1"));
                }
                if (object.containsKey("status2")) {
                    sensorRecordBean.setStatus2(object.getBoolean("status2"));
                }
                if (object.containsKey("closeDefense")) {
                    sensorRecordBean.setCloseDefense(object.getBoolean("closeDefense"));
                }
                records.add(sensorRecordBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }
}
