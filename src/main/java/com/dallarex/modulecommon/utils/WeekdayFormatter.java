/*
 * Builds the display text for a set of repeat days, where each entry from 1 to 7 stands for Monday
 * to Sunday.
 */
package com.dallarex.modulecommon.utils;

import android.content.Context;

import com.dallarex.modulecommon.R;

import java.util.List;

/**
 * 定时重复日期的显示文字
 */
public class WeekdayFormatter {


    private static int[] weekdayResId = {
            R.string.tv_mon,
            R.string.tv_tues,
            R.string.tv_wed,
            R.string.tv_thurs,
            R.string.tv_fri,
            R.string.tv_sat,
            R.string.tv_sun,
    };

    public static String formatRepeatDays(Context context, List<Integer> datas) {
        String retStr = "";
        // Seven entries mean every day, checked by count alone; five entries holding 1 to 5 mean
        // workdays; exactly 6 and 7 mean weekend; an empty list means run once.
        if (datas.size() == 7) {
            retStr = context.getString(R.string.tv_every_day);
        } else if (datas.size() == 5 && datas.contains(1) && datas.contains(2) && datas.contains(3)
                && datas.contains(4) && datas.contains(5)) {
            retStr = context.getString(R.string.tv_workday);
        } else if (datas.size() == 2 && datas.contains(6) && datas.contains(7)) {
            retStr = context.getString(R.string.tv_weekend);
        } else if (datas.size() == 0) {
            retStr = context.getString(R.string.tv_execute_once);
        } else {
            for (int i = 0; i < datas.size(); i++) {
                if (i == datas.size() - 1) {
                    // The value minus one indexes weekdayResId, so [1, 3] gives Monday's and
                    // Wednesday's names joined by "、" in list order; a value outside 1 to 7
                    // throws.
                    retStr += context.getString(weekdayResId[datas.get(i) - 1]);
                } else {
                    retStr += context.getString(weekdayResId[datas.get(i) - 1]) + "、";
                }
            }
        }
        return retStr;
    }
}
