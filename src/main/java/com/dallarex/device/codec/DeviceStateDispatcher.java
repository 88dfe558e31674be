/*
 * Routes a device status message to the JSON parser or the BLE frame parser by the message's
 * product id, and returns a result of the same type either way. Every public method repeats the
 * same switch: one group of ids passes the raw string to JsonCmdParser, and the other unwraps it
 * with BleCmdParser.parseEnvelope and decodes frames. Single-value methods look only at the first
 * frame. parseDelayTimes and parseTimes decode every frame and drop placeholders whose switch
 * index is -1. Unlisted product ids give null, false, an empty string or an empty list, depending
 * on the method. The class holds no state.
 */
package com.dallarex.device.codec;

import com.dallarex.device.entity.DelayTimeBean;
import com.dallarex.device.entity.FrameBean;
import com.dallarex.device.entity.SwitchStateBean;
import com.dallarex.device.entity.TimeBean;
import com.dallarex.product.device.entity.DeviceMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 各种设备的DeviceStatus消息解析成通用数据
 * 产品ID 49,50,52,64,65,100,108,117,118 按JSON指令解析，
 * 产品ID 53,54,66,67,68,69,70 按蓝牙指令解析
 */

public class DeviceStateDispatcher {

    /**
     * Products 49, 50, 52, 64, 65, 100, 108, 117 and 118 carry JSON actions, while 53, 54 and 66 to 70
     * carry BLE frames inside a JSON envelope. Any other product, or an envelope without frames,
     * returns null.
     */
    public static SwitchStateBean parseSwitchState(DeviceMsgBean m, String data) {
        SwitchStateBean bean = null;
        switch (m.getProductId()) {
            case 49:
            case 50:
            case 52:
            case 64:
            case 65:
            case 100:
            case 108:
            case 117:
            case 118:
                // JsonCmdParser yields a bean only for the actions Open and Close, so any other
                // action gives null.
                bean = JsonCmdParser.parseSwitchState(data);
                break;
            case 53:
            case 54:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
                // parseEnvelope throws when the data object is missing, so a malformed BLE message
                // propagates an exception here instead of returning null.
                FrameBean f5 = BleCmdParser.parseEnvelope(data);
                List<byte[]> frames5 = f5.getFrames();
                // Only frame 0 is decoded and any further frames are ignored. A first frame whose
                // type is not 0x01 gives null. The mac argument is always passed as an empty
                // string.
                if(frames5.size()>0) {
                    byte[] frame = frames5.get(0);
                    bean = BleCmdParser.parseSwitchState(f5.getTag(),"",frame,f5.getTimestamp());
                }
                break;
        }
        return bean;
    }

    /**
     * Returns null, not an empty list, for unlisted products and for BLE envelopes with no frames,
     * so callers must check for null before iterating.
     */
    public static List<SwitchStateBean> parseSwitchStates(DeviceMsgBean m, String data) {
        List<SwitchStateBean> beans = null;
        switch (m.getProductId()) {
            case 49:
            case 50:
            case 52:
            case 64:
            case 65:
            case 100:
            case 108:
            case 117:
            case 118:
                beans = JsonCmdParser.parseSwitchStates(data);
                break;
            case 53:
            case 54:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
                FrameBean f5 = BleCmdParser.parseEnvelope(data);
                List<byte[]> frames5 = f5.getFrames();
                if(frames5.size()>0) {
                    byte[] frame = frames5.get(0);
                    // The BLE decoder returns an empty list unless the first frame is type 0x13 or
                    // 0x07 and longer than 8 bytes.
                    beans = BleCmdParser.parseSwitchStates(f5.getTag(),"",frame,f5.getTimestamp());
                }
                break;
        }
        return beans;
    }
    /**
     * Unlike the two switch-state methods, this returns a non-null list for unlisted product ids
     * as well.
     */
    public static List<DelayTimeBean> parseDelayTimes(DeviceMsgBean m, String data) {
        List<DelayTimeBean> beans = null;
        switch (m.getProductId()) {
            case 49:
            case 50:
            case 52:
            case 64:
            case 65:
            case 100:
            case 108:
            case 117:
            case 118:
                beans = JsonCmdParser.parseDelayTimes(data);
                break;
            case 53:
            case 54:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
                FrameBean f5 = BleCmdParser.parseEnvelope(data);
                List<byte[]> frames5 = f5.getFrames();
                // Every frame is decoded. Frames of other types give null and 0xff frames give
                // index -1, and both are skipped. For example, frames 26 01 01 00 3C and 26 FF …
                // yield one bean: index 1, on, 60 seconds. Zero-second delays are kept on this
                // path, whereas the JSON path drops them.
                beans = new ArrayList<>();
                for(byte[] frame:frames5) {
                    DelayTimeBean bean = BleCmdParser.parseDelayTime(frame);
                    if (bean != null&&bean.getSwitchIndex()!=-1) {
                        beans.add(bean);
                    }
                }
                break;
            default:
                beans = new ArrayList<>();
        }
        return beans;
    }
    /**
     * JSON products report data.firVersion, which fastjson returns as null when absent. BLE
     * products decode the first frame as a type 0x0A string, so any other first frame gives an
     * empty string.
     */
    public static String parseStringValue(DeviceMsgBean m, String data) {
        String s = "";
        switch (m.getProductId()) {
            case 49:
            case 50:
            case 52:
            case 64:
            case 65:
            case 100:
            case 108:
            case 117:
            case 118:
                s = JsonCmdParser.parseFirmwareVersion(data);
                break;
            case 53:
            case 54:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
                FrameBean f5 = BleCmdParser.parseEnvelope(data);
                List<byte[]> frames5 = f5.getFrames();
                if(frames5.size()>0) {
                    byte[] frame = frames5.get(0);
                    s = BleCmdParser.parseNameString(frame);
                }
                break;
        }
        return s;
    }
    /**
     * For BLE envelopes the first frame must be type 0x16, otherwise the list is empty. Each entry
     * is true only for a value of 1.
     */
    public static List<Boolean> parseBooleanList(DeviceMsgBean m,String data) {
        List<Boolean> l = null;
        switch (m.getProductId()) {
            case 49:
            case 50:
            case 52:
            case 64:
            case 65:
            case 100:
            case 108:
            case 117:
            case 118:
                l = JsonCmdParser.parseDefaultActions(data);
                break;
            case 53:
            case 54:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
                FrameBean f5 = BleCmdParser.parseEnvelope(data);
                List<byte[]> frames5 = f5.getFrames();
                if(frames5.size()>0) {
                    byte[] frame = frames5.get(0);
                    l = BleCmdParser.parseBooleanList(frame);
                }else{
                    // An envelope without frames also gives an empty list rather than null.
                    l = new ArrayList<>();
                }
                break;
            default:
                l = new ArrayList<>();
                break;
        }
        return l;
    }
    /**
     * BLE products answer true when the first frame's type byte is 0x24, and JSON products when
     * the action is exactly DelayTime. An empty envelope or an unlisted product gives false.
     */
    public static boolean isDelayTime(DeviceMsgBean m, String data) {
        boolean isDelayTime = false;
        switch (m.getProductId()) {
            case 49:
            case 50:
            case 52:
            case 64:
            case 65:
            case 100:
            case 108:
            case 117:
            case 118:
                isDelayTime = JsonCmdParser.isDelayTimeAction(data);
                break;
            case 53:
            case 54:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
                FrameBean f5 = BleCmdParser.parseEnvelope(data);
                List<byte[]> frames5 = f5.getFrames();
                if(frames5.size()>0) {
                    byte[] frame = frames5.get(0);
                    isDelayTime = BleCmdParser.isFrame36(frame);
                }
                break;
        }
        return isDelayTime;
    }
    /**
     * True for BLE first-frame type 0x15 or JSON action SetDefaultAct. The local variable keeps
     * the name isDelayTime but holds this result.
     */
    public static boolean isSetDefaultAction(DeviceMsgBean m, String data) {
        boolean isDelayTime = false;
        switch (m.getProductId()) {
            case 49:
            case 50:
            case 52:
            case 64:
            case 65:
            case 100:
            case 108:
            case 117:
            case 118:
                isDelayTime = JsonCmdParser.isSetDefaultAction(data);
                break;
            case 53:
            case 54:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
                FrameBean f5 = BleCmdParser.parseEnvelope(data);
                List<byte[]> frames5 = f5.getFrames();
                if(frames5.size()>0) {
                    byte[] frame = frames5.get(0);
                    isDelayTime = BleCmdParser.isFrame21(frame);
                }
                break;
        }
        return isDelayTime;
    }
    /**
     * True for BLE first-frame type 0x22 or JSON action CfgTime.
     */
    public static boolean isCfgTime(DeviceMsgBean m, String data) {
        boolean isDelayTime = false;
        switch (m.getProductId()) {
            case 49:
            case 50:
            case 52:
            case 64:
            case 65:
            case 100:
            case 108:
            case 117:
            case 118:
                isDelayTime = JsonCmdParser.isCfgTimeAction(data);
                break;
            case 53:
            case 54:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
                FrameBean f5 = BleCmdParser.parseEnvelope(data);
                List<byte[]> frames5 = f5.getFrames();
                if(frames5.size()>0) {
                    byte[] frame = frames5.get(0);
                    isDelayTime = BleCmdParser.isFrame34(frame);
                }
                break;
        }
        return isDelayTime;
    }

    /**
     * The JSON path yields entries only for action GetTime. The BLE path decodes every frame as
     * type 0x20 and skips nulls and -1 placeholders, so frames of other types in the same envelope
     * are ignored.
     */
    public static List<TimeBean> parseTimes(DeviceMsgBean m, String data) {
        List<TimeBean> beans = null;
        switch (m.getProductId()) {
            case 49:
            case 50:
            case 52:
            case 64:
            case 65:
            case 100:
            case 108:
            case 117:
            case 118:
                beans = JsonCmdParser.parseTimes(data);
                break;
            case 53:
            case 54:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
                FrameBean f5 = BleCmdParser.parseEnvelope(data);
                List<byte[]> frames5 = f5.getFrames();
                beans = new ArrayList<>();
                for(byte[] frame:frames5) {
                    TimeBean bean = BleCmdParser.parseTime(frame);
                    if (bean != null&&bean.getSwitchIndex()!=-1) {
                        beans.add(bean);
                    }
                }
                break;
            default:
                beans = new ArrayList<>();
                break;
        }
        return beans;
    }

    /**
     * True for BLE first-frame type 0x28 or JSON action ActivateTime.
     */
    public static boolean isActivateTime(DeviceMsgBean m, String data) {
        boolean isDelayTime = false;
        switch (m.getProductId()) {
            case 49:
            case 50:
            case 52:
            case 64:
            case 65:
            case 100:
            case 108:
            case 117:
            case 118:
                isDelayTime = JsonCmdParser.isActivateTimeAction(data);
                break;
            case 53:
            case 54:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
                FrameBean f5 = BleCmdParser.parseEnvelope(data);
                List<byte[]> frames5 = f5.getFrames();
                if(frames5.size()>0) {
                    byte[] frame = frames5.get(0);
                    isDelayTime = BleCmdParser.isFrame40(frame);
                }
                break;
        }
        return isDelayTime;
    }

    /**
     * True for BLE first-frame type 0x23 or JSON action DeleteTime.
     */
    public static boolean isDeleteTime(DeviceMsgBean m, String data) {
        boolean isDelayTime = false;
        switch (m.getProductId()) {
            case 49:
            case 50:
            case 52:
            case 64:
            case 65:
            case 100:
            case 108:
            case 117:
            case 118:
                isDelayTime = JsonCmdParser.isDeleteTimeAction(data);
                break;
            case 53:
            case 54:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
                FrameBean f5 = BleCmdParser.parseEnvelope(data);
                List<byte[]> frames5 = f5.getFrames();
                if(frames5.size()>0) {
                    byte[] frame = frames5.get(0);
                    isDelayTime = BleCmdParser.isFrame23(frame);
                }
                break;
        }
        return isDelayTime;
    }
}
