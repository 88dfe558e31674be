/*
 * Task bean that waits before the next actions, holding a type string and a whole number of
 * seconds. Because second is an int, it reads 0 when never set.
 */
package com.dallarex.modulesmart.model.entity.smart;

import java.io.Serializable;

/**
 * @describe 执行操作前延时 (seconds)
 */
public class DelayTimeRunBean implements Serializable {
    private String type;
    private int second;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
