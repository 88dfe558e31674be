/*
 * Produces a device's command text as a String and chooses the encoding by product id. Nine ids
 * get a plain JSON command from JsonMessages. Seven ids, the same ones isSwitchType accepts, get a
 * BleFrames frame that HexUtils.bytesToHex turns into hex and buildJsonControl wraps in a
 * ControlBle message. Every method starts from an empty string, and any other product id falls
 * through the switch untouched, so callers receive "" rather than null for unsupported devices.
 * Both id lists are repeated in each method, so adding a product means editing every switch.
 */
package com.dallarex.product.device.protocol.command;

import com.dallarex.product.device.entity.DeviceMsgBean;
import com.dallarex.modulecommon.utils.HexUtils;

public class CommandStrings {

  /**
   * For a switch-type product the JSON carries the hex of the one-byte 0x07 status frame; for the
   * JSON group it is a GetSwitchStatus request.
   */
  public static String statusQueryJson(DeviceMsgBean deviceMsg) {
    String strCmd = "";
    switch (deviceMsg.getProductId()) {
      case 0x31:
      case 0x32:
      case 0x34:
      case 0x40:
      case 0x41:
      case 0x64:
      case 0x6C:
      case 0x75:
      case 0x76:
        strCmd = JsonMessages.statusQueryJson(deviceMsg.getDeviceNo());
        break;
      case 0x35:
      case 0x36:
      case 0x42:
      case 0x43:
      case 0x44:
      case 0x45:
      case 0x46:
        // Two steps: the frame is hex-encoded first, then the same variable is overwritten with
        // the wrapped JSON, so the bare hex never leaves the method.
        strCmd = HexUtils.bytesToHex(BleFrames.statusQueryFrame());
        strCmd = BleFrames.buildJsonControl(deviceMsg.getDeviceNo(), strCmd);
        break;
    }
    return strCmd;
  }

  /**
   * Sets a switch's default action. JSON products get SetDefaultAct; BLE products get the
   * three-byte 0x15 frame whose last byte is 1 for open and 0 for close.
   */
  public static String setSwitchJson(final DeviceMsgBean deviceMsg, final boolean open,
      final int index) {
    String strCmd = "";
    switch (deviceMsg.getProductId()) {
      case 0x31:
      case 0x32:
      case 0x34:
      case 0x40:
      case 0x41:
      case 0x64:
      case 0x6C:
      case 0x75:
      case 0x76:
        strCmd = JsonMessages.setSwitchJson(deviceMsg.getDeviceNo(), open, index);
        break;
      case 0x35:
      case 0x36:
      case 0x42:
      case 0x43:
      case 0x44:
      case 0x45:
      case 0x46:
        strCmd = HexUtils.bytesToHex(BleFrames.setSwitchFrame(open, index));
        strCmd = BleFrames.buildJsonControl(deviceMsg.getDeviceNo(), strCmd);
        break;
    }
    return strCmd;
  }

  /**
   * BLE products choose between the open and close frames, both 0x01 frames that differ only in
   * the final byte.
   */
  public static String switchJson(final boolean open, final DeviceMsgBean deviceMsg, final int index) {
    String str_cmd = "";
    switch (deviceMsg.getProductId()) {
      case 0x31:
      case 0x32:
      case 0x34:
      case 0x40:
      case 0x41:
      case 0x64:
      case 0x6C:
      case 0x75:
      case 0x76:
        str_cmd = JsonMessages.switchJson(open, deviceMsg.getDeviceNo(), index);
        break;
      case 0x35:
      case 0x36:
      case 0x42:
      case 0x43:
      case 0x44:
      case 0x45:
      case 0x46:
        if (open) {
          str_cmd = HexUtils.bytesToHex(BleFrames.openFrame(index));
        }
        else {
          str_cmd = HexUtils.bytesToHex(BleFrames.closeFrame(index));
        }
        str_cmd = BleFrames.buildJsonControl(deviceMsg.getDeviceNo(), str_cmd);
        break;
    }
    return str_cmd;
  }

  /**
   * On BLE products this sends the 0x26 switch query frame, whose only argument is index.
   */
  public static String delayTimeQueryJson(final DeviceMsgBean deviceMsg, final int index) {
    String strCmd = "";
    switch (deviceMsg.getProductId()) {
      case 0x31:
      case 0x32:
      case 0x34:
      case 0x40:
      case 0x41:
      case 0x64:
      case 0x6C:
      case 0x75:
      case 0x76:
        strCmd = JsonMessages.delayTimeQueryJson(deviceMsg.getDeviceNo(), index);
        break;
      case 0x35:
      case 0x36:
      case 0x42:
      case 0x43:
      case 0x44:
      case 0x45:
      case 0x46:
        strCmd = HexUtils.bytesToHex(BleFrames.switchQueryFrame(index));
        strCmd = BleFrames.buildJsonControl(deviceMsg.getDeviceNo(), strCmd);
        break;
    }
    return strCmd;
  }

  /**
   * On BLE products index becomes the single time byte of the 0x24 frame and delaySec fills the
   * trailing 16-bit field, so a delaySec of 300 is written as 0x01, 0x2C.
   */
  public static String delayTimeJson(final DeviceMsgBean deviceMsg, final int index,
      final boolean open, final int delaySec) {
    String strCmd = "";
    switch (deviceMsg.getProductId()) {
      case 0x31:
      case 0x32:
      case 0x34:
      case 0x40:
      case 0x41:
      case 0x64:
      case 0x6C:
      case 0x75:
      case 0x76:
        strCmd = JsonMessages.delayTimeJson(deviceMsg.getDeviceNo(), index, open, delaySec);
        break;
      case 0x35:
      case 0x36:
      case 0x42:
      case 0x43:
      case 0x44:
      case 0x45:
      case 0x46:
        strCmd = HexUtils.bytesToHex(BleFrames.activateTimeFrame(index, open, delaySec));
        strCmd = BleFrames.buildJsonControl(deviceMsg.getDeviceNo(), strCmd);
        break;
    }
    return strCmd;
  }

  /**
   * On BLE products the 0x28 frame carries index, then delaySec narrowed to one byte, then the
   * open flag; a delaySec above 255 keeps only its low eight bits.
   */
  public static String activateTimeJson(final DeviceMsgBean deviceMsg, final int delaySec,
      final int index, final boolean open) {
    String strCmd = "";
    switch (deviceMsg.getProductId()) {
      case 0x31:
      case 0x32:
      case 0x34:
      case 0x40:
      case 0x41:
      case 0x64:
      case 0x6C:
      case 0x75:
      case 0x76:
        strCmd = JsonMessages.activateTimeJson(deviceMsg.getDeviceNo(), delaySec, index, open);
        break;
      case 0x35:
      case 0x36:
      case 0x42:
      case 0x43:
      case 0x44:
      case 0x45:
      case 0x46:
        strCmd = HexUtils.bytesToHex(BleFrames.delayFrame(index, delaySec, open));
        strCmd = BleFrames.buildJsonControl(deviceMsg.getDeviceNo(), strCmd);
        break;
    }
    return strCmd;
  }

  /**
   * On BLE products the 0x23 frame is built with index in the switch byte and time in the timer
   * byte.
   */
  public static String deleteTimeJson(final DeviceMsgBean deviceMsg, final int time, final int index) {
    String strCmd = "";
    switch (deviceMsg.getProductId()) {
      case 0x31:
      case 0x32:
      case 0x34:
      case 0x40:
      case 0x41:
      case 0x64:
      case 0x6C:
      case 0x75:
      case 0x76:
        strCmd = JsonMessages.deleteTimeJson(deviceMsg.getDeviceNo(), time, index);
        break;
      case 0x35:
      case 0x36:
      case 0x42:
      case 0x43:
      case 0x44:
      case 0x45:
      case 0x46:
        strCmd = HexUtils.bytesToHex(BleFrames.setTimeFrame(index, time));
        strCmd = BleFrames.buildJsonControl(deviceMsg.getDeviceNo(), strCmd);
        break;
    }
    return strCmd;
  }

  /**
   * For the BLE frame, repeat is narrowed to one byte for the weekday field and state fills the
   * last byte; the JSON path passes all values unchanged.
   */
  public static String cfgTimeJson(final DeviceMsgBean deviceMsg, final int timeSwitch,
      final int timeIndex, final int repeat, final int h, final int min, final int state) {
    String strCmd = "";
    switch (deviceMsg.getProductId()) {
      case 0x31:
      case 0x32:
      case 0x34:
      case 0x40:
      case 0x41:
      case 0x64:
      case 0x6C:
      case 0x75:
      case 0x76:
        strCmd = JsonMessages.cfgTimeJson(deviceMsg.getDeviceNo(), timeSwitch, timeIndex, repeat, h,
            min, state);
        break;
      case 0x35:
      case 0x36:
      case 0x42:
      case 0x43:
      case 0x44:
      case 0x45:
      case 0x46:
        strCmd = HexUtils.bytesToHex(
            BleFrames.cfgTimeFrame(timeSwitch, timeIndex, h, min, h, min, (byte) repeat, state));
        strCmd = BleFrames.buildJsonControl(deviceMsg.getDeviceNo(), strCmd);
        break;
    }
    return strCmd;
  }

  /**
   * The JSON group receives the same GetSwitchStatus message as statusQueryJson, while BLE
   * products get the one-byte frame 10.
   */
  public static String heartbeatJson(final DeviceMsgBean deviceMsg) {
    String strCmd = "";
    switch (deviceMsg.getProductId()) {
      case 0x31:
      case 0x32:
      case 0x34:
      case 0x40:
      case 0x41:
      case 0x64:
      case 0x6C:
      case 0x75:
      case 0x76:
        strCmd = JsonMessages.statusQueryJson(deviceMsg.getDeviceNo());
        break;
      case 0x35:
      case 0x36:
      case 0x42:
      case 0x43:
      case 0x44:
      case 0x45:
      case 0x46:
        strCmd = HexUtils.bytesToHex(BleFrames.heartbeatFrame());
        strCmd = BleFrames.buildJsonControl(deviceMsg.getDeviceNo(), strCmd);
        break;
    }
    return strCmd;
  }

  /**
   * On both paths port is used as the switch index, either in the GetTime JSON or in the 0x20
   * query frame.
   */
  public static String timeQueryJson(final DeviceMsgBean deviceMsg, final int port) {
    String strCmd = "";
    switch (deviceMsg.getProductId()) {
      case 0x31:
      case 0x32:
      case 0x34:
      case 0x40:
      case 0x41:
      case 0x64:
      case 0x6C:
      case 0x75:
      case 0x76:
        strCmd = JsonMessages.timeQueryJson(deviceMsg.getDeviceNo(), port);
        break;
      case 0x35:
      case 0x36:
      case 0x42:
      case 0x43:
      case 0x44:
      case 0x45:
      case 0x46:
        strCmd = HexUtils.bytesToHex(BleFrames.timeQueryFrame(port));
        strCmd = BleFrames.buildJsonControl(deviceMsg.getDeviceNo(), strCmd);
        break;
    }
    return strCmd;
  }

  /**
   * As in heartbeatJson, JSON products are sent GetSwitchStatus; BLE products get the 0x16 version
   * frame with index 0.
   */
  public static String versionQueryJson(final DeviceMsgBean deviceMsg) {
    String str_cmd = "";
    switch (deviceMsg.getProductId()) {
      case 0x31:
      case 0x32:
      case 0x34:
      case 0x40:
      case 0x41:
      case 0x64:
      case 0x6C:
      case 0x75:
      case 0x76:
        str_cmd = JsonMessages.statusQueryJson(deviceMsg.getDeviceNo());
        break;
      case 0x35:
      case 0x36:
      case 0x42:
      case 0x43:
      case 0x44:
      case 0x45:
      case 0x46:
        str_cmd = HexUtils.bytesToHex(BleFrames.versionQueryFrame(0));
        str_cmd = BleFrames.buildJsonControl(deviceMsg.getDeviceNo(), str_cmd);
        break;
    }
    return str_cmd;
  }


}
