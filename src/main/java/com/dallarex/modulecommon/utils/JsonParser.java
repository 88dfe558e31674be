/*
 * Parses JSON text into display data. parseSpeechJson joins recognised words from a nested word
 * and candidate structure. parseTrendData and parseTrendList turn arrays of single-entry objects
 * into label and value points, rewriting each key into an axis label chosen by type: type 1 keys
 * carry an hour after a space, type 2 keys lose their first five characters, and any other type
 * keeps the key. Labels use string resources from the passed Context, so they follow the app's
 * current language.
 */
package com.dallarex.modulecommon.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.device.meter.model.entity.TrendData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {

    //json 解析
    public static String parseSpeechJson(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            // Expects an object with a "ws" array whose items each hold a "cw" array; only the
            // first candidate's "w" text is taken. On any error the words appended so far are
            // returned, an empty string if none.
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public static TrendData parseTrendData(Context context, String json, int type) {
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
        // Both the "rate" and "total" arrays must be present; each element's first key becomes the
        // x label and its value is read as an int.
        com.alibaba.fastjson.JSONArray array = jsonObject.getJSONArray("rate");
        int length = array.size();
        List<TrendData.XAndY> data1 = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            com.alibaba.fastjson.JSONObject object = array.getJSONObject(i);
            // Only the first key of each object is used; an empty object adds no point.
            Object[] keys = object.keySet().toArray();
            if (keys.length > 0) {
                String key = keys[0].toString();
                String label = key;
                if (type == 1) {//daydata
                    // A key containing " 00" is split on "-" into three parts and the third part
                    // on a space, so a third part "06 00" gives "06" + day text + "00" + hour
                    // text. Other keys keep the text after the first space plus the hour text, so
                    // "... 13" gives "13" + hour text.
                    if (key.contains(" 00")) {
                        String[] string = key.split("-");
                        if (string.length == 3) {
                            String[] string1 = string[2].split(" ");
                            if (string1.length == 2) {
                                label = string1[0] + context.getString(R.string.btn_day) + string1[1] + context.getString(R.string.tv_hour);
                            }
                        }
                    } else {
                        String[] string = key.split(" ");
                        if (string.length > 1) {
                            label = string[1] + context.getString(R.string.tv_hour);
                        }
                    }
                } else if (type == 2) {//month
                    // Drops the first five characters; a key shorter than five characters throws.
                    label = key.substring(5);
                }
                data1.add(new TrendData.XAndY(label, object.getIntValue(key)));
            }
        }
        com.alibaba.fastjson.JSONArray array2 = jsonObject.getJSONArray("total");
        List<TrendData.XAndY> data2 = new ArrayList<>();
        int length2 = array2.size();
        for (int i = 0; i < length2; i++) {
            com.alibaba.fastjson.JSONObject object = array2.getJSONObject(i);
            Object[] keys = object.keySet().toArray();
            if (keys.length > 0) {
                String key = keys[0].toString();
                String label = key;
                if (type == 1) {
                    // Same label rules as the "rate" loop, so both series get the same label
                    // format.
                    if (key.contains(" 00")) {
                        String[] string = key.split("-");
                        if (string.length == 3) {
                            String[] string1 = string[2].split(" ");
                            if (string1.length == 2) {
                                label = string1[0] + context.getString(R.string.btn_day) + string1[1] + context.getString(R.string.tv_hour);
                            }
                        }
                    } else {
                        String[] string = key.split(" ");
                        if (string.length > 1) {
                            label = string[1] + context.getString(R.string.tv_hour);
                        }
                    }
                } else if (type == 2) {
                    label = key.substring(5);
                }

                data2.add(new TrendData.XAndY(label, object.getIntValue(key)));
            }
        }
        return new TrendData(data1, data2);
    }

    public static List<TrendData.XAndY> parseTrendList(Context context, String json, int type) throws ParseException {
        com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(json);

        List<TrendData.XAndY> data2 = new ArrayList<>();
        int length2 = jsonArray.size();
        for (int i = 0; i < length2; i++) {
            com.alibaba.fastjson.JSONObject object = jsonArray.getJSONObject(i);
            Object[] keys = object.keySet().toArray();
            if (keys.length > 0) {
                String key = keys[0].toString();
                String label = key;
                // Unlike parseTrendData, type 1 applies the day-and-hour split to every key with
                // no " 00" check; a key that does not split into three dash parts keeps its raw
                // text.
                if (1 == type) {
                    String[] strings = key.split("-");
                    if (strings.length == 3) {
                        String[] split = strings[2].split(" ");
                        if (split.length == 2) {
                            label = split[0] + context.getString(R.string.btn_day) + split[1] + context.getString(R.string.tv_hour);
                        }
                    }
                } else if (2 == type) {
                    String date = key.substring(5);
                    // The index from MacUtils.getWeekdayIndex selects a name from the tv_week
                    // array, which is appended after the trimmed date with a space.
                    int weekday = MacUtils.getWeekdayIndex(key);
                    label = date + " " + context.getResources().getStringArray(R.array.tv_week)[weekday];
                }

                data2.add(new TrendData.XAndY(label, object.getIntValue(key)));
            }
        }
        return data2;
    }
}
