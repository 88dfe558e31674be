/*
 * Read-only pair of a TimeIfJsonBean and an index, both fixed at construction; the constructor
 * takes the bean first and the index second.
 */
package com.dallarex.modulesmart.holder;

import com.dallarex.modulesmart.model.entity.smart.TimeIfJsonBean;

public class TimeIfHolder {

    private TimeIfJsonBean timeIfBean;
    private int index;

    public TimeIfHolder(TimeIfJsonBean timeIfBean, int index) {
        this.timeIfBean = timeIfBean;
        this.index = index;
    }

    public TimeIfJsonBean getTimeIf() {
        return timeIfBean;
    }

    public int getIndex() {
        return index;
    }


}
