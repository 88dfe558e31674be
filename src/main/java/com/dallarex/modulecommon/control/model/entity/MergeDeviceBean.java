/*
 * Holds two device-entry lists side by side, one for bound nodes and one for all devices, set
 * together by the constructor and replaceable through setters. The lists are kept by reference
 * rather than copied, so changes made through a getter's result show up in this bean.
 */
package com.dallarex.modulecommon.control.model.entity;

import java.util.List;

public class MergeDeviceBean {
    private List<HomeDataBean.CategoryBean.DatalistBean> bindNodeList;
    private List<HomeDataBean.CategoryBean.DatalistBean> allDeviceList;

    public MergeDeviceBean(List<HomeDataBean.CategoryBean.DatalistBean> bindNodeList, List<HomeDataBean.CategoryBean.DatalistBean> allDeviceList) {
        this.bindNodeList = bindNodeList;
        this.allDeviceList = allDeviceList;
    }

    public List<HomeDataBean.CategoryBean.DatalistBean> getBindNodeList() {
        return bindNodeList;
    }

    public void setBindNodeList(List<HomeDataBean.CategoryBean.DatalistBean> bindNodeList) {
        this.bindNodeList = bindNodeList;
    }

    public List<HomeDataBean.CategoryBean.DatalistBean> getAllDeviceList() {
        return allDeviceList;
    }

    public void setAllDeviceList(List<HomeDataBean.CategoryBean.DatalistBean> allDeviceList) {
        this.allDeviceList = allDeviceList;
    }

    @Override
    public String toString() {
        // Output relies on each list's own toString, so a null list prints as the text null.
        return "MergeDeviceBean{" +
                "bindNodeList=" + bindNodeList +
                ", allDeviceList=" + allDeviceList +
                '}';
    }
}
