/*
 * Wraps a FeedBackDeviceBean as either a header row with a title or an item row, for a sectioned
 * list adapter.
 */
package com.dallarex.moduleme.model.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 反馈类型列表的一行：标题或设备
 */
public class FeedBackTypeSection extends SectionEntity<FeedBackDeviceBean> {

    public FeedBackTypeSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public FeedBackTypeSection(FeedBackDeviceBean t) {
        super(t);
    }
}
