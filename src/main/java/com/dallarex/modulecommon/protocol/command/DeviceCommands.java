/*
 * Builds JSON command strings for a device by string concatenation. Every result has devno and
 * action keys, and commands with parameters add a nested data object. The methods are independent
 * and keep no state.
 */
package com.dallarex.modulecommon.protocol.command;

/**
 * JSON 格式设备命令构建工具
 */
public class DeviceCommands {

    /**
     * devNo is inserted verbatim without escaping, so it must hold no quote or backslash for the
     * output to stay valid JSON; the same holds for devNo and mode in every method here.
     */
    public static String buildOpen(String devNo, int percent) {
        return "{\"devno\":\"" + devNo + "\",\"action\":\"Open\",\"data\":{\"percent\":" + percent + "}}";
    }

    public static String buildClose(String devNo, int percent) {
        return "{\"devno\":\"" + devNo + "\",\"action\":\"Close\",\"data\":{\"percent\":" + percent + "}}";
    }

    public static String buildStop(String devNo, int percent) {
        return "{\"devno\":\"" + devNo + "\",\"action\":\"Stop\",\"data\":{\"percent\":" + percent + "}}";
    }

    public static String buildGetStatus(String devNo) {
        return "{\"devno\":\"" + devNo + "\",\"action\":\"GetStatus\"}";
    }

    public static String buildDistance(String devNo, int percent) {
        return "{\"devno\":\"" + devNo + "\",\"action\":\"Distance\",\"data\":{\"percent\":" + percent + "}}";
    }

    /**
     * mode is written as a quoted string, whereas percent and the other numbers are written bare.
     */
    public static String buildSetMode(String devNo, String mode) {
        return "{\"devno\":\"" + devNo + "\",\"action\":\"SetMode\",\"data\":{\"mode\":\"" + mode + "\"}}";
    }

    public static String buildGetTime(String devNo) {
        return "{\"devno\":\"" + devNo + "\",\"action\":\"GetTime\"}";
    }

    /**
     * Fields appear in the order percent, timeIndex, repeat, hour, min, timeType, all as bare
     * integers.
     */
    public static String buildCfgTime(String devNo, int percent, int timeIndex, int repeat, int hour, int min, int timeType) {
        return "{\"devno\":\"" + devNo + "\",\"action\":\"CfgTime\",\"data\":{\"percent\":" + percent
                + ",\"timeIndex\":" + timeIndex + ",\"repeat\":" + repeat
                + ",\"hour\":" + hour + ",\"min\":" + min + ",\"timeType\":" + timeType + "}}";
    }

    public static String buildGetDelayTime(String devNo) {
        return "{\"devno\":\"" + devNo + "\",\"action\":\"GetDelayTime\"}";
    }

    /**
     * The nested data repeats an action key holding Open or Close. For example,
     * buildDelayTime("d1", 50, true, 30) gives
     * {"devno":"d1","action":"DelayTime","data":{"percent":50,"action":"Open","sec":30}}.
     */
    public static String buildDelayTime(String devNo, int percent, boolean open, int sec) {
        if (open) {
            return "{\"devno\":\"" + devNo + "\",\"action\":\"DelayTime\",\"data\":{\"percent\":" + percent
                    + ",\"action\":\"Open\",\"sec\":" + sec + "}}";
        } else {
            return "{\"devno\":\"" + devNo + "\",\"action\":\"DelayTime\",\"data\":{\"percent\":" + percent
                    + ",\"action\":\"Close\",\"sec\":" + sec + "}}";
        }
    }

    public static String buildDeleteTime(String devNo, int timeIndex) {
        return "{\"devno\":\"" + devNo + "\",\"action\":\"DeleteTime\",\"data\":{\"timeIndex\":" + timeIndex + "}}";
    }

    /**
     * The flag is sent as isActivate 1 or 0 rather than as a JSON boolean.
     */
    public static String buildActivateTime(String devNo, int timeIndex, boolean activate) {
        if (activate) {
            return "{\"devno\":\"" + devNo + "\",\"action\":\"ActivateTime\",\"data\":{\"isActivate\":1,\"timeIndex\":" + timeIndex + "}}";
        } else {
            return "{\"devno\":\"" + devNo + "\",\"action\":\"ActivateTime\",\"data\":{\"isActivate\":0,\"timeIndex\":" + timeIndex + "}}";
        }
    }

    /**
     * Produces exactly the same string as buildGetStatus.
     */
    public static String buildGetStatusRequest(String devNo) {
        return "{\"devno\":\"" + devNo + "\",\"action\":\"GetStatus\"}";
    }
}
