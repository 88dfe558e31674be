/*
 * Holds a list of CurtainTimeBean timers together with a list of Integer indexes, the same pair
 * that CurtainTimeListView.onMergeResult takes, so both can move as one object. The constructor
 * and setters keep the given list references without copying them.
 */
package com.dallarex.modulecommon.device.curtain.model.entity;

import java.util.List;

public class CurtainMergeTimeAndIndex {
    private List<CurtainTimeBean> timeBeanList;
    private List<Integer> timeIndexList;

    public CurtainMergeTimeAndIndex(List<CurtainTimeBean> timeBeanList, List<Integer> timeIndexList) {
        this.timeBeanList = timeBeanList;
        this.timeIndexList = timeIndexList;
    }

    /**
     * Leaves both lists null until the setters run.
     */
    public CurtainMergeTimeAndIndex() {
    }

    public List<CurtainTimeBean> getTimeBeanList() {
        return timeBeanList;
    }

    public void setTimeBeanList(List<CurtainTimeBean> timeBeanList) {
        this.timeBeanList = timeBeanList;
    }

    public List<Integer> getTimeIndexList() {
        return timeIndexList;
    }

    public void setTimeIndexList(List<Integer> timeIndexList) {
        this.timeIndexList = timeIndexList;
    }
}
