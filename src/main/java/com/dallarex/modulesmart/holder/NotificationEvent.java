package com.dallarex.modulesmart.holder;

import com.dallarex.modulesmart.model.entity.smart.NotificationRunBean;

/**
 * Pairs a NotificationRunBean with its task index; replace tells whether the task at index is
 * replaced or a new one added.
 */
public class NotificationEvent {

    private NotificationRunBean run;
    private int index;
    private boolean replace;

    public NotificationEvent(NotificationRunBean run, int index, boolean replace) {
        this.run = run;
        this.index = index;
        this.replace = replace;
    }

    public NotificationRunBean getRun() {
        return run;
    }

    public int getIndex() {
        return index;
    }

    public boolean isReplace() {
        return replace;
    }
}
