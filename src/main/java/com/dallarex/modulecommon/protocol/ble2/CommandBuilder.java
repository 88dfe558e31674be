/*
 * Builds the byte frames the app sends to a smart switch over BLE. Each method returns a new array
 * whose first byte is a frame type, followed by fields at fixed positions. The byte casts cut int
 * arguments to their low 8 bits, and the multi-byte fields (delay time, clock, frame index) are
 * written high byte first. splitIntoFrames cuts a large payload into numbered upgrade data frames,
 * and buildPacket puts a name and hex payload behind the '*' type.
 */
package com.dallarex.modulecommon.protocol.ble2;

import com.dallarex.modulecommon.utils.HexUtils;

import java.util.ArrayList;

/**
 * 描述:apk发送数据的命令, 第一个byte为帧类型frameType
 */

public class CommandBuilder {
    /**
     * Frame type of the status query; ResponseParser also reads a reply starting with 0x07 as a
     * list of switch states.
     */
    public static final byte FS_NUMS = (byte) 7; // 读取开关数量
    public static final byte FS_CONTROL = (byte) 0x01; // 开关控制
    public static final byte FS_DELAY_GET = (byte) 0x26; //获取定时器

    public static final byte FS_SET_STATE = (byte) 0x15; // 控制预定开关
    public static final byte FS_SET_VALUE = 0x23; // 调节LED灯
    public static final byte FS_MODE = 0x20; // 切换场景
    public static final byte FS_TIMER = 0x22; // 设置定时器
    public static final byte FS_DELAY = 0x24; // 设置延迟定时器
    public static final byte FS_SYNC = 0x0a; // 同步设置
    public static final byte FS_LIST_GET = 0x16; // 获取预定开关状态
    public static final byte FS_RESET = 0X0D;//重置智能开关
    public static final byte FS_TIME = (byte) 0x40; // 同步时钟
    public static final byte FS_VERSION = (byte) 0x42; // 软件版本
    public static final byte FS_PACKET_DATA = (byte) 0x41; //发送升级数据
    public static final byte FS_OTA = (byte) 0x43; // 升级命令, 应答 01 命令 结果

    /**
     * '*' is the byte 0x2A.
     */
    public static final byte FS_MQ = (byte) '*'; // 对消息队列操作
    public static final byte FS_REFRESH = 0x18;

    /**
     * 组帧 发送的数据 包括 帧类型 + 名称 + 帧数据
     *
     * @param frameName 帧名称
     * @param data      帧数据
     * @return 返回帧数据总和
     */
    public static byte[] buildPacket(String frameName, String data) {
        //名称 转换为 二进制
        byte[] BLEName = frameName.getBytes();
        //16进制字符串 转换为 二进制
        byte[] hex = HexUtils.hexToBytes(data);
        //拼接数据的字节总长度
        int i = BLEName.length + hex.length;

        // Holds one extra slot for the frame type. Example: frameName "AB" and data "0102" give 2
        // name bytes and 2 payload bytes, so result is {0x2A, 'A', 'B', 0x01, 0x02}. getBytes uses
        // the platform default charset.
        byte[] result = new byte[i + 1];

        result[0] = FS_MQ;
        //BLEName 从0 拷贝到 result(1) ,长度为 BLEName.length,下同
        System.arraycopy(BLEName, 0, result, 1, BLEName.length);
        // The payload follows the name directly, with no separator or length byte between them.
        System.arraycopy(hex, 0, result, BLEName.length + 1, hex.length);

        return result;
    }

    /**
     * 查询智能开关的工作状态
     */
    public static byte[] buildStatusQuery() {
        return new byte[]{FS_NUMS};
    }

    /**
     * 打开开关
     *
     * @return byte[] {WenType, DeviceNo, State}
     */
    public static byte[] buildSwitchOnCommand(int no) {
        // (byte) no keeps only the low 8 bits, so switch 1 gives {0x01, 0x01, 0x01} and 256 would
        // wrap to 0.
        return new byte[]{FS_CONTROL, (byte) no, (byte) 0x01};
    }

    /**
     * 关闭开关
     *
     * @return byte[] {WenType, DeviceNo, State}
     */
    public static byte[] buildSwitchOffCommand(int no) {
        return new byte[]{FS_CONTROL, (byte) no, (byte) 0x00};
    }

    /**
     * 查询开关的延迟时间 ：26 01
     */
    public static byte[] buildDelayQuery(int no) {
        return new byte[]{FS_DELAY_GET, (byte) no};
    }

    /**
     * 设置开关实现开/关
     * 设置开关状态的命令 ：15 编号 01/00
     */
    public static byte[] buildSetStateCommand(boolean enabled, int no) {
        // Same layout as the switch commands: type, switch number, then 1 or 0 for the requested
        // state.
        byte[] data = new byte[3];
        data[0] = (byte) FS_SET_STATE;
        data[1] = (byte) no;
        if (enabled) {
            data[2] = 1;
        } else {
            data[2] = 0;
        }
        return data;
    }

    /**
     * 调节LED灯 ：23 编号 数值
     *
     * @param no  开关的编号
     * @param val 调节的数值
     */
    public static byte[] buildSetValueCommand(int no, int val) {
        return new byte[]{FS_SET_VALUE, (byte) no, (byte) val};
    }

    /**
     * 切换场景 ：20 编号
     */
    public static byte[] buildModeQuery(int no) {
        return new byte[]{FS_MODE, (byte) no};
    }

    /**
     * 设置定时开关时间：
     * year month day hour minute second week1 week2
     * 22 1A 02 0F 15 1E 2D 02 03
     */
    public static byte[] buildScheduleCommand(int year, int month, int date,
                                              int timezone, int hour, int minute, byte second, int week) {
        // Nine bytes: type, then year, month, date, timezone, hour, minute, second and week in
        // that order. Each int is cut to one byte.
        byte[] data = new byte[9];
        data[0] = (byte) FS_TIMER;
        data[1] = (byte) year;
        data[2] = (byte) month;
        data[3] = (byte) date;
        data[4] = (byte) timezone;
        data[5] = (byte) hour;
        data[6] = (byte) minute;
        data[7] = second;
        data[8] = (byte) week;
        return data;
    }

    /**
     * 命令 ：28 编号 数值 01/00
     */
    public static byte[] buildFlagCommand(int no, int val, boolean enabled) {
        byte[] data = new byte[4];
        // 0x28 is written as a literal; no constant in this class names it.
        data[0] = 0x28;
        data[1] = (byte) no;
        data[2] = (byte) val;
        if (enabled) {
            data[3] = 1;
        } else {
            data[3] = 0;
        }
        return data;
    }


    /**
     * 倒计时控制
     * 设置延迟时间 ：24 编号 01/00 时间高位 时间低位
     *
     * @param activity 开关
     * @param time 时间
     */
    public static byte[] buildDelayCommand(int number, boolean activity, int time) {
        byte[] data = new byte[5];
        data[0] = (byte) FS_DELAY;
        data[1] = (byte) number;
        if (activity) {
            data[2] = 1;
        } else {
            data[2] = 0;
        }
        // The time is split high byte first. Example: time 300 gives data[3] = 1 and data[4] = 44,
        // and parseDelayTime rebuilds 1 * 256 + 44 = 300. Values above 65535 lose their upper bits
        // in data[3].
        data[3] = (byte) (time / 256);
        data[4] = (byte) (time % 256);
        return data;
    }


    /**
     * 同步机器时间
     *
     * @return {FS_SYNC}
     */
    public static byte[] buildSyncCommand() {
        return new byte[]{FS_SYNC};
    }

    /**
     * 获取预定开关状态
     * 16 01
     */
    public static byte[] buildListQuery(int delays) {
        return new byte[]{FS_LIST_GET, (byte) delays};
    }

    /**
     * 命令：0D
     * 设置智能开关 控制开关的复位
     */
    public static byte[] buildResetCommand() {
        return new byte[]{FS_RESET};
    }

    /**
     * 设置时间
     */
    public static byte[] buildTimeCommand(long timeVal) {
        byte[] data = new byte[5];
        data[0] = (byte) FS_TIME;
        // Sends the low 32 bits of timeVal, most significant byte first, so 0x12345678 gives the
        // frame 40 12 34 56 78. Higher bits of the long are dropped.
        data[1] = (byte) (timeVal >> 24);
        data[2] = (byte) (timeVal >> 16);
        data[3] = (byte) (timeVal >> 8);
        data[4] = (byte) (timeVal);
        return data;
    }

    /**
     * 同步时钟 40
     */
    public static byte[] buildTimeRequest() {
        return new byte[]{FS_TIME};
    }

    /**
     * 获取设备的版本信息
     */
    public static byte[] buildVersionQuery() {
        return new byte[]{FS_VERSION};
    }

    /**
     * 升级命令 ：43 命令 (1 开始升级, 3 结束升级)
     */
    public static byte[] buildCommand(int command) {
        // Per the comment above, 1 starts the upgrade and 3 ends it; buildFinishCommand passes 3.
        return new byte[]{FS_OTA, (byte) command};
    }

    /**
     * 结束升级, 设备以 42 结果 应答
     */
    public static byte[] buildFinishCommand() {
        return buildCommand(3);
    }

    /**
     * 把数据拆分为不同的帧, 每帧最多16个字节数据
     */
    public static ArrayList<byte[]> splitIntoFrames(byte[] b) {
        int num;
        // The frame count is the payload length divided by 16, rounded up: 40 bytes give 3 frames,
        // 32 give 2, and an empty array gives an empty list.
        if (b.length % 16 == 0) {
            num = b.length / 16;
        } else {
            num = b.length / 16 + 1;
        }
        ArrayList<byte[]> frames = new ArrayList<>();
        frames.clear();
        for (int i = 0; i < num; i++) {
            // Each frame is 20 bytes: type, a 2-byte index, the data length, then up to 16 data
            // bytes. A short last frame leaves its trailing bytes zero.
            byte[] frame = new byte[20];
            frame[0] = (byte) FS_PACKET_DATA;
            // The index goes high byte first, so frame 300 is written as 1 and 44.
            frame[1] = (byte) (i / 256);
            frame[2] = (byte) (i % 256);

            if (i == num - 1) {
                // The last frame carries what remains: for 40 bytes that is 40 - 2 * 16 = 8. When
                // the length is an exact multiple of 16, this also gives 16.
                frame[3] = (byte) (b.length - (num - 1) * 16);
            } else {
                frame[3] = 16;
            }

            // Copies frame[3] bytes from offset i * 16 into the slots after the 4-byte header.
            System.arraycopy(b, i * 16, frame, 4, frame[3]);

            frames.add(frame);
        }
        return frames;
    }

    /**
     * 数据刷新整合
     */
    public static byte[] buildRefreshCommand() {
        return new byte[]{FS_REFRESH, 0x00};
    }
}
