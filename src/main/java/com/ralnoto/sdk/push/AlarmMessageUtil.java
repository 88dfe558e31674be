/*
 * Fetches alarm message lists and alarm pictures from an HTTP alarm server. Each public method
 * builds a JSON request from an AlarmPicInfo, encodes it with NVCryptor.Encode, posts it as form
 * field "param" with "type" set to "1" through HttpUtils.submitPostData, and turns the reply into
 * AlarmPicReturnInfo entries or one AlarmLargePicInfo. The static mStrAlarmServer holds the server
 * that last answered. When the first choice of server returns null or an empty string, each method
 * tries indexes 0 to 2 from PushMessageUtils.getAlarmServerByIndex in order and stores the first
 * that answers. Errors are never thrown to the caller: they come back as a result code inside the
 * returned object.
 */
package com.ralnoto.sdk.push;

import android.content.Context;
import android.util.Log;

import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.HttpUtils;
import com.ralnoto.sdk.tools.NVCryptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so every caller shares the cached server and port.
 */
public class AlarmMessageUtil {
    /**
     * Codes compared against the reply's "desc" field; the success check uses the literal 100,
     * which equals RESULT_GET_ALARM_CODE_SUCCESSFUL, and RESULT_GET_ALARM_CODE_NO_PIC (0) means
     * the server found no pictures.
     */
    public static int RESULT_GET_ALARM_CODE_CONNECT_DB_ERROR = -100;
    public static int RESULT_GET_ALARM_CODE_PASSWORD_ERROR = -102;
    public static int RESULT_GET_ALARM_CODE_SUCCESSFUL = 100;
    public static int RESULT_GET_ALARM_CODE_USERNAME_ERROR = -101;
    public static int RESULT_GET_ALARM_CODE_NO_PIC = 0;
    /**
     * 查询报警消息命令
     */
    public static final String GET_MESSAGE_LIST_V20 = "/GetAlarmMsg/NVGetAlarmNewMessageList";
    /**
     * 获取更多报警消息命令
     */
    public static final String GET_MORE_MESSAGE_LIST_V20 = "/GetAlarmMsg/NVGetAlarmMessageListMore";
    /**
     * 获取报警大图命令
     */
    public static final String GET_PICTUER_BY_ID_V20 = "/GetAlarmMsg/NVGetAlarmPictureByID";
    /**
     * Tag for the Log.d calls in this class.
     */
    private static final String TAG = "NVAlarmMsgListViewActivity";
    /**
     * Number of fallback servers tried, as indexes 0, 1 and 2 passed to
     * PushMessageUtils.getAlarmServerByIndex.
     */
    private static final int SERVER_INDEX_COUNT = 3;
    /**
     * Read by both list methods before their fallback loops; all three methods overwrite it with
     * the fallback server that answered, so a picture request can change the server later list
     * requests try first.
     */
    private static String mStrAlarmServer = null;
    /**
     * Port used for every request, including the second picture request sent to the server named
     * in a reply.
     */
    public static int _nAlarmPort = 8888;
    /**
     * 推送失败
     */
    public  static final int PUSH_RESULT_FAIL = -1;
    /**
     * 推送成功
     */
    public  static final int PUSH_RESULT_SUCCEED = 1;
    /**
     * 提交参数错误
     */
    public  static final int PUSH_RESULT_PARAM_ERR = -2;
    /**
     * 因服务器或网络错误导致的未知异常
     */
    public  static final int PUSH_RESULT_FAIL_CONNECT_FAIL = 0;
    /*
     * 获取更多报警消息
     * @param m_LastPicInfo 查询参数
     * @param mContext  上下文
     * @return 返回信息
     *
     */
    public static ArrayList<AlarmPicReturnInfo> AlarmMessageGetMore(AlarmPicInfo m_LastPicInfo, Context mContext){
        // The list starts with one PUSH_RESULT_FAIL entry, so any early return or swallowed
        // exception reports failure; it is cleared only once a decoded reply gives a non-100 desc
        // or a non-empty value.
        ArrayList<AlarmPicReturnInfo> arrPushPicReturnInfo = new ArrayList<AlarmPicReturnInfo>();
        AlarmPicReturnInfo pushPicReturnInfo = new AlarmPicReturnInfo(PUSH_RESULT_FAIL);
        arrPushPicReturnInfo.add(0, pushPicReturnInfo);
        JSONObject pushPicInfo = new JSONObject();
        try {
            // Asks for messages of one device within the start and end times, capped at
            // getMaxCount; "type" is always sent as 0.
            pushPicInfo.put("stime", m_LastPicInfo.getStartTime());
            pushPicInfo.put("etime", m_LastPicInfo.getEndTime());
            pushPicInfo.put("did", m_LastPicInfo.getDeviceID());
            pushPicInfo.put("count", m_LastPicInfo.getMaxCount());
            pushPicInfo.put("type", 0);
            if(m_LastPicInfo.getStrUserName() != null && m_LastPicInfo.getStrUserName().length() > 0){
                // Null or empty credentials are sent as "", otherwise as Base64 of the bytes from
                // getBytes() in the platform default charset; "key" is always "".
                pushPicInfo.put("usr", new String(Base64.encodeBase64(m_LastPicInfo.getStrUserName().getBytes())));
            }else{
                pushPicInfo.put("usr","");
            }
            pushPicInfo.put("key", "");
            if(m_LastPicInfo.getStrPassword() != null && m_LastPicInfo.getStrPassword().length() > 0){
                pushPicInfo.put("pwd", new String(Base64.encodeBase64(m_LastPicInfo.getStrPassword().getBytes())));
            }else{
                pushPicInfo.put("pwd","");
            }
        } catch (JSONException e) {
            // If building the JSON fails, no request is sent and the single failure entry is
            // returned.
            return arrPushPicReturnInfo;
        }
        String strPushPicInfo = pushPicInfo.toString();
        Log.w("sdk GetAlarmMsgMore: ", "Get More: did=" + m_LastPicInfo.getDeviceID());
        // The whole JSON text is encoded and sent in the "param" field.
        String strPushPicInfoEncode = NVCryptor.Encode(strPushPicInfo);
        Map<String, String> pushPicMap =new HashMap<String, String>();
        pushPicMap.put("param", strPushPicInfoEncode);
        pushPicMap.put("type", "1");
        String requestResult = null;
        // The cached server is tried first; it is null until some request has succeeded through
        // the fallback loop.
        if(mStrAlarmServer != null){
            requestResult = HttpUtils.submitPostData(mStrAlarmServer, _nAlarmPort, GET_MORE_MESSAGE_LIST_V20, pushPicMap);
        }
        // A null or empty reply counts as a failure, so the loop runs; it may ask the cached
        // server again if that server is also one of the indexed ones.
        if(requestResult == null || requestResult.length()<=0){
            for(int i = 0; i< SERVER_INDEX_COUNT; i++){
                String strServer = PushMessageUtils.getAlarmServerByIndex(i);
                requestResult = HttpUtils.submitPostData(strServer, _nAlarmPort, GET_MORE_MESSAGE_LIST_V20, pushPicMap);
                if(requestResult != null && requestResult.length()>0){
                    // Remembering the answering server lets the next call skip the servers that
                    // failed before it.
                    mStrAlarmServer = strServer;
                    break;
                }
            }
            // All three servers failed, so the failure entry is returned.
            if(requestResult == null || requestResult.length()<=0){
                return arrPushPicReturnInfo;
            }
        }
        Log.d(TAG, "sdk loadmore requestResult = " + requestResult);
        if(null != requestResult){
            // Replies to the list requests are encoded the same way as requests and must be
            // decoded before parsing.
            String requestResultDecode = NVCryptor.Decode(requestResult);
            try {
                JSONObject alarmPicJsonObject = new JSONObject(requestResultDecode);
                if(alarmPicJsonObject != null){
                    // Missing "result" or "desc" keys throw into the outer catch, leaving the
                    // failure entry in place.
                    int result = alarmPicJsonObject.getInt("result");
                    int desc = alarmPicJsonObject.getInt("desc");
                    // Any desc other than 100 ends the call with one entry; for example desc -101
                    // gives an entry with RESULT_GET_ALARM_CODE_USERNAME_ERROR, while an unknown
                    // code such as -5 keeps the original PUSH_RESULT_FAIL entry.
                    if(desc != 100){
                        AlarmPicReturnInfo pushPicReturnInfoNew = pushPicReturnInfo;
                        if(desc == RESULT_GET_ALARM_CODE_NO_PIC){
                            pushPicReturnInfoNew = new AlarmPicReturnInfo(RESULT_GET_ALARM_CODE_NO_PIC);
                        }else if(desc == RESULT_GET_ALARM_CODE_CONNECT_DB_ERROR){
                            pushPicReturnInfoNew = new AlarmPicReturnInfo(RESULT_GET_ALARM_CODE_CONNECT_DB_ERROR);
                        }else if(desc == RESULT_GET_ALARM_CODE_USERNAME_ERROR){
                            pushPicReturnInfoNew = new AlarmPicReturnInfo(RESULT_GET_ALARM_CODE_USERNAME_ERROR);
                        }else if(desc == RESULT_GET_ALARM_CODE_PASSWORD_ERROR){
                            pushPicReturnInfoNew = new AlarmPicReturnInfo(RESULT_GET_ALARM_CODE_PASSWORD_ERROR);
                        }
                        arrPushPicReturnInfo.clear();
                        arrPushPicReturnInfo.add(0,pushPicReturnInfoNew);
                        return arrPushPicReturnInfo;
                    }
                    // "value" holds a JSON array as a string; when it is empty the method returns
                    // the failure entry even though desc was 100.
                    String value = alarmPicJsonObject.getString("value");
                    if(value != null && value.length() > 0){
                        // Clearing before the loop means that if any element lacks a required key,
                        // the exception leaves only the entries parsed before it, and "[]" yields
                        // an empty list.
                        arrPushPicReturnInfo.clear();
                        JSONArray jsonarray = new JSONArray(value);
                        for(int i = 0; i < jsonarray.length(); i++){
                            JSONObject jsValues = (JSONObject)jsonarray.get(i);
                            // These keys are required; a missing one ends the loop through the
                            // outer catch.
                            int id = jsValues.getInt("id");
                            int aid = jsValues.getInt("aid");
                            int did = jsValues.getInt("did");
                            int type = jsValues.getInt("type");
                            int ver = jsValues.getInt("ver");
                            String msg = jsValues.getString("msg");
                            String atime = jsValues.getString("atime");
                            long itime = jsValues.getLong("itime");
                            // The keys from "ip" onward are optional; a missing key gives null for
                            // ip, false for ai and 0 for each number.
                            String ip = null;
                            try{
                                ip = jsValues.getString("ip");
                            }catch (Exception e){
                                ip = null;
                            }
                            boolean ai = false;
                            try{
                                ai = jsValues.getBoolean("ai");
                            }catch (Exception e){
                                ai = false;
                            }
                            int oss_id = 0;
                            try{
                                oss_id = jsValues.getInt("oss_id");
                            }catch (Exception e){
                                oss_id = 0;
                            }
                            int ctype = 0;
                            try{
                                ctype = jsValues.getInt("ctype");
                            }catch (Exception e){
                                ctype = 0;
                            }
                            int cx = 0;
                            try{
                                cx = jsValues.getInt("cx");
                            }catch (Exception e){
                                cx = 0;
                            }
                            int cy = 0;
                            try{
                                cy = jsValues.getInt("cy");
                            }catch (Exception e){
                                cy = 0;
                            }
                            int cr = 0;
                            try{
                                cr = jsValues.getInt("cr");
                            }catch (Exception e){
                                cr = 0;
                            }
                            // Every entry repeats the top-level result and desc beside its own
                            // fields.
                            pushPicReturnInfo = new AlarmPicReturnInfo(result, desc, id, aid, did, type, ver, msg, atime, itime, ip, ai, oss_id, ctype, cx, cy, cr);
                            // Index i equals the current size at this point, so each entry is
                            // appended in reply order.
                            arrPushPicReturnInfo.add(i, pushPicReturnInfo);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        // Callers should check the size before reading index 0, since the list can be empty after
        // a successful reply.
        return arrPushPicReturnInfo;
    }

    /*
     * 获取最新报警消息
     * @param m_LastPicInfo 查询参数
     * @param mContext  上下文
     * @return 返回信息
     *
     */
    public static ArrayList<AlarmPicReturnInfo> AlarmMessageGetting(AlarmPicInfo m_LastPicInfo, Context mContext){
        // Same flow as AlarmMessageGetMore, but it asks GET_MESSAGE_LIST_V20 for messages newer
        // than the last refresh time rather than within a start and end range.
        Log.w("sdk GetAlarmMsg", "user: " + m_LastPicInfo.getStrUserName());
        ArrayList<AlarmPicReturnInfo> arrPushPicReturnInfo = new ArrayList<AlarmPicReturnInfo>();
        AlarmPicReturnInfo pushPicReturnInfo = new AlarmPicReturnInfo(PUSH_RESULT_FAIL);
        arrPushPicReturnInfo.add(0, pushPicReturnInfo);
        JSONObject pushPicInfo = new JSONObject();
        try {
            // "ftime" replaces the stime and etime pair of the load-more request; the other fields
            // match it.
            pushPicInfo.put("ftime", m_LastPicInfo.getlLastFreshTime());
            pushPicInfo.put("did", m_LastPicInfo.getDeviceID());
            pushPicInfo.put("count", m_LastPicInfo.getMaxCount());
            pushPicInfo.put("type", 0);
            if(m_LastPicInfo.getStrUserName() != null && m_LastPicInfo.getStrUserName().length() > 0){
                pushPicInfo.put("usr", new String(Base64.encodeBase64(m_LastPicInfo.getStrUserName().getBytes())));
            }else{
                pushPicInfo.put("usr","");
            }
            pushPicInfo.put("key", "");
            if(m_LastPicInfo.getStrPassword() != null && m_LastPicInfo.getStrPassword().length() > 0){
                pushPicInfo.put("pwd", new String(Base64.encodeBase64(m_LastPicInfo.getStrPassword().getBytes())));
            }else{
                pushPicInfo.put("pwd","");
            }
        } catch (JSONException e) {
            return arrPushPicReturnInfo;
        }
        String strPushPicInfo = pushPicInfo.toString();
        Log.w("sdk GetAlarmMsgMore: ", "Get List: did=" + m_LastPicInfo.getDeviceID());
        String strPushPicInfoEncode = NVCryptor.Encode(strPushPicInfo);
        Map<String, String> pushPicMap =new HashMap<String, String>();
        pushPicMap.put("param", strPushPicInfoEncode);
        pushPicMap.put("type", "1");
        String requestResult =null;
        if(mStrAlarmServer != null){
            requestResult = HttpUtils.submitPostData(mStrAlarmServer, _nAlarmPort, GET_MESSAGE_LIST_V20, pushPicMap);
        }
        // Same fallback as AlarmMessageGetMore: indexes 0 to 2 in order, with the first server
        // that answers cached for later calls.
        if(requestResult == null || requestResult.length()<=0){
            for(int i= 0;i< SERVER_INDEX_COUNT; i++){
                String strServer = PushMessageUtils.getAlarmServerByIndex(i);
                requestResult = HttpUtils.submitPostData(strServer, _nAlarmPort, GET_MESSAGE_LIST_V20, pushPicMap);
                if(requestResult != null && requestResult.length()>0){
                    mStrAlarmServer = strServer;
                    Log.w("sdk loadmore requestResult: ", requestResult);
                    break;
                }
            }
            if(requestResult == null || requestResult.length()<=0){
                return arrPushPicReturnInfo;
            }
        }
        // requestResult is non-null and non-empty here, because the branch above returns
        // otherwise.
        String requestResultDecode = NVCryptor.Decode(requestResult);
        Log.d(TAG, "SDK AlarmMessageListGettingThread Decode  requestResult = " + requestResultDecode);
        // If decoding yields null, parsing is skipped and the failure entry is returned.
        if(null != requestResultDecode){
            try {
                JSONObject alarmPicJsonObject = new JSONObject(requestResultDecode);
                if(alarmPicJsonObject != null){
                    int result = alarmPicJsonObject.getInt("result");
                    int desc = alarmPicJsonObject.getInt("desc");
                    // Non-100 desc values map to a single entry exactly as in AlarmMessageGetMore.
                    if(desc != 100){
                        AlarmPicReturnInfo  pushPicReturnInfoNew = pushPicReturnInfo;
                        if(desc == RESULT_GET_ALARM_CODE_NO_PIC){
                            pushPicReturnInfoNew = new AlarmPicReturnInfo(RESULT_GET_ALARM_CODE_NO_PIC);
                        }else if(desc == RESULT_GET_ALARM_CODE_CONNECT_DB_ERROR){
                            pushPicReturnInfoNew = new AlarmPicReturnInfo(RESULT_GET_ALARM_CODE_CONNECT_DB_ERROR);
                        }else if(desc == RESULT_GET_ALARM_CODE_USERNAME_ERROR){
                            pushPicReturnInfoNew = new AlarmPicReturnInfo(RESULT_GET_ALARM_CODE_USERNAME_ERROR);
                        }else if(desc == RESULT_GET_ALARM_CODE_PASSWORD_ERROR){
                            pushPicReturnInfoNew = new AlarmPicReturnInfo(RESULT_GET_ALARM_CODE_PASSWORD_ERROR);
                        }
                        arrPushPicReturnInfo.clear();
                        arrPushPicReturnInfo.add(0,pushPicReturnInfoNew);
                        return arrPushPicReturnInfo;
                    }
                    String value = alarmPicJsonObject.getString("value");
                    System.out.println("sdk value = " +value );
                    if(value != null && value.length() > 0){
                        // The same partial-list rule holds: an element missing a required key
                        // leaves only the entries before it.
                        arrPushPicReturnInfo.clear();
                        JSONArray jsonarray = new JSONArray(value);
                        for(int i = 0; i < jsonarray.length(); i++){
                            JSONObject jsValues = (JSONObject)jsonarray.get(i);
                            int id = jsValues.getInt("id");
                            int aid = jsValues.getInt("aid");
                            int did = jsValues.getInt("did");
                            int type = jsValues.getInt("type");
                            int ver = jsValues.getInt("ver");
                            String msg = jsValues.getString("msg");
                            String atime = jsValues.getString("atime");
                            long itime = jsValues.getLong("itime");
                            String ip = null;
                            try{
                                ip = jsValues.getString("ip");
                            }catch (Exception e){
                                ip = null;
                            }
                            boolean ai = false;
                            try{
                                ai = jsValues.getBoolean("ai");
                            }catch (Exception e){
                                ai = false;
                            }
                            int oss_id = 0;
                            try{
                                oss_id = jsValues.getInt("oss_id");
                            }catch (Exception e){
                                oss_id = 0;
                            }
                            int ctype = 0;
                            try{
                                ctype = jsValues.getInt("ctype");
                            }catch (Exception e){
                                ctype = 0;
                            }
                            int cx = 0;
                            try{
                                cx = jsValues.getInt("cx");
                            }catch (Exception e){
                                cx = 0;
                            }
                            int cy = 0;
                            try{
                                cy = jsValues.getInt("cy");
                            }catch (Exception e){
                                cy = 0;
                            }
                            int cr = 0;
                            try{
                                cr = jsValues.getInt("cr");
                            }catch (Exception e){
                                cr = 0;
                            }
                            System.out.println("xhm finish to add list");
                            // Each entry carries the top-level result and desc together with its
                            // own fields.
                            pushPicReturnInfo = new AlarmPicReturnInfo(result, desc, id, aid, did, type, ver, msg, atime, itime, ip, ai, oss_id, ctype, cx, cy, cr);
                            arrPushPicReturnInfo.add(i, pushPicReturnInfo);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        // As with AlarmMessageGetMore, the list holds either one status entry or zero or more
        // parsed messages.
        return arrPushPicReturnInfo;
    }

    /*
     * 获取报警大图
     */
    public static AlarmLargePicInfo AlarmMessageGetAlarmImage(AlarmPicInfo mAlarmPicInfo, Context mContext){
        // pCount and strImageSet are sent back only in a successful result; the returned object
        // otherwise keeps PUSH_RESULT_FAIL.
        int pCount = 0;
        String strImageSet = "";
        AlarmLargePicInfo mlargePicInfo = new AlarmLargePicInfo(PUSH_RESULT_FAIL);
        JSONObject pushPicInfo = new JSONObject();
        try {
            // Identifies the picture by device ID and getSaveID, with "ver" always 2.
            pushPicInfo.put("did", mAlarmPicInfo.getDeviceID());
            pushPicInfo.put("aid", mAlarmPicInfo.getSaveID());
            pushPicInfo.put("ver", 2);
            if(mAlarmPicInfo.getStrUserName() != null && mAlarmPicInfo.getStrUserName().length() > 0){
                pushPicInfo.put("usr", new String(Base64.encodeBase64(mAlarmPicInfo.getStrUserName().getBytes())));
            }else{
                pushPicInfo.put("usr","");
            }
            pushPicInfo.put("key", "");
            if(mAlarmPicInfo.getStrPassword() != null && mAlarmPicInfo.getStrPassword().length() > 0){
                pushPicInfo.put("pwd", new String(Base64.encodeBase64(mAlarmPicInfo.getStrPassword().getBytes())));
            }else{
                pushPicInfo.put("pwd","");
            }
            // "ai" and "itime" are added only when the picture has a position, and "ai" is then
            // always true.
            if(mAlarmPicInfo.isHasPosition()){
                pushPicInfo.put("ai", mAlarmPicInfo.isHasPosition());
                pushPicInfo.put("itime", mAlarmPicInfo.getAlarmTime());
            }
        } catch (JSONException e) {
            return mlargePicInfo;
        }
        String strPushPicInfo = pushPicInfo.toString();
        Log.w("sdk GetAlarmMsgLarge: ","Get Large: did=" + mAlarmPicInfo.getDeviceID());
        String strPushPicInfoEncode = NVCryptor.Encode(strPushPicInfo);
        Map<String, String> pushPicMap =new HashMap<String, String>();
        pushPicMap.put("param", strPushPicInfoEncode);
        pushPicMap.put("type", "1");
        String requestResult = null;
        // The first attempt goes to the image's own server address rather than to mStrAlarmServer.
        if(mAlarmPicInfo.getStrImageIP() != null){
            requestResult = HttpUtils.submitPostData(mAlarmPicInfo.getStrImageIP(), _nAlarmPort, GET_PICTUER_BY_ID_V20, pushPicMap);
        }
        if(requestResult == null || requestResult.length()<=0){
            // The fallback also overwrites mStrAlarmServer, which changes where later list
            // requests go first.
            for(int i = 0; i< SERVER_INDEX_COUNT; i++){
                String strServer = PushMessageUtils.getAlarmServerByIndex(i);
                requestResult = HttpUtils.submitPostData(strServer, _nAlarmPort, GET_PICTUER_BY_ID_V20, pushPicMap);
                if(requestResult != null && requestResult.length()>0){
                    mStrAlarmServer = strServer;
                    break;
                }
            }
            Log.d(TAG, "sdk AlarmMessageListGetLargeThread Decode  requestResult = " + requestResult);
            if(requestResult == null || requestResult.length()<=0){
                return mlargePicInfo;
            }
        }
        // Stays non-null while the first reply is the one to read for the image; it is set to null
        // when a second request is made.
        JSONObject alarmPicJsonObject = null;
        if(requestResult != null){
            try {
                // Unlike the list replies, this reply is parsed as plain JSON with no
                // NVCryptor.Decode step.
                alarmPicJsonObject = new JSONObject(requestResult);
                int result = alarmPicJsonObject.getInt("result");
                try{
                    // "p_set" is read only when "p_count" is positive; for example p_count 3 with
                    // no p_set keeps pCount 3 and sets strImageSet to "".
                    pCount = alarmPicJsonObject.getInt("p_count");
                    if(pCount > 0){
                        strImageSet = alarmPicJsonObject.getString("p_set");
                    }
                }catch (Exception e){
                    strImageSet = "";
                    e.printStackTrace();
                }
                // Result 0 means the reply names a path and a server holding the picture, which
                // needs a second request.
                if(result == 0){
                    String strPath = alarmPicJsonObject.getString("param");
                    String strIP = alarmPicJsonObject.getString("server");
                    if(strIP != null && strPath != null){
                        // Clearing the first reply makes the next block parse the second request's
                        // reply instead.
                        alarmPicJsonObject = null;
                        JSONObject  largePicObj = new JSONObject();
                        largePicObj.put("param", strPath);
                        largePicObj.put("did", mAlarmPicInfo.getDeviceID());
                        largePicObj.put("aid", mAlarmPicInfo.getSaveID());
                        String strPicEncodeParam = NVCryptor.Encode(largePicObj.toString());
                        pushPicMap.clear();
                        pushPicMap.put("param", strPicEncodeParam);
                        pushPicMap.put("type", "1");
                        // The second request goes to the server from the reply on the same port;
                        // if "param" or "server" is missing, the exception skips it and the first
                        // reply, with result 0, later fails the result 1 check.
                        requestResult = HttpUtils.submitPostData(strIP, _nAlarmPort, "/GetAlarmMsg/NVGetAlarmPictureByPath", pushPicMap);
                    }
                }
            } catch (JSONException e) {

            }
        }
        // Here requestResult is either the first reply, when its result was not 0, or the second
        // reply; a first reply with result 1 carries the image directly.
        if(requestResult != null && requestResult.length() > 0){
            try {
                if(alarmPicJsonObject == null){
                    alarmPicJsonObject = new JSONObject(requestResult);
                }
                if(alarmPicJsonObject != null){
                    int result = alarmPicJsonObject.getInt("result");
                    // Only result 1 counts as success; every other value returns the failure
                    // object.
                    if(result == 1){
                        String strImage = "";
                        try{
                            strImage = alarmPicJsonObject.getString("image");
                        }catch (Exception e){
                            strImage = null;
                            e.printStackTrace();
                        }
                        if(strImage !=null && strImage.length() > 0){
                            // The image string is kept only if Functions.decodeStringtoBitmap
                            // returns non-null; the bitmap itself is dropped and the string is
                            // stored.
                            if(Functions.decodeStringtoBitmap(strImage) != null){
                                // Code 1 equals PUSH_RESULT_SUCCEED.
                                mlargePicInfo = new AlarmLargePicInfo(1, mAlarmPicInfo.getDeviceID(), mAlarmPicInfo.getSaveID(), strImage, pCount, strImageSet);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns the PUSH_RESULT_FAIL object unless both a result of 1 and a decodable image were
        // found.
        return mlargePicInfo;
    }

}
