/*
 * Decodes JSON device messages with action, devno, __datetime and data fields into switch, delay
 * and timer beans, lists of default states, firmware version text, or yes/no answers about the
 * action name. Each method parses the string again with fastjson and reads only the fields it
 * needs. There is no shared state, so calls may come in any order. Missing numeric fields read as
 * 0 through getIntValue and getLongValue. A missing data object or array makes the methods that
 * read it throw.
 */
package com.dallarex.device.codec;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.device.entity.DelayTimeBean;
import com.dallarex.device.entity.SwitchStateBean;
import com.dallarex.device.entity.TimeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 将MQTT收到的JSON转成SDK的各种Bean
 */

public class JsonCmdParser {

    public static SwitchStateBean parseSwitchState(String jsonCmd) {
        JSONObject obj = JSON.parseObject(jsonCmd);
        String action = obj.getString("action");
        String deviceId = obj.getString("devno");
        long datetime = obj.getLongValue("__datetime");
        SwitchStateBean bean = null;
        // Open maps to on and Close to off, and any other action returns null. switchIndex is used
        // as sent, with no offset.
        if (TextUtils.equals("Open", action)) {
            JSONObject data = obj.getJSONObject("data");
            int switchIndex = data.getIntValue("switchIndex");
            bean = new SwitchStateBean(deviceId, "", true, switchIndex, datetime);
        } else if (TextUtils.equals("Close",action)) {
            JSONObject data =obj.getJSONObject("data");
            int switchIndex = data.getIntValue("switchIndex");
            bean = new SwitchStateBean(deviceId, "", false, switchIndex, datetime);
        }
        return bean;
    }
    public static ArrayList<SwitchStateBean> parseSwitchStates(String jsonCmd) {
        JSONObject obj = JSON.parseObject(jsonCmd);
        String deviceId = obj.getString("devno");
        JSONObject data = obj.getJSONObject("data");
        long datetime = obj.getLongValue("__datetime");
        JSONArray statusArray = data.getJSONArray("switchStatus");
        int totalSwitch = statusArray.size();
        ArrayList<SwitchStateBean> bean = new ArrayList<>();
        // Switch numbers come from array position starting at 1. For example, switchStatus [1,0]
        // gives switch 1 on and switch 2 off, and only the value 1 counts as on.
        for (int i = 0; i < totalSwitch; i++) {
            boolean statue = statusArray.getIntValue(i) == 1;
            SwitchStateBean statusBean = new SwitchStateBean(deviceId, "", statue, i + 1, datetime);
            bean.add(statusBean);
        }
        return bean;
    }

    public static List<DelayTimeBean> parseDelayTimes(String jsonCmd) {
        // Here data is an array with one object per switch, unlike the other methods, where it is
        // an object.
        JSONArray switchs = JSON.parseObject(jsonCmd).getJSONArray("data");
        int switchSize = switchs.size();
        List<DelayTimeBean> infos = new ArrayList<>();
        for (int i = 0; i < switchSize; i++) {
            JSONObject info = switchs.getJSONObject(i);
            String action = info.getString("action");
            int index = info.getIntValue("switchIndex");
            // Only action Open sets the on flag. Any other value, including a missing one, counts
            // as off.
            boolean switchOn = TextUtils.equals(action, "Open");
            int delaySec = info.getIntValue("sec");
            DelayTimeBean bean = new DelayTimeBean(index, delaySec, switchOn);
            // Entries whose sec is 0 or absent are left out, so a switch without a pending delay
            // does not appear.
            if(delaySec!=0) {
                infos.add(bean);
            }
        }
        return infos;
    }

    public static String parseFirmwareVersion(String jsonCmd) {
        JSONObject obj = JSON.parseObject(jsonCmd);
        JSONObject data = obj.getJSONObject("data");
        return data.getString("firVersion");
    }

    public static List<Boolean> parseDefaultActions(String jsonCmd) {
        JSONObject obj = JSON.parseObject(jsonCmd);
        JSONObject data = obj.getJSONObject("data");
        JSONArray ds = data.getJSONArray("defAction");
        List<Boolean> l = new ArrayList<>();
        int size = ds.size();
        for (int i=0;i<size;i++) {
            l.add(ds.getIntValue(i)==1);
        }
        return l;
    }

    /**
     * The is* checks compare the action exactly and case-sensitively. A missing action is null,
     * and TextUtils.equals then gives false.
     */
    public static boolean isDelayTimeAction(String jsonCmd) {
        JSONObject obj = JSON.parseObject(jsonCmd);
        String action = obj.getString("action");
        return TextUtils.equals("DelayTime", action);
    }

    public static boolean isSetDefaultAction(String jsonCmd) {
        JSONObject obj = JSON.parseObject(jsonCmd);
        String action = obj.getString("action");
        return TextUtils.equals("SetDefaultAct", action);
    }

    public static boolean isCfgTimeAction(String jsonCmd) {
        JSONObject obj = JSON.parseObject(jsonCmd);
        String action = obj.getString("action");
        return TextUtils.equals(action, "CfgTime");
    }

    public static List<TimeBean> parseTimes(String jsonCmd) {
        JSONObject obj = JSON.parseObject(jsonCmd);
        String action = obj.getString("action");
        List<TimeBean> timeBeans = new ArrayList<>();
        // Any action other than GetTime returns an empty list without reading data.
        if(TextUtils.equals(action,"GetTime")){
            JSONObject data = obj.getJSONObject("data");
            JSONArray switchArray = data.getJSONArray("timeArray");
            // One switchIndex applies to every entry in timeArray.
            int switchIndex = data.getIntValue("switchIndex");
            int s = switchArray.size();
            for(int i=0;i<s;i++){
                JSONObject timeData = switchArray.getJSONObject(i);
                boolean timeType = timeData.getIntValue("timeType")==1;
                int min = timeData.getIntValue("min");
                int hour = timeData.getIntValue("hour");
                boolean activate = timeData.getIntValue("activate")==1;
                int timeIndex = timeData.getIntValue("timeIndex");
                // repeat is a day mask read from bit 0 upward, where bit k adds day k+1, so 0x41
                // gives [1, 7]. Only the low seven bits of the value are read, and the byte cast
                // after each shift keeps the value within byte range.
                int day = timeData.getIntValue("repeat");
                ArrayList<Integer> repeat = new ArrayList<>();
                for (int j = 1; j < 8; j++) {
                    if ((day & (byte) 1) == 1) {
                        repeat.add(j);
                    }
                    day = (byte) (day >> 1);
                }
                // Arguments follow the same order as in BleCmdParser.parseTime, so both paths
                // build comparable beans.
                TimeBean bean = new TimeBean(switchIndex,timeIndex,repeat,hour,min,timeType,activate);
                timeBeans.add(bean);
            }
        }
        return timeBeans;
    }

    public static boolean isActivateTimeAction(String jsonCmd) {
        JSONObject obj = JSON.parseObject(jsonCmd);
        String action = obj.getString("action");
        return TextUtils.equals(action, "ActivateTime");
    }

    public static boolean isDeleteTimeAction(String jsonCmd) {
        JSONObject obj = JSON.parseObject(jsonCmd);
        String action = obj.getString("action");
        return TextUtils.equals(action, "DeleteTime");
    }
}
