/*
 * Holds one page of meter history: the page number, the total page count and that page's entries;
 * the counters default to 0 and the list to null until set.
 */
package com.dallarex.modulecommon.device.meter.model.entity;

import java.util.List;

/**
 * 水表历史数据分页结果
 */
public class WaterHistoryData {

    private int page;
    private int totalPage;
    private List<UltrasonicWaterMeterResult> data;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<UltrasonicWaterMeterResult> getData() {
        return data;
    }

    public void setData(List<UltrasonicWaterMeterResult> data) {
        this.data = data;
    }
}
