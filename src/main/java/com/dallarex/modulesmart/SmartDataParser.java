/*
 * Turns smart-scene server data into display models. Icon lists get full image paths. A paged
 * journal JSON becomes a three-level tree of day, scene run and step entries for a multi-item
 * list. parseJournal reads a data array of objects whose keys are dates, each holding a JSON array
 * of runs; every run carries jsonLog, itself a JSON string of steps. getWeekDay turns a date key
 * into a Calendar weekday, which picks the day label.
 */
package com.dallarex.modulesmart;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulesmart.model.entity.SmartSceneIcon;
import com.dallarex.modulesmart.model.entity.journal.Journal;
import com.dallarex.modulesmart.model.entity.journal.JournalBean;
import com.dallarex.modulesmart.model.entity.journal.JournalData;
import com.dallarex.modulesmart.model.entity.journal.JournalOneData;
import com.dallarex.modulesmart.model.entity.journal.JournalThreeContent;
import com.dallarex.modulesmart.model.entity.journal.JournalTwoTitle;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Smart相关的数据解析类
 */

public class SmartDataParser {

    /**
     * 获取完整的图标路径
     */
    public static List<SmartSceneIcon.IconBean> resolveIconPaths(SmartSceneIcon dataBean) {
        // Rewrites each icon value in place and returns the same list; with imagePath "P/" and
        // value "a.png" the value becomes "P/android/drawable-xxhdpi/a.png", so imagePath must end
        // with a separator.
        String imagePath = dataBean.getImagePath();
        List<SmartSceneIcon.IconBean> icons = dataBean.getList();
        for (SmartSceneIcon.IconBean icon : icons) {
            icon.setValue(imagePath + "android/drawable-xxhdpi/" + icon.getValue());
        }
        return icons;
    }

    public static JournalData parseJournal(Context context, String[] weekString, String body) {

        // Run and step times are shown as 24-hour hour:minute in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        JSONObject jsonObject = JSON.parseObject(body);
        JSONArray array = jsonObject.getJSONArray("data");
        // fastjson's getIntValue yields 0 when a paging key is absent.
        int pageNum = jsonObject.getIntValue("pageNum");
        int totalCount = jsonObject.getIntValue("totalCount");
        int totalPage = jsonObject.getIntValue("totalPage");
        int size = array.size();
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            JSONObject array1 = array.getJSONObject(i);
            // Each key is a "yyyy-MM-dd" date; an object with several keys yields several day
            // groups, in key set order.
            Set<String> keys = array1.keySet();
            for (String key : keys) {
                JournalBean bean = new JournalBean();
                List<JournalBean.Journal> journalList =
                    JSON.parseArray(array1.getString(key), JournalBean.Journal.class);
                bean.setJournalList(journalList);
                bean.setDate(key);
                bean.setWeek(getWeekDay(key));
                // Calendar.SUNDAY is 1 and SATURDAY is 7, so weekString[0] labels Sunday and
                // weekString needs at least seven entries.
                JournalOneData data = new JournalOneData(weekString[getWeekDay(key) - 1], key);
                int size2 = journalList.size();
                for (int j = 0; j < size2; j++) {
                    JournalBean.Journal journal = journalList.get(j);
                    // logTime is taken as epoch milliseconds.
                    Date date1 = new Date(journal.getLogTime());
                    // A result of 1 means success, 2 partial success, and any other value failure;
                    // only 1 sets the title's success flag.
                    String status = context.getString(R.string.tv_execute_failure);
                    if (journal.getResult() == 1) {
                        status = context.getString(R.string.tv_execute_success);
                    } else if (journal.getResult() == 2) {
                        status = context.getString(R.string.tv_execute_part_success);
                    }
                    JournalTwoTitle twoTitle = new JournalTwoTitle(journal.getScName(),
                        sdf.format(date1) + " " + status, journal.getResult() == 1);
                    // The run's jsonLog is parsed separately, and each step becomes a child
                    // showing its own time and success text.
                    List<Journal> journals = JSON.parseArray(journal.getJsonLog(), Journal.class);
                    int size1 = journals.size();
                    for (int z = 0; z < size1; z++) {
                        Journal journal1 = journals.get(z);
                        String s1 = context.getString(R.string.tv_execute_failure);
                        if (journal1.isSuccess()) {
                            s1 = context.getString(R.string.tv_execute_success);
                        }
                        Date date = new Date(journal1.getTime());
                        JournalThreeContent threeContent = new JournalThreeContent(journal1.getName(),
                            sdf.format(date) + " " + s1, journal1.isSuccess());
                        twoTitle.addSubItem(threeContent);
                    }
                    // Marks the last run listed under each day.
                    twoTitle.setLast(j == size2 - 1);
                    data.addSubItem(twoTitle);
                }
                res.add(data);
            }
        }
        // The paging values are passed through unchanged alongside the built tree.
        JournalData data = new JournalData();
        data.setData(res);
        data.setPageNum(pageNum);
        data.setTotalCount(totalCount);
        data.setTotalPage(totalPage);
        return data;
    }

    /**
     * 获取某天在一星期中属于星期几
     */
    private static int getWeekDay(String date) {
        // Returns 1 for Sunday through 7 for Saturday. If the date fails to parse, the calendar
        // keeps the current time, so today's weekday is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
