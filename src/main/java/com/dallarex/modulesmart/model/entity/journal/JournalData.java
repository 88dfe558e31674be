/*
 * Carries one page of the scene log: the rows as MultiItemEntity objects for a multi-type list,
 * plus the page number and the page totals.
 */
package com.dallarex.modulesmart.model.entity.journal;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

/**
 * One page of the scene log: day groups (JournalOneData) and the paging counts.
 */
public class JournalData {
    /**
     * The list is typed as MultiItemEntity, so rows of different kinds can share it.
     */
    private ArrayList<MultiItemEntity> data;
    private int pageNum;
    private int totalCount;
    private int totalPage;

    public ArrayList<MultiItemEntity> getData() {
        return data;
    }

    public void setData(ArrayList<MultiItemEntity> data) {
        this.data = data;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * totalCount has a setter but no getter. Only pageNum and totalPage can be read back.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
