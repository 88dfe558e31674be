/*
 * Time condition of a scene. Its modify flag is kept out of the JSON in both directions, but
 * because it is not transient it still goes through Java serialization.
 */
package com.dallarex.modulesmart.model.entity.smart;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * @describe 定时条件: time "HH:mm", repeat bit0 Monday ... bit6 Sunday
 */
public class TimeIfJsonBean implements Serializable {
    private String time;
    /**
     * Example: Monday and Wednesday give bit0 + bit2 = 1 + 4 = 5, and all seven days give 127.
     */
    private int repeat;
    /**
     * Editor flag only, never sent.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean modify;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }
}
