/*
 * Builds the request body for a scene: its type, name and icon, a list of conditions, a list of
 * tasks and the valid-time settings. Each nested entry wraps one condition or task with a type, a
 * sorting value and a device id. The concrete bean goes into an Object field, so fastjson writes
 * whichever bean was set under where or run.
 */
package com.dallarex.modulesmart.model.entity.smart;

import java.util.List;

/**
 * @describe 提交的情景: type 1 手动, 2 全部满足, 3 任意满足; sent as the json field of update_scenes_v2
 */
public class SmartScene {
    private int type;
    private String name;
    private String icon;
    /**
     * Entries are written in list order, and each one also carries its own sorting value.
     */
    private List<IfWhereBean> ifWhere;
    private List<ThenWhereBean> thenWhere;
    private ValidTimeBean validTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<IfWhereBean> getIfWhere() {
        return ifWhere;
    }

    public void setIfWhere(List<IfWhereBean> ifWhere) {
        this.ifWhere = ifWhere;
    }

    public List<ThenWhereBean> getThenWhere() {
        return thenWhere;
    }

    public void setThenWhere(List<ThenWhereBean> thenWhere) {
        this.thenWhere = thenWhere;
    }

    public ValidTimeBean getValidTime() {
        return validTime;
    }

    public void setValidTime(ValidTimeBean validTime) {
        this.validTime = validTime;
    }

    /**
     * One condition: type 1 time (where is a TimeIfJsonBean), 2 device (a DeviceIfJsonBean).
     */
    public static class IfWhereBean {
        /**
         * Keep type in step with the class of the bean placed in where.
         */
        private int type;
        private int sorting;
        /**
         * devId is an int, so a condition that never sets it is sent as 0.
         */
        private int devId;
        /**
         * Typed as Object so either condition bean fits. fastjson writes it from its runtime
         * class. When fastjson parses JSON into this field, however, it yields a JSONObject rather
         * than the bean, so readers must convert it.
         */
        private Object where;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSorting() {
            return sorting;
        }

        public void setSorting(int sorting) {
            this.sorting = sorting;
        }

        public int getDevId() {
            return devId;
        }

        public void setDevId(int devId) {
            this.devId = devId;
        }

        public Object getWhere() {
            return where;
        }

        public void setWhere(Object where) {
            this.where = where;
        }
    }

    /**
     * One task, type as SmartSceneBean.ActThenBean.RUN_TYPE_*.
     */
    public static class ThenWhereBean {
        private int type;
        private int sorting;
        private int devId;
        /**
         * Like where, run holds any task bean as an Object and parses back as a JSONObject.
         */
        private Object run;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSorting() {
            return sorting;
        }

        public void setSorting(int sorting) {
            this.sorting = sorting;
        }

        public int getDevId() {
            return devId;
        }

        public void setDevId(int devId) {
            this.devId = devId;
        }

        public Object getRun() {
            return run;
        }

        public void setRun(Object run) {
            this.run = run;
        }
    }

    /**
     * Valid-time settings: an int repeat plus start and end times kept as strings, which are sent
     * as given without parsing here.
     */
    public static class ValidTimeBean {
        private int repeat;
        private String startTime;
        private String endTime;

        public int getRepeat() {
            return repeat;
        }

        public void setRepeat(int repeat) {
            this.repeat = repeat;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
