/*
 * Orders AreaBean entries by their sort letter: "@" sorts first, "#" sorts last, and every other
 * letter sorts by String.compareTo.
 */
package com.dallarex.cloud.pinyin;

import android.text.TextUtils;

import com.dallarex.cloud.login.model.entity.AreaBean;

import java.util.Comparator;

public class AreaComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // This is a raw Comparator, so any argument that is not an AreaBean throws
        // ClassCastException at these casts.
        AreaBean areaBean1 = (AreaBean) o1;
        AreaBean areaBean2 = (AreaBean) o2;
        return compareSortLetters(areaBean1, areaBean2);
    }

    public int compareSortLetters(AreaBean areaBean1, AreaBean areaBean2) {
        // 按首字母排序，"@"排在最前，"#"排在最后
        if (TextUtils.equals(areaBean1.getSortLetters(), areaBean2.getSortLetters())) {
            return 0;
        } else if (TextUtils.equals(areaBean1.getSortLetters(), "@") || TextUtils.equals(areaBean2.getSortLetters(), "#")) {
            return -1;
        } else if (TextUtils.equals(areaBean1.getSortLetters(), "#") || TextUtils.equals(areaBean2.getSortLetters(), "@")) {
            return 1;
        } else {
            return areaBean1.getSortLetters().compareTo(areaBean2.getSortLetters());
        }
    }
}
