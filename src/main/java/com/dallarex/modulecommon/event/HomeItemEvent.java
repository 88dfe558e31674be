package com.dallarex.modulecommon.event;

import com.dallarex.modulecommon.control.model.entity.HomeDataBean;

/**
 * Wraps one home-screen data item so it can be passed as an event. The no-argument constructor
 * leaves that item null.
 */
public class HomeItemEvent {
    private HomeDataBean.CategoryBean.DatalistBean datalistBean;

    public HomeDataBean.CategoryBean.DatalistBean getDatalistBean() {
        return this.datalistBean;
    }

    public HomeItemEvent(HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        this.datalistBean = datalistBean;
    }

    public HomeItemEvent() {
    }
}
