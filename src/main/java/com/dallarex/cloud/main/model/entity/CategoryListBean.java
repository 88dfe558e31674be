/*
 * Carries the queryCategoryList response, reusing HouseDetailBean's image and data entry types so
 * both endpoints feed the same list shapes; imglist and data match the JSON keys.
 */
package com.dallarex.cloud.main.model.entity;

import java.util.List;

public class CategoryListBean {

    private List<HouseDetailBean.ImgListBean> imglist;
    private List<HouseDetailBean.DataBean> data;

    public void setImglist(List<HouseDetailBean.ImgListBean> imglist) {
        this.imglist = imglist;
    }

    public List<HouseDetailBean.ImgListBean> getImglist() {
        return imglist;
    }

    public void setData(List<HouseDetailBean.DataBean> data) {
        this.data = data;
    }

    public List<HouseDetailBean.DataBean> getData() {
        return data;
    }
}
