/*
 * Row model for a multi-type RecyclerView list: each instance carries a view-type constant, which
 * getItemType hands to the adapter library, plus display strings and an optional untyped payload.
 */
package com.dallarex.modulesmart.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @description: adapter 中多类型 item
 */
public class MultipleItem implements MultiItemEntity {

    /**
     * View-type values; they must stay distinct, since getItemType is the only field that tells
     * one kind of row from another.
     */
    public static final int VIEW_TYPE_CONDITION_LABEL = 17;
    public static final int VIEW_TYPE_CONDITION = 18;
    public static final int VIEW_TYPE_ADD_CONDITION = 19;
    public static final int VIEW_TYPE_EXECUTE_TASKS_LABEL = 20;
    public static final int VIEW_TYPE_EXECUTE_TASKS = 21;
    public static final int VIEW_TYPE_ADD_TASKS = 22;


    private String title;
    private String attachment;

    private String content;
    private int itemType;

    /**
     * Untyped payload; readers must cast it back to whatever type the writer stored.
     */
    private Object object;

    public MultipleItem(int itemType, String title, String content, String attachment) {
        this.title = title;
        this.content = content;
        this.itemType = itemType;
        this.attachment = attachment;
    }

    /**
     * Leaves attachment null.
     */
    public MultipleItem(int itemType, String title, String content) {
        this.title = title;
        this.content = content;
        this.itemType = itemType;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getAttachment() {
        return attachment;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Leaves itemType at 0, which matches none of the constants above until setItemType is called.
     */
    public MultipleItem() {
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Omits attachment and object.
     */
    @Override
    public String toString() {
        return "MultipleItem{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", itemType=" + itemType +
                '}';
    }
}
