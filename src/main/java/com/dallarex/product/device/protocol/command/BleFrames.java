/*
 * Builds the raw byte frames sent to switch devices over BLE. Most methods return a new array that
 * starts with a one-byte opcode followed by argument bytes; encodeFrame and splitFrames instead
 * wrap a string payload, and buildJsonControl returns a String. Integer arguments are narrowed
 * with (byte) casts, so only their low eight bits survive: a switch index of 257 is sent as 1.
 * buildJsonControl wraps a hex form of a frame in a ControlBle JSON command addressed by device
 * number.
 */
package com.dallarex.product.device.protocol.command;

import com.dallarex.modulecommon.utils.HexUtils;

import java.util.ArrayList;

public class BleFrames {

  /**
   * Lays out 0x2A, then the bytes of str in the platform default charset, then the bytes
   * HexUtils.hexToBytes yields for deviceNumber. The array is sized to exactly 1 plus both
   * lengths, so a two-character ASCII str and a device number that decodes to two bytes give a
   * five-byte frame.
   */
  public static byte[] encodeFrame(String str, String deviceNumber) {
    byte[] headByte = str.getBytes();
    byte targetDeviceNumber[] = HexUtils.hexToBytes(deviceNumber);
    byte[] sendData = new byte[targetDeviceNumber.length + headByte.length + 1];
    sendData[0] = 0x2A;
    System.arraycopy(headByte, 0, sendData, 1, headByte.length);
    System.arraycopy(targetDeviceNumber, 0, sendData, headByte.length + 1,
        targetDeviceNumber.length);
    return sendData;
  }

  public static byte[] statusQueryFrame() {
    return new byte[]{7};
  }

  public static byte[] openFrame(int switchIndex) {
    return new byte[]{1, (byte) switchIndex, 1};
  }

  public static byte[] closeFrame(int switchIndex) {
    return new byte[]{1, (byte) switchIndex, 0};
  }

  public static byte[] switchQueryFrame(int switchIndex) {
    return new byte[]{0x26, (byte) switchIndex};
  }

  public static byte[] setSwitchFrame(boolean isOpen, int switchIndex) {
    byte[] message = new byte[3];
    message[0] = 0x15;
    message[1] = (byte) switchIndex;
    if (isOpen) {
      message[2] = 0x01;
    }
    else {
      message[2] = 0x00;
    }
    return message;
  }

  //拆包
  public static ArrayList<byte[]> splitFrames(String str) {

    ArrayList<byte[]> array = new ArrayList<byte[]>();

    byte[] sendData = str.getBytes();
    // A payload over 18 bytes becomes two fixed 20-byte packets. The first is a 0x04 head with a
    // length byte of 18 and the first 18 bytes. The second is a 0x05 body with its own count and
    // the following bytes, zero padded. For a 20-byte string the body is 0x05, 2, bytes 18 and 19,
    // then sixteen zeros.
    if (sendData.length > 18) {
      byte[] head = new byte[20];
      head[0] = 0x04;
      byte[] body = new byte[20];
      body[0] = 0x05;
      head[1] = 18;
      System.arraycopy(sendData, 0, head, 2, 18);
      array.add(head);
      if (sendData.length < 27) {
        body[1] = (byte) (sendData.length - 18);
        System.arraycopy(sendData, 18, body, 2, sendData.length - 18);
        array.add(body);
      }
      else {
        body[1] = 9;
        System.arraycopy(sendData, 18, body, 2, body[1]);
        array.add(body);
      }
    }
    else {
      // A payload of 18 bytes or fewer goes out as one 0x05 packet sized to fit, with the count
      // byte and then the data; an empty string yields just 0x05, 0.
      byte[] body = new byte[sendData.length + 2];
      body[0] = 0x05;
      body[1] = (byte) sendData.length;
      System.arraycopy(sendData, 0, body, 2, sendData.length);
      array.add(body);
    }

    return array;
  }

  public static byte[] setTimeFrame(int switchIndex, int timeIndex) {
    return new byte[]{0x23, (byte) switchIndex, (byte) timeIndex};
  }

  public static byte[] deleteTimeFrame(int timeIndex, int switchIndex) {
    return new byte[]{0x38, (byte) timeIndex, (byte) switchIndex};
  }

  public static byte[] timeQueryFrame(final int switchIndex) {
    return new byte[]{0x20, (byte) switchIndex};
  }

  public static byte[] cfgTimeFrame(int switchIndex, int timeIndex, int h, int min, int s, int ms,
      byte weekByte, int time) {
    return new byte[]{0x22, (byte) switchIndex, (byte) timeIndex, (byte) h, (byte) min,
        (byte) s, (byte) ms, weekByte, (byte) time};
  }

  public static byte[] delayFrame(int switchIndex, int time, boolean open) {
    byte[] message = new byte[4];
    message[0] = 0x28;
    message[1] = (byte) switchIndex;
    message[2] = (byte) time;
    if (open) {
      message[3] = 0x01;
    }
    else {
      message[3] = 0x00;
    }
    return message;
  }

  public static byte[] setDelayFrame(int switchIndex, int time, boolean open) {
    byte[] message = new byte[4];
    message[0] = 0x17;
    message[1] = (byte) switchIndex;
    message[2] = (byte) time;
    if (open) {
      message[3] = 0x01;
    }
    else {
      message[3] = 0x00;
    }
    return message;
  }

  public static byte[] timeStatusFrame(int switchIndex) {
    return new byte[]{0x39, (byte) switchIndex};
  }

  public static byte[] setTimeExtendedFrame(int switchIndex, int timeIndex, int h, int min,
      int s, int ms, int time, byte weekByte, int state) {
    // time is split big-endian over two bytes, high then low, so 600 gives 2 and 88. The trailing
    // comma adds no element, so the frame is eleven bytes.
    return new byte[]{0x37, (byte) switchIndex, (byte) timeIndex, (byte) h, (byte) min,
        (byte) s, (byte) ms, (byte) (time / 256), (byte) (time % 256), weekByte, (byte) state,};
  }

  public static byte[] activateTimeFrame(int time, boolean open, int switchIndex) {
    byte[] message = new byte[5];
    message[0] = 0x24;
    message[1] = (byte) time;
    if (open) {
      message[2] = 0x01;
    }
    else {
      message[2] = 0x00;
    }
    // switchIndex is sent as a 16-bit big-endian value, so 300 becomes 0x01 then 0x2C.
    message[3] = (byte) (switchIndex / 256);
    message[4] = (byte) (switchIndex % 256);
    return message;
  }

  public static byte[] textFrame(final String str) {
    final char[] strChar = str.toCharArray();
    final byte[] message = new byte[strChar.length + 2];
    message[0] = 0x0C;
    message[1] = 0x06;
    // Each char is cast straight to a byte and keeps only its low eight bits, so the text should
    // use single-byte characters only.
    for (int i = 0; i < strChar.length; i++) {
      message[i + 2] = (byte) strChar[i];
    }
    return message;
  }

  public static byte[] clockSyncFrame() {
    return new byte[]{0x36};
  }

  public static byte[] heartbeatFrame() {
    return new byte[]{10};
  }

  public static byte[] versionQueryFrame(int i) {
    return new byte[]{0x16, (byte) i};
  }

  public static byte[] resetFrame() {
    return new byte[]{0x0D};
  }

  /**
   * deviceNo and command are concatenated into the JSON unchanged, so neither may contain a double
   * quote or a backslash.
   */
  public static String buildJsonControl(String deviceNo, String command) {
    return "{\"devno\":\"" + deviceNo + "\",\"action\":\"ControlBle\","
        + "\"data\":{\"bleCmd\":\"" + command + "\"}}";
  }


}
