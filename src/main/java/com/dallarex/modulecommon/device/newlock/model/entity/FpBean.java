/*
 * Mutable fingerprint record with index, nickname and creation time, filled through setters. Until
 * a setter runs, the number fields stay 0 and the nickname stays null.
 */
package com.dallarex.modulecommon.device.newlock.model.entity;

/**
 * 服务器保存的指纹信息
 */
public class FpBean {

    private int index;
    private String nickName;
    private long createTime;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
