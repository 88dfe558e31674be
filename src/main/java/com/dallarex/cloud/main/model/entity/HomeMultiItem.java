/*
 * Immutable row wrapper whose item type picks the adapter layout. The payload is untyped:
 * HomeFragment passes the weather object, possibly null, for 17, a category bean for 18 and 19,
 * and null for 20.
 */
package com.dallarex.cloud.main.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One home-list row: 17 weather/voice, 18 usual scenes, 19 a device category, 20 no devices.
 */
public class HomeMultiItem implements MultiItemEntity {

    private final int itemType;
    private final String title;
    private final Object object;

    public HomeMultiItem(int itemType, String title, Object object) {
        this.itemType = itemType;
        this.title = title;
        this.object = object;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public Object getObject() {
        return object;
    }
}
