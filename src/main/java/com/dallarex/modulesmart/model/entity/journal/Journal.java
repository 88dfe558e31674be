/*
 * Plain holder of one logged step with a name, a long time and a success flag. It is a separate
 * class from the nested JournalBean.Journal, which describes a whole scene run, so imports must
 * pick the right one.
 */
package com.dallarex.modulesmart.model.entity.journal;

/**
 * One step of a logged scene run.
 */
public class Journal {
    private String name;
    private long time;
    private boolean success;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
