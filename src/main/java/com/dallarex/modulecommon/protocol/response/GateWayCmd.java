/*
 * Builds the messages sent to a gateway in two forms. The search-end and OTA commands are
 * '%'-separated text framed by Cmd and End. All the others are JSON objects put together by string
 * concatenation, with action at the top level and, except for Search, a devno beside it. The
 * byte[] methods encode with the platform default charset through String.getBytes(), while the
 * String methods leave encoding to the caller. No method keeps any state.
 */
package com.dallarex.modulecommon.protocol.response;

public class GateWayCmd {
    /**
     * @return 搜索指令的Bytes
     */
    public static byte[] searchEndBytes() {
        return "Cmd%Search%End".getBytes();
    }

    /**
     * @param url OTA链接
     * @return OTA启动指令
     */
    public static byte[] otaBytes(String url) {
        // The url sits between the OTA marker and End, so for a url u the text sent is
        // Cmd%OTA%u%End.
        return ("Cmd%OTA%" + url
                .concat("%End")).getBytes();
    }

    /**
     * @param hostName 后台的地址
     * @param url      后台地址
     * @param zoneId   当前所在时区
     * @param zoneName 时区名字
     * @return 查询指令的字节流
     */
    public static byte[] searchBytes(String hostName,
                                     String url,
                                     String zoneId,
                                     String zoneName) {
        // Unlike the other JSON messages, Search carries no devno. Host name, url and both
        // time-zone values are all nested under data as quoted strings.
        return ("{" +
                "\"action\":\"Search\"," +
                "\"data\":{" +
                "\"hostName\":\"" + hostName + "\"," +
                "\"url\":\"" + url + "\"," +
                "\"zoneId\":\"" + zoneId + "\"," +
                "\"zoneName\":\"" + zoneName + "\"" +
                "}" +
                "}").getBytes();
    }

    /**
     * @param devNo 设备号
     * @return 查询开关状态的指令
     */
    public static String getSwitchStatusCmd(String devNo) {
        return "{" +
                "\"devno\":\"" + devNo + "\"," +
                "\"action\":\"GetSwitchStatus\"" +
                "}";
    }

    /**
     * @param up    是否为打开的指令
     * @param devNo 设备号
     * @param index 操作开关的index
     * @return 打开或关闭开关需要发送的指令
     */
    public static String switchCmd(boolean up, String devNo, int index) {
        // The two branches differ only in the action: Open for true, Close for false. switchIndex
        // is written as an unquoted JSON number, so index 2 gives "switchIndex":2.
        if (up) {
            return "{" +
                    "\"devno\":\"" + devNo + "\"," +
                    "\"action\":\"Open\"," +
                    "\"data\":{" +
                    "\"switchIndex\":" + index +
                    "}" +
                    "}";
        } else {
            return "{" +
                    "\"devno\":\"" + devNo + "\"," +
                    "\"action\":\"Close\"," +
                    "\"data\":{" +
                    "\"switchIndex\":" + index +
                    "}" +
                    "}";
        }
    }

    /**
     * @param devNo    设备号
     * @param zoneId   当前所在时区id
     * @param zoneName 时区名字
     * @return 设置时区用的指令
     */
    public static String timeZoneCmd(String devNo, String zoneId, String zoneName) {
        // The time-zone id and name go as two separate quoted strings under data, the same pair
        // that the Search message carries.
        return "{" +
                "\"devno\":\"" + devNo + "\"," +
                "\"action\":\"SetTimeZone\"," +
                "\"data\":{" +
                "\"zoneId\":\"" + zoneId + "\"," +
                "\"zoneName\":\"" + zoneName + "\"" +
                "}" +
                "}";
    }

    /**
     * @param devNo       设备号
     * @param switchIndex 操作开关的index
     * @param active      操作开关的状态
     * @param sec         操作开关的时间
     * @return 延时指令
     */
    public static String setDelayTimeCmd(String devNo, int switchIndex, boolean active, int sec) {
        // The top-level action is DelayTime in both branches. The Open or Close to carry out when
        // the delay ends goes in a second action key nested inside data, next to sec.
        if (active) {
            return "{" +
                    "\"devno\":\"" + devNo + "\"," +
                    "\"action\":\"DelayTime\"," +
                    "\"data\":{" +
                    "\"switchIndex\":" + switchIndex + "," +
                    "\"action\":\"Open\"," +
                    "\"sec\":" + sec +
                    "}" +
                    "}";
        } else {
            return "{" +
                    "\"devno\":\"" + devNo + "\"," +
                    "\"action\":\"DelayTime\"," +
                    "\"data\":{" +
                    "\"switchIndex\":" + switchIndex + "," +
                    "\"action\":\"Close\"," +
                    "\"sec\":" + sec +
                    "}" +
                    "}";
        }
    }

    /**
     * @param devNo       设备号
     * @param switchIndex 开关的index
     * @return 延时查询指令
     */
    public static String getDelayTimeCmd(String devNo, int switchIndex) {
        // Uses GetDelayTime, the action name that GateWayResponseParser.parseDelayTimes accepts in
        // a reply; in that reply, data is an array rather than an object.
        return "{" +
                "\"devno\":\"" + devNo + "\"," +
                "\"action\":\"GetDelayTime\"," +
                "\"data\":{" +
                "\"switchIndex\":" + switchIndex +
                "}" +
                "}";
    }

    /**
     * @param devNo 设备号
     * @return 查询设备电量的指令
     */
    public static String getDevPowerCmd(String devNo) {
        return "{" +
                "\"devno\":\"" + devNo + "\"," +
                "\"action\":\"GetDevPower\"" +
                "}";
    }

}
