/*
 * Gates BLE frame building on a device's product id. Each ...For method checks
 * deviceMsg.getProductId() with isSwitchType or isExtendedType; on a match it delegates to the
 * matching BleFrames builder, and otherwise it returns null. Callers must null-check every result,
 * because an unsupported product yields no frame rather than an exception. The extended set holds
 * all seven switch ids plus thirteen more, so text, heartbeat, reset, clock and packet-splitting
 * commands reach more products than the switching and timer commands do.
 */
package com.dallarex.product.device.protocol.command;

import com.dallarex.product.device.entity.DeviceMsgBean;

import java.util.List;

public class CommandDispatcher {

  /**
   * Seven product ids count as switch devices; any other value, including 0 or a negative id,
   * returns false.
   */
  public static boolean isSwitchType(int productId) {
    switch (productId) {
      case 0x35:
      case 0x36:
      case 0x42:
      case 0x43:
      case 0x44:
      case 0x45:
      case 0x46:
        return true;
    }
    return false;
  }

  /**
   * Superset of isSwitchType: the same seven ids plus thirteen others, twenty in all. For example,
   * 0x6A passes here but fails isSwitchType.
   */
  public static boolean isExtendedType(int productId) {
    switch (productId) {
      case 0x35:
      case 0x36:
      case 0x42:
      case 0x43:
      case 0x44:
      case 0x45:
      case 0x46:
      case 0x6A:
      case 0x6B:
      case 0x6F:
      case 0x70:
      case 0x71:
      case 0x72:
      case 0x73:
      case 0x78:
      case 0x8C:
      case 0x8D:
      case 0x8E:
      case 0x8F:
      case 0x90:
        return true;
    }
    return false;
  }

  /**
   * name becomes the string part of encodeFrame and slave fills its device-number part.
   */
  public static byte[] encodeFrameFor(DeviceMsgBean deviceMsg, String name, String slave) {
    if (isExtendedType(deviceMsg.getProductId())) {
      return BleFrames.encodeFrame(name, slave);
    }
    return null;
  }

  /**
   * Returns null unless the product is a switch type, so 0x6A gets null here even though it is
   * extended.
   */
  public static byte[] statusQueryFor(DeviceMsgBean deviceMsg) {
    if (isSwitchType(deviceMsg.getProductId())) {
      return BleFrames.statusQueryFrame();
    }
    return null;
  }

  public static byte[] switchFrameFor(boolean isOpen, DeviceMsgBean deviceMsg, int port) {
    if (isSwitchType(deviceMsg.getProductId())) {
      return isOpen ? BleFrames.openFrame(port) : BleFrames.closeFrame(port);
    }
    return null;
  }

  public static byte[] setSwitchFrameFor(DeviceMsgBean deviceMsg, boolean isOpen, int port) {
    if (isSwitchType(deviceMsg.getProductId())) {
      return BleFrames.setSwitchFrame(isOpen, port);
    }
    return null;
  }

  public static byte[] switchQueryFrameFor(DeviceMsgBean deviceMsg, int port) {
    if (isSwitchType(deviceMsg.getProductId())) {
      return BleFrames.switchQueryFrame(port);
    }
    return null;
  }

  /**
   * The arguments map onto activateTimeFrame in order. port is written as the trailing 16-bit
   * big-endian field, and time as the single byte after the 0x24 opcode.
   */
  public static byte[] delayFrameFor(DeviceMsgBean deviceMsg, final int time, boolean isOpen,
      int port) {
    if (isSwitchType(deviceMsg.getProductId())) {
      return BleFrames.activateTimeFrame(time, isOpen, port);
    }
    return null;
  }

  public static byte[] timeQueryFrameFor(DeviceMsgBean deviceMsg, final int switchPort) {
    if (isSwitchType(deviceMsg.getProductId())) {
      return BleFrames.timeQueryFrame(switchPort);
    }
    return null;
  }

  /**
   * Builds the four-byte 0x28 frame through delayFrame, with switchPort placed before time in the
   * byte order.
   */
  public static byte[] activateFrameFor(DeviceMsgBean deviceMsg, final int time,
      final int switchPort, final boolean isOpen) {
    if (isSwitchType(deviceMsg.getProductId())) {
      return BleFrames.delayFrame(switchPort, time, isOpen);
    }
    return null;
  }

  /**
   * time goes into the timer-index byte and port into the switch byte of the 0x23 frame.
   */
  public static byte[] setTimeFrameFor(DeviceMsgBean deviceMsg, final int time, final int port) {
    if (isSwitchType(deviceMsg.getProductId())) {
      return BleFrames.setTimeFrame(port, time);
    }
    return null;
  }

  public static byte[] cfgTimeFrameFor(DeviceMsgBean deviceMsg, final int switchIndex, final int time,
      final int weekByte, final int h, final int min, final int timeState) {
    if (isSwitchType(deviceMsg.getProductId())) {
      return BleFrames.cfgTimeFrame(switchIndex, time, h, min, h, min, (byte) weekByte, timeState);
    }
    return null;
  }

  public static byte[] heartbeatFrameFor(DeviceMsgBean deviceMsg) {
    if (isExtendedType(deviceMsg.getProductId())) {
      return BleFrames.heartbeatFrame();
    }
    return null;
  }

  /**
   * Returns the packet list from splitFrames, which holds one or two packets depending on the byte
   * length of name.
   */
  public static List<byte[]> splitFramesFor(DeviceMsgBean deviceMsg, String name) {
    if (isExtendedType(deviceMsg.getProductId())) {
      return BleFrames.splitFrames(name);
    }
    return null;
  }

  public static byte[] timeStatusFrameFor(DeviceMsgBean deviceMsg, final int switchPort) {
    if (isSwitchType(deviceMsg.getProductId())) {
      return BleFrames.timeStatusFrame(switchPort);
    }
    return null;
  }

  public static byte[] deleteTimeFrameFor(DeviceMsgBean deviceMsg, final int timeIndex,
      final int switchIndex) {
    if (isSwitchType(deviceMsg.getProductId())) {
      return BleFrames.deleteTimeFrame(timeIndex, switchIndex);
    }
    return null;
  }

  public static byte[] setDelayFrameFor(DeviceMsgBean deviceMsg, final int time,
      final int switchIndex, final boolean open) {
    if (isSwitchType(deviceMsg.getProductId())) {
      return BleFrames.setDelayFrame(switchIndex, time, open);
    }
    return null;
  }

  /**
   * weekByte is narrowed to a byte before delegation, while time keeps 16 bits that the builder
   * splits into high and low bytes.
   */
  public static byte[] setTimeExtendedFrameFor(int switchIndex, DeviceMsgBean deviceMsg, int timeIndex,
      int h, int min, int s, int ms, int time, int weekByte, int status) {
    if (isSwitchType(deviceMsg.getProductId())) {
      return BleFrames.setTimeExtendedFrame(switchIndex, timeIndex, h, min, s, ms, time,
          (byte) weekByte, status);
    }
    return null;
  }

  /**
   * Always asks for version index 0.
   */
  public static byte[] versionFrameFor(DeviceMsgBean deviceMsg) {
    if (isSwitchType(deviceMsg.getProductId())) {
      return BleFrames.versionQueryFrame(0);
    }
    return null;
  }

  public static byte[] resetFrameFor(DeviceMsgBean deviceMsg) {
    if (isExtendedType(deviceMsg.getProductId())) {
      return BleFrames.clockSyncFrame();
    }
    return null;
  }

  public static byte[] clockSyncFrameFor(DeviceMsgBean deviceMsg) {
    if (isExtendedType(deviceMsg.getProductId())) {
      return BleFrames.resetFrame();
    }
    return null;
  }

  public static byte[] textFrameFor(DeviceMsgBean deviceMsg, final String name) {
    if (isExtendedType(deviceMsg.getProductId())) {
      return BleFrames.textFrame(name);
    }
    return null;
  }


}
