package com.dallarex.modulesmart.model.entity.journal;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A day of the log (row type 0); its sub items are the scene runs of that day (JournalTwoTitle).
 */
public class JournalOneData extends AbstractExpandableItem<Object> implements MultiItemEntity {
    private String week;
    private String month;

    public JournalOneData(String week, String month) {
        this.week = week;
        this.month = month;
    }

    public String getWeek() {
        return week;
    }

    /**
     * The day as "yyyy-MM-dd".
     */
    public String getMonth() {
        return month;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
