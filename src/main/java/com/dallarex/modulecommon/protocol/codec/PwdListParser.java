/*
 * Turns a JSON reply holding hex-encoded password records into PwdBean objects. It hex-decodes
 * each entry of data.bleCmd and hands the bytes to LockResponseParser.parsePwdBean.
 */
package com.dallarex.modulecommon.protocol.codec;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.device.newlock.model.entity.PwdBean;
import com.dallarex.modulecommon.utils.HexUtils;
import com.dallarex.modulecommon.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PwdListParser {

    public static List<PwdBean> parsePwdList(String respString) {
        LogUtils.log("HandleNewWifiLockDataUtil", "查询密码:" + respString);
        // The reply must be a JSON object with a data object containing a bleCmd array of hex
        // strings.
        JSONObject jsonObject = JSON.parseObject(respString);
        JSONObject data = jsonObject.getJSONObject("data");
        List<PwdBean> pwdList = new ArrayList<>();
        JSONArray array = data.getJSONArray("bleCmd");
        for (int i = 0; i < array.size(); i++) {
            byte[] date = HexUtils.hexToBytes(array.getString(i));
            PwdBean pwdBean = LockResponseParser.parsePwdBean(date);
            // Records that parsePwdBean rejects, such as short ones or those with an 0xFF index
            // byte, are dropped, so the list can be shorter than the array.
            if (pwdBean != null) {
                pwdList.add(pwdBean);
            }
        }
        return pwdList;
    }
}
