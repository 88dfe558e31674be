/*
 * Turns JSON text from a gateway into SocketState or DelayTime objects, or classifies it by its
 * action field. Each method parses the whole string on its own with fastjson, and nothing is kept
 * between calls.
 */
package com.dallarex.modulecommon.protocol.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.utils.entity.DelayTime;
import com.dallarex.modulecommon.utils.entity.SocketState;

import java.util.ArrayList;
import java.util.List;

public class GateWayResponseParser {

    public static SocketState parseSwitchEvent(String data) {
        // Stays null for any action other than Open or Close, so callers must check the result.
        SocketState socketState = null;
        JSONObject jsonObject = JSON.parseObject(data);
        String action = jsonObject.getString("action");
        String devNo = jsonObject.getString("devno");
        // getLongValue yields 0 when __datetime is absent, and the state then carries time 0.
        long time = jsonObject.getLongValue("__datetime");
        if (TextUtils.equals("Open", action)) {
            // A missing switchIndex reads as 0 through getIntValue.
            int switchIndex = jsonObject
                    .getJSONObject("data")
                    .getIntValue("switchIndex");

            socketState = new SocketState(devNo, true, switchIndex, time);
        } else if (TextUtils.equals("Close", action)) {
            int switchIndex = jsonObject
                    .getJSONObject("data")
                    .getIntValue("switchIndex");
            socketState = new SocketState(devNo, false, switchIndex, time);
        }
        return socketState;
    }

    public static List<DelayTime> parseDelayTimes(String data) {
        // Stays null unless the action is GetDelayTime; a GetDelayTime reply with an empty data
        // array gives an empty list instead.
        List<DelayTime> timeList = null;
        JSONObject jsonObject = JSON.parseObject(data);
        String action = jsonObject.getString("action");
        String devNo = jsonObject.getString("devno");
        if (TextUtils.equals("GetDelayTime", action)) {
            JSONArray array = jsonObject.getJSONArray("data");
            int size = array.size();
            timeList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                JSONObject item = array.getJSONObject(i);
                String sAction = item.getString("action");
                int switchIndex = item.getIntValue("switchIndex");
                // Any item action other than Open, including Close or a missing value, counts as
                // not open.
                boolean isOpen = TextUtils.equals("Open", sAction);
                int time = item.getIntValue("sec");
                // The device number comes from the top level of the message, so every entry in the
                // list shares it.
                timeList.add(new DelayTime(time, isOpen, switchIndex, devNo));
            }
        }
        return timeList;
    }

    /**
     * Checks only the top-level action. DelayTime is a different action from GetDelayTime, so
     * parseDelayTimes returns null for such a message.
     */
    public static boolean isDelayTimeMessage(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        String action = jsonObject.getString("action");
        return TextUtils.equals("DelayTime", action);
    }

}
