/*
 * Immutable lock password entry built in one constructor call, with no setters and no checks on
 * any argument.
 */
package com.dallarex.modulecommon.device.newlock.model.entity;

/**
 * 门锁密码：userId 为锁内的密码序号(删除时使用)
 */
public class PwdBean {

    private int userId;
    private String pwd;
    /**
     * The start and end of validity are kept as raw strings; nothing here parses them or checks
     * that start comes before end.
     */
    private String startTime;
    private String endTime;

    public PwdBean(int userId, String pwd, String startTime, String endTime) {
        this.userId = userId;
        this.pwd = pwd;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getPwd() {
        return pwd;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
