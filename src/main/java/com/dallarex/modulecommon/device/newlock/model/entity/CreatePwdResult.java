/*
 * Immutable result of creating a lock password: a success flag and the index the lock assigned,
 * both fixed by the constructor.
 */
package com.dallarex.modulecommon.device.newlock.model.entity;

/**
 * 门锁新建密码结果：是否成功及密码序号
 */
public class CreatePwdResult {

    private boolean success;
    private int index;

    public CreatePwdResult(boolean success, int index) {
        this.success = success;
        this.index = index;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getIndex() {
        return index;
    }
}
