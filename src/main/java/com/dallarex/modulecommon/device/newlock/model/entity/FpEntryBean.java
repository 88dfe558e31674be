/*
 * Both values are fixed by the constructor and there are no setters, so each outcome needs a new
 * instance.
 */
package com.dallarex.modulecommon.device.newlock.model.entity;

/**
 * 门锁指纹录入/删除结果：是否成功及指纹序号
 */
public class FpEntryBean {

    private boolean success;
    private int id;

    public FpEntryBean(boolean success, int id) {
        this.success = success;
        this.id = id;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getId() {
        return id;
    }
}
