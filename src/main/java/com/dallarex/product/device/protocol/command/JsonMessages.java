/*
 * Builds the JSON control messages for devices that take named actions, using string concatenation
 * rather than a JSON library. Every message has a devno and an action. All but the status query
 * add a data object keyed by switchIndex, plus timeIndex for timer commands. deviceNo is inserted
 * verbatim, so it must not contain quotes or backslashes.
 */
package com.dallarex.product.device.protocol.command;

public class JsonMessages {

  /**
   * For device number D1 this yields {"devno":"D1","action":"GetSwitchStatus"}.
   */
  public static String statusQueryJson(String deviceNo) {
    return "{\"devno\":\"" + deviceNo + "\",\"action\":\"GetSwitchStatus\"}";
  }

  public static String switchJson(boolean status, String deviceNo, int switchIndex) {
    String str_cmd = "";
    if (status) {
      str_cmd = "{\"devno\":\"" + deviceNo + "\",\"action\":\"Open\"," + "\"data\":{\"switchIndex\":"
          + switchIndex + "}}";
    }
    else {
      str_cmd = "{\"devno\":\"" + deviceNo + "\",\"action\":\"Close\",\"data\":{\"switchIndex\":"
          + switchIndex + "}}";
    }
    return str_cmd;
  }

  /**
   * The outer action is always SetDefaultAct; the open flag only picks the nested action, Open or
   * Close.
   */
  public static String setSwitchJson(String deviceNo, boolean isOpen, int index) {
    String strCmd = "";
    if (isOpen) {
      strCmd = "{\"devno\":\"" + deviceNo + "\",\"action\":\"SetDefaultAct\","
          + "\"data\":{\"action\":\"Open\",\"switchIndex\":" + index + "}}";
    }
    else {
      strCmd =
          "{\"devno\":\"" + deviceNo + "\",\"action\":\"SetDefaultAct\"," + "\"data\":{\"action\":\"Close\",\"switchIndex\":" + index + "}}";
    }
    return strCmd;
  }

  public static String timeQueryJson(String deviceNo, int switchIndex) {
    String strCmd =
        "{\"devno\":\"" + deviceNo + "\",\"action\":\"GetTime\",\"data\":{\"switchIndex\":"
            + switchIndex + "}}";
    return strCmd;
  }

  /**
   * Keys differ from parameter names: reapet is sent as repeat, h as hour and state as timeType.
   */
  public static String cfgTimeJson(String deviceNo, int switchIndex, int timeIndex, int reapet,
      int h, int min, int state) {
    String str_cmd = "{\"devno\":\"" + deviceNo + "\",\"action\":\"CfgTime\",\"data\":{"
        + "\"switchIndex\":" + switchIndex + ",\"timeIndex\":" + timeIndex + ",\"repeat\":" + reapet
        + ",\"hour\":" + h + ",\"min\":" + min + ",\"timeType\":" + state + "}}";
    return str_cmd;

  }

  /**
   * The parameters come in the order timeIndex then switchIndex, but the JSON lists switchIndex
   * first, so key names, not positions, identify the values.
   */
  public static String deleteTimeJson(String dvo, int timeIndex, int switchIndex) {
    String str_cmd = "{\"devno\":\"" + dvo + "\",\"action\":\"DeleteTime\",\"data\":{"
        + "\"switchIndex\":" + switchIndex + ",\"timeIndex\":" + timeIndex + "}}";
    return str_cmd;

  }

  /**
   * The boolean becomes the number 1 or 0 under isActivate, not a JSON true or false.
   */
  public static String activateTimeJson(String dvo, int timeIndex, int switchIndex, boolean active) {
    String strCmd = "";
    if (active) {
      strCmd = "{\"devno\":\"" + dvo + "\",\"action\":\"ActivateTime\","
          + "\"data\":{\"isActivate\":1,\"switchIndex\":" + switchIndex + ",\"timeIndex\":"
          + timeIndex + "}}";
    }
    else {
      strCmd = "{\"devno\":\"" + dvo + "\",\"action\":\"ActivateTime\","
          + "\"data\":{\"isActivate\":0,\"switchIndex\":" + switchIndex + ",\"timeIndex\":"
          + timeIndex + "}}";
    }
    return strCmd;
  }

  /**
   * Open or Close is nested under data, next to the switch index and the delay in seconds.
   */
  public static String delayTimeJson(String deviceNo, int switchIndex, boolean open, int sec) {
    String strCmd = "";
    if (open) {
      strCmd = "{\"devno\":\"" + deviceNo + "\",\"action\":\"DelayTime\","
          + "\"data\":{\"switchIndex\":" + switchIndex + ",\"action\":\"Open\",\"sec\":" + sec
          + "}}";
    }
    else {
      strCmd = "{\"devno\":\"" + deviceNo + "\",\"action\":\"DelayTime\","
          + "\"data\":{\"switchIndex\":" + switchIndex + ",\"action\":\"Close\",\"sec\":" + sec
          + "}}";
    }
    return strCmd;
  }

  public static String delayTimeQueryJson(String deviceNo, int switchIndex) {
    String strCmd = "{\"devno\":\"" + deviceNo + "\",\"action\":\"GetDelayTime\","
        + "\"data\":{\"switchIndex\":" + switchIndex + "}}";
    return strCmd;
  }


}
