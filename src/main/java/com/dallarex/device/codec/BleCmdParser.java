/*
 * Converts the hex BLE command strings carried in a device message into byte frames, then decodes
 * single frames into switch, timer, delay and power-save beans or into yes/no checks.
 * parseEnvelope runs first: it reads the JSON envelope, turns data.bleCmd (one hex string or an
 * array of them) into byte arrays, and wraps them with devno and __datetime in a FrameBean. The
 * other methods each take one of those frames and recognise it by its first byte, the frame type.
 * They share no state, so they can be called in any order. Most decoders return null, an empty
 * list or an empty string when the type byte does not match, and several return a placeholder bean
 * with switch index -1 when byte 1 is 0xff.
 */
package com.dallarex.device.codec;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.device.entity.DelayTimeBean;
import com.dallarex.device.entity.FrameBean;
import com.dallarex.device.entity.PowerSaveBean;
import com.dallarex.device.entity.SwitchStateBean;
import com.dallarex.device.entity.TimeBean;
import com.dallarex.modulecommon.utils.HexUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 将蓝牙收到的指令转成SDK的各种Bean
 */

public class BleCmdParser {

    /**
     * A missing __datetime reads as 0 through getLongValue. A missing data object makes both the
     * try path and the catch path dereference null, so the method throws.
     */
    public static FrameBean parseEnvelope(String json) {
        JSONObject obj = JSON.parseObject(json);
        JSONObject data = obj.getJSONObject("data");
        String deviceId = obj.getString("devno");
        long datetime = obj.getLongValue("__datetime");
        List<byte[]> cmds = new ArrayList<>();
        // The single-string form is tried first. Any exception while reading or converting it
        // falls through to the array form below.
        try {
            byte[] d = HexUtils.hexToBytes(data.getString("bleCmd"));
            cmds.add(d);
        } catch (Exception e) {
            // bleCmd 不是单个字符串时按数组解析
            JSONArray array = data.getJSONArray("bleCmd");
            // Each element is converted on its own and kept in order, so frames.get(0) is always
            // the first command in the array.
            int size = array.size();
            for (int i = 0; i < size; i++) {
                byte[] b = HexUtils.hexToBytes(array.getString(i));
                cmds.add(b);
            }
        }
        return new FrameBean(deviceId, cmds, datetime);
    }

    /**
     * 0x13 获取所有路开关状态
     * 帧 = 0x13+开关数量(byte)+开关0状态(boolean)+开关1状态(boolean)+...+开关n状态
     * @param frame
     * @return
     */
    public static List<SwitchStateBean> parseSwitchStates(String deviceId,String mac,byte[] frame,long datetime) {
        List<SwitchStateBean> l = new ArrayList<>();
        // Type 0x13 or 0x07 is accepted only when the frame has more than 8 bytes. Shorter frames,
        // or other types, give an empty list.
        if((frame[0]==(byte)0x13||frame[0]==(byte)0x07)&&frame.length>8) {
            // Byte 1 is the declared count, and the loop also stops at the end of the array, so an
            // oversized count is cut short. A count byte of 0x80 or more reads as negative and
            // yields nothing. Switch numbers start at 1, so 13 03 01 00 01 … gives switches 1, 2
            // and 3 as on, off and on.
            for (int i = 0; i < frame[1] && 2 + i < frame.length; i++) {
                boolean state = frame[2 + i] == (byte) 1;
                l.add(new SwitchStateBean(deviceId, mac, state, i + 1, datetime));
            }
        }
        return l;
    }
    /**
     * 0x01 路开关反馈
     * 帧 = 0x01+路索引(byte)+开关状态(boolean)
     * @param frame
     * @return
     */
    public static SwitchStateBean parseSwitchState(String deviceId,String mac,byte[] frame,long datetime) {
        // Unlike the list form, the index is used as sent, without adding 1, and no length check
        // is made. A frame shorter than 3 bytes throws ArrayIndexOutOfBoundsException.
        if(frame[0] == (byte) 0x01) {
            int index = frame[1];
            boolean state = frame[2] == (byte) 1;
            return new SwitchStateBean(deviceId, mac, state, index, datetime);
        }
        return null;
    }

    /**
     * 0x20 获取第N路定时任务回复
     * 帧 = 0x20+路索引(byte)+定时索引(byte)+开始时间(小时byte+分钟byte)+结束时间(小时byte+分钟byte)+重复(byte)+定时类型(byte)+启用(byte)
     * @param frame
     * @return
     */
    public static TimeBean parseTime(byte[] frame) {
        TimeBean bean = null;
        if(frame[0] == (byte) 0x20) {
            // A switch index of 0xff produces a placeholder with index -1, which
            // DeviceStateDispatcher.parseTimes filters out.
            if(frame[1]!=(byte)0xff) {
                // Byte 7 is a day mask read from bit 0 upward, where bit k adds day k+1. For
                // example, 0x05 (bits 0 and 2) gives [1, 3]. Only seven bits are read, so bit 7
                // never counts.
                byte repeat = frame[7];
                ArrayList<Integer> repeats = new ArrayList<>();
                for (int i = 1; i < 8; i++) {
                    if ((repeat & (byte) 1) == 1) {
                        repeats.add(i);
                    }
                    repeat = (byte) (repeat >> 1);
                }
                // Byte 8 chooses which hour/minute pair is reported, and that choice also sets the
                // bean's boolean flag. Byte 9 equal to 1 sets the enabled flag.
                if (frame[8] == (byte) 1) {//开始时间
                    bean = new TimeBean(frame[1], frame[2], repeats, frame[3], frame[4], true, frame[9] == 1);
                } else {//结束时间
                    bean = new TimeBean(frame[1], frame[2], repeats, frame[5], frame[6], false, frame[9] == 1);
                }
            }else{
                bean = new TimeBean(-1,0,null,0,0,false,false);
            }
        }
        return bean;
    }

    /**
     * 0x26 查询第N路延迟关返回
     * 帧 = 0x26+路索引(byte)+开关状态(boolean)+延迟关时长(秒high byte+秒low byte)
     * @param frame
     * @return
     */
    public static DelayTimeBean parseDelayTime(byte[] frame) {
        if(frame[0] == (byte) 0x26) {
            if(frame[1]!=(byte)0xff) {
                boolean state = frame[2] == (byte) 1;
                // Bytes 3 and 4 form an unsigned big-endian seconds count. Masking with 0xFF stops
                // sign extension, so 0x01 0x2C gives 256 + 44 = 300 seconds.
                int delaySeconds = ((frame[3]&0xFF)*256)+(frame[4]&0xFF);
                return new DelayTimeBean(frame[1], delaySeconds, state);
            }else{
                // Placeholder for an index of 0xff. DeviceStateDispatcher.parseDelayTimes skips it
                // by its -1 index.
                return new DelayTimeBean(-1,0,false);
            }
        }
        return null;
    }

    /**
     * 0x23 删除定时成功回复
     * @param frame
     * @return
     */
    public static boolean isFrame23(byte[] frame) {
        // These checks read only the type byte and ignore the rest of the frame. An empty array
        // throws.
        return frame[0] == (byte)0x23;
    }

    /**
     * 0x22 设置定时成功回复
     * @param frame
     * @return
     */
    public static boolean isFrame34(byte[] frame) {
        return frame[0] == (byte)0x22;
    }

    /**
     * 0x28 回复
     * @param frame
     * @return
     */
    public static boolean isFrame40(byte[] frame) {
        return frame[0] == (byte)0x28;
    }

    /**
     * 0x24 回复
     * @param frame
     * @return
     */
    public static boolean isFrame36(byte[] frame) {
        return frame[0] == (byte)0x24;
    }

    /**
     * 0x15 设置默认状态负责返回
     * @param frame
     * @return
     */
    public static boolean isFrame21(byte[] frame) {
        return frame[0] == (byte)0x15;
    }
    /**
     * 0x2A 回复，帧[1] == 1
     * @param frame
     * @return
     */
    public static boolean isFrame42On(byte[] frame) {
        // Both the type byte and byte 1 must match. Comparing byte 1 with the int 1 works because
        // the byte is widened.
        return frame[0] == (byte)0x2A&&frame[1]==1;
    }
    /**
     * 0x16 查询默认状态回复
     * @param frame
     * @return
     */
    public static List<Boolean> parseBooleanList(byte[] frame) {
        List<Boolean> l = new ArrayList<>();
        if(frame[0] == (byte)0x16) {
            for (int i = 0; i < frame[1] && 2 + i < frame.length; i++) {
                l.add(frame[2+i] == (byte) 1);
            }
        }
        return l;
    }
    /**
     * 0x0A 字符串回复
     * 帧 = 0x0A+string length(byte)+{string}
     * @param frame
     * @return
     */
    public static String parseNameString(byte[] frame) {
        if(frame[0] == (byte)0x0A) {
            try {
                // Byte 1 gives the text length. If it is negative or runs past the end of the
                // frame, the allocation or the copy throws. The fallback then copies up to 15
                // bytes starting at byte 1, so the length byte itself becomes part of the text.
                byte[] data = new byte[frame[1]];
                System.arraycopy(frame,2,data,0,data.length);
                // new String without a charset uses the platform default charset.
                return new String(data);
            }catch (Exception e){
                byte[] data = new byte[Math.min(15, frame.length - 1)];
                System.arraycopy(frame,1,data,0,data.length);
                return new String(data);
            }
        }
        return "";
    }
    /**
     * 0x0C 回复
     * @param frame
     * @return
     */
    public static boolean isFrame12(byte[] frame) {
        return frame[0] == (byte)0x0C;
    }
    /**
     * 帧 = 类型(byte)+string length(byte)+{string}
     * @param frame
     * @return
     */
    public static String parseStringPayload(byte[] frame) {
        // The length byte is clamped to the bytes that follow the header and to at least 0, so a
        // bad length gives a shorter or empty string instead of throwing. The type byte is not
        // checked.
        byte[] data = new byte[Math.max(0, Math.min(frame[1], frame.length - 2))];
        System.arraycopy(frame,2,data,0,data.length);
        return new String(data);
    }

    /**
     * 帧[1] == on
     * @param frame
     * @return
     */
    public static boolean isOnFlag(byte[] frame) {
        // Only byte 1 is read. The type byte is not checked, so the caller must already know the
        // frame type.
        return frame[1] == (byte)1;
    }

    /**
     * Decodes type 0x39. Byte 1 is the switch index, with 0xff giving a -1 placeholder. Bytes 2 to
     * 6 and byte 10 are passed to the bean unchanged, bytes 7 and 8 are a seconds value, byte 9 is
     * the day mask, and byte 11 equal to 1 sets the last flag.
     */
    public static PowerSaveBean parsePowerSave(byte[] frame) {
        if(frame[0] == (byte) 0x39) {
            if(frame[1]!=(byte)0xff) {
                // Same day-mask decoding as parseTime, but read from byte 9.
                byte repeat = frame[9];
                ArrayList<Integer> repeats = new ArrayList<>();
                for (int i = 1; i < 8; i++) {
                    if ((repeat & (byte) 1) == 1) {
                        repeats.add(i);
                    }
                    repeat = (byte) (repeat >> 1);
                }
                // Integer division drops leftover seconds, so 0x00 0x5A (90 s) becomes 1 minute.
                int delaySeconds = ((frame[7]&0xFF)*256)+(frame[8]&0xFF);
                return new PowerSaveBean(frame[1], frame[2], repeats, frame[3], frame[4], frame[5], frame[6], delaySeconds/60, frame[10], frame[11] == 1);
            }else{
                return new PowerSaveBean(-1,0,null,0,0,0,0,0,0,false);
            }
        }
        return null;
    }
    /**
     * These compare with int literals rather than byte casts. For values below 0x80 the result is
     * the same.
     */
    public static boolean isFrame55(byte[] frame) {
        return frame[0] == 0x37;
    }
    public static boolean isFrame56(byte[] frame) {
        return frame[0] == 0x38;
    }
    public static boolean isSetDelayAck(byte[] frame) {
        return frame[0] == 0x17;
    }
}
