/*
 * Describes one smart scene as exchanged in JSON: scene-level settings, a list of conditions under
 * act_if and a list of actions under act_then, each modelled by a nested static class. scType
 * picks how the conditions combine, using the TRIGGER_TYPE constants. Each ActIfBean's scifType
 * picks a time or a device condition, and each ActThenBean's scthType picks one of five action
 * kinds. The beans do no validation, so any int is accepted in these type fields, and the detail
 * payloads of conditions and actions are kept as untyped Objects for callers to interpret.
 */
package com.dallarex.modulesmart.model.entity.smart;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 智能情景及其条件与执行项
 */
public class SmartSceneBean implements Serializable {
    /**
     * Values for scType; nothing in this class checks that scType holds one of them, so other
     * values pass through unchanged.
     */
    public static final int TRIGGER_TYPE_MANUAL = 1;//手动触发
    public static final int TRIGGER_TYPE_AND_AUTO = 2;//自动全满足执行
    public static final int TRIGGER_TYPE_OR_AUTO = 3;//自动满足任意一条执行

    /**
     * Status is stored as an int, not a boolean, and the class defines no constants for its
     * values.
     */
    private int scStatus;//是否启用
    private String scUptime;
    /**
     * Start and end times are kept as raw strings; no format is parsed or checked here.
     */
    private String scStartTime;//开始时间
    private String scEndTime;//结束时间
    /**
     * Repeat period is an int with no constants defined here, so its encoding is known only to the
     * code that reads it.
     */
    private int scRepeat;//执行周期
    private int scOperator;
    private String scName;//情景名
    private int scResult;//判断条件
    private int scType;//情景类型 1 手动触发，2 自动全满足执行，3 自动满足任意一条执行
    private int scUserId;
    private int scId;
    private String scIcon;//情景图标
    /**
     * fastjson reads and writes this list under the key act_if rather than actIfBeanList. A
     * missing key leaves it null, so callers should expect null as well as an empty list.
     */
    @JSONField(name = "act_if")//条件响应
    private List<ActIfBean> actIfBeanList;
    /**
     * Mapped to the key act_then in the same way; scthSorting on each entry carries its position.
     */
    @JSONField(name = "act_then")//执行响应
    private List<ActThenBean> actThenBeanList;

    public int getScStatus() {
        return scStatus;
    }

    public void setScStatus(int scStatus) {
        this.scStatus = scStatus;
    }

    public String getScUptime() {
        return scUptime;
    }

    public void setScUptime(String scUptime) {
        this.scUptime = scUptime;
    }

    public String getScEndTime() {
        return scEndTime;
    }

    public void setScEndTime(String scEndTime) {
        this.scEndTime = scEndTime;
    }

    public int getScRepeat() {
        return scRepeat;
    }

    public void setScRepeat(int scRepeat) {
        this.scRepeat = scRepeat;
    }

    public int getScOperator() {
        return scOperator;
    }

    public void setScOperator(int scOperator) {
        this.scOperator = scOperator;
    }

    public String getScName() {
        return scName;
    }

    public void setScName(String scName) {
        this.scName = scName;
    }

    public int getScResult() {
        return scResult;
    }

    public void setScResult(int scResult) {
        this.scResult = scResult;
    }

    public int getScType() {
        return scType;
    }

    public void setScType(int scType) {
        this.scType = scType;
    }

    public String getScStartTime() {
        return scStartTime;
    }

    public void setScStartTime(String scStartTime) {
        this.scStartTime = scStartTime;
    }

    public int getScUserId() {
        return scUserId;
    }

    public void setScUserId(int scUserId) {
        this.scUserId = scUserId;
    }

    public int getScId() {
        return scId;
    }

    public void setScId(int scId) {
        this.scId = scId;
    }

    public String getScIcon() {
        return scIcon;
    }

    public void setScIcon(String scIcon) {
        this.scIcon = scIcon;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean.
     */
    public List<ActIfBean> getActIfBeanList() {
        return actIfBeanList;
    }

    /**
     * Stores the given reference, so later edits to the caller's list show up here.
     */
    public void setActIfBeanList(List<ActIfBean> actIfBeanList) {
        this.actIfBeanList = actIfBeanList;
    }

    public List<ActThenBean> getActThenBeanList() {
        return actThenBeanList;
    }

    public void setActThenBeanList(List<ActThenBean> actThenBeanList) {
        this.actThenBeanList = actThenBeanList;
    }

    /**
     * Includes both nested lists, whose entries print through their own toString, so output grows
     * with the number of conditions and actions.
     */
    @Override
    public String toString() {
        return "SmartSceneBean{" +
                "scStatus=" + scStatus +
                ", scUptime='" + scUptime + '\'' +
                ", scStartTime='" + scStartTime + '\'' +
                ", scEndTime='" + scEndTime + '\'' +
                ", scRepeat=" + scRepeat +
                ", scOperator=" + scOperator +
                ", scName='" + scName + '\'' +
                ", scResult=" + scResult +
                ", scType=" + scType +
                ", scUserId=" + scUserId +
                ", scId=" + scId +
                ", scIcon='" + scIcon + '\'' +
                ", actIfBeanList=" + actIfBeanList +
                ", actThenBeanList=" + actThenBeanList +
                '}';
    }


    /**
     * One condition of a scene, held in the act_if list. scifType takes the values given by
     * IF_TYPE_TIME and IF_TYPE_DEVICE, though any int is stored. The condition's details sit in
     * scifJsonWhere, and scifSorting gives its position among the scene's conditions.
     */
    public static class ActIfBean implements Serializable {
        public static final int IF_TYPE_TIME = 1;//时间
        public static final int IF_TYPE_DEVICE = 2;//设备
        /**
         * Declared as Object so whatever JSON value arrives is kept without a fixed schema; with
         * fastjson, a JSON object typically arrives as a JSONObject. Readers must check its type
         * before casting.
         */
        private Object scifJsonWhere;
        private int scifType;//执行条件 1 时间 2 设备
        private int scifUserId;
        private int scifId;
        private int scifSceId;
        private int scifDevId;
        /**
         * Read from and written to the key udDevname, and deviceImg likewise uses udImage, so
         * these names differ between Java and JSON.
         */
        @JSONField(name = "udDevname")
        private String devName;
        @JSONField(name = "udImage")
        private String deviceImg;
        private String plPlaceName;
        private int scifSorting;//位置
        private String devno;//设备no
        private String transportType;//传输协议

        public void setDevno(String devno) {
            this.devno = devno;
        }

        public String getDevno() {
            return devno;
        }

        public void setTransportType(String transportType) {
            this.transportType = transportType;
        }

        public String getTransportType() {
            return transportType;
        }

        public String getDevName() {
            return devName;
        }

        public String getPlPlaceName() {
            return plPlaceName;
        }

        public void setPlPlaceName(String plPlaceName) {
            this.plPlaceName = plPlaceName;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public String getDeviceImg() {
            return deviceImg;
        }

        public void setDeviceImg(String deviceImg) {
            this.deviceImg = deviceImg;
        }


        public Object getScifJsonWhere() {
            return scifJsonWhere;
        }

        public void setScifJsonWhere(Object scifJsonWhere) {
            this.scifJsonWhere = scifJsonWhere;
        }

        public int getScifType() {
            return scifType;
        }

        public void setScifType(int scifType) {
            this.scifType = scifType;
        }

        public int getScifUserId() {
            return scifUserId;
        }

        public void setScifUserId(int scifUserId) {
            this.scifUserId = scifUserId;
        }

        public int getScifId() {
            return scifId;
        }

        public void setScifId(int scifId) {
            this.scifId = scifId;
        }

        public int getScifSceId() {
            return scifSceId;
        }

        public void setScifSceId(int scifSceId) {
            this.scifSceId = scifSceId;
        }

        public int getScifDevId() {
            return scifDevId;
        }

        public void setScifDevId(int scifDevId) {
            this.scifDevId = scifDevId;
        }

        public int getScifSorting() {
            return scifSorting;
        }

        public void setScifSorting(int scifSorting) {
            this.scifSorting = scifSorting;
        }


        /**
         * Prints the condition fields; devno and transportType are not part of the output.
         */
        @Override
        public String toString() {
            return "ActIfBean{" +
                    "scifJsonWhere=" + scifJsonWhere +
                    ", scifType=" + scifType +
                    ", scifUserId=" + scifUserId +
                    ", scifId=" + scifId +
                    ", scifSceId=" + scifSceId +
                    ", scifDevId=" + scifDevId +
                    ", devName='" + devName + '\'' +
                    ", deviceImg='" + deviceImg + '\'' +
                    ", plPlaceName='" + plPlaceName + '\'' +
                    ", scifSorting=" + scifSorting +
                    '}';
        }
    }

    /**
     * One action of a scene, held in the act_then list. scthType selects the action kind from the
     * five RUN_TYPE constants, scthJsonRun holds that action's untyped details, and scthSorting
     * gives its position. The device and place fields mirror those in ActIfBean, including the
     * udDevname and udImage key mappings.
     */
    public static class ActThenBean implements Serializable {
        /**
         * Values 1 to 5 for scthType; the class never checks scthType against them.
         */
        public static final int RUN_TYPE_EXECUTE_SMART = 1;//执行智能场景
        public static final int RUN_TYPE_ENABLE_SMART = 2;//启用智能场景
        public static final int RUN_TYPE_NOTIFICATION = 3;//通知
        public static final int RUN_TYPE_DELAY_TIME = 4;//执行操作前延时
        public static final int RUN_TYPE_SMART_DEVICE = 5;//智能设备执行
        /**
         * Untyped payload for the action whose shape depends on what the sender put in the JSON,
         * so readers should inspect it before casting, as with scifJsonWhere.
         */
        private Object scthJsonRun;
        private int scthSceId;
        private int scthDevId;
        private int scthId;
        /**
         * Same key mapping as in ActIfBean: udDevname here, and udImage for deviceImg.
         */
        @JSONField(name = "udDevname")
        private String devName;
        @JSONField(name = "udImage")
        private String deviceImg;
        private String plPlaceName;
        private int scthSorting;//位置
        private int scthType;//执行类型
        private int scthUserId;
        private String devno;//设备no
        private String transportType;//传输协议


        public void setDevno(String devno) {
            this.devno = devno;
        }

        public String getDevno() {
            return devno;
        }

        public void setTransportType(String transportType) {
            this.transportType = transportType;
        }

        public String getTransportType() {
            return transportType;
        }

        public String getDevName() {
            return devName;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public String getDeviceImg() {
            return deviceImg;
        }

        public void setDeviceImg(String deviceImg) {
            this.deviceImg = deviceImg;
        }

        public String getPlPlaceName() {
            return plPlaceName;
        }

        public void setPlPlaceName(String plPlaceName) {
            this.plPlaceName = plPlaceName;
        }

        public int getScthSceId() {
            return scthSceId;
        }

        public void setScthSceId(int scthSceId) {
            this.scthSceId = scthSceId;
        }

        public int getScthDevId() {
            return scthDevId;
        }

        public void setScthDevId(int scthDevId) {
            this.scthDevId = scthDevId;
        }

        public Object getScthJsonRun() {
            return scthJsonRun;
        }

        public void setScthJsonRun(Object scthJsonRun) {
            this.scthJsonRun = scthJsonRun;
        }

        public int getScthId() {
            return scthId;
        }

        public void setScthId(int scthId) {
            this.scthId = scthId;
        }


        public int getScthSorting() {
            return scthSorting;
        }

        public void setScthSorting(int scthSorting) {
            this.scthSorting = scthSorting;
        }

        public int getScthType() {
            return scthType;
        }

        public void setScthType(int scthType) {
            this.scthType = scthType;
        }

        public int getScthUserId() {
            return scthUserId;
        }

        public void setScthUserId(int scthUserId) {
            this.scthUserId = scthUserId;
        }

        /**
         * Like ActIfBean's toString, this leaves out devno and transportType.
         */
        @Override
        public String toString() {
            return "ActThenBean{" +
                    "scthJsonRun=" + scthJsonRun +
                    ", scthSceId=" + scthSceId +
                    ", scthDevId=" + scthDevId +
                    ", scthId=" + scthId +
                    ", scthSorting=" + scthSorting +
                    ", scthType=" + scthType +
                    ", scthUserId=" + scthUserId +
                    ", devName='" + devName + '\'' +
                    ", deviceImg='" + deviceImg + '\'' +
                    ", plPlaceName='" + plPlaceName + '\'' +
                    '}';
        }
    }
}
