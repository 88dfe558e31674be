/*
 * Wraps ProductBean for a sectioned list adapter: header rows carry only a title, so getData
 * returns null for them, while content rows keep their product.
 */
package com.dallarex.cloud.main.model.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class AddDeviceSection extends SectionEntity<AddDeviceBean.ProductBean> {

    private AddDeviceBean.ProductBean mProductBean;

    public AddDeviceSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public AddDeviceSection(AddDeviceBean.ProductBean t) {
        super(t);
        mProductBean = t;
    }

    public AddDeviceBean.ProductBean getData() {
        return mProductBean;
    }
}
