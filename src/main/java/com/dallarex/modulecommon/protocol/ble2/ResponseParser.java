/*
 * Turns byte frames received from a BLE switch into app objects, choosing the decoding by the
 * first byte. Switch-state frames become SocketState objects and are also saved through
 * SwitchStateLoader, while broadcastStates posts them on the RxBus instead. The other methods
 * decode delay, list, version and timer replies. Each method reads fixed offsets, so callers must
 * pass a frame long enough for its type.
 */
package com.dallarex.modulecommon.protocol.ble2;

import com.dallarex.modulecommon.control.model.entity.CheckTimerBean;
import com.dallarex.modulecommon.device.sensor.model.entity.SensorUpdateState;
import com.dallarex.modulecommon.event.DeviceListEvent;
import com.dallarex.modulecommon.utils.entity.DelayTime;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.modulecommon.utils.load.SwitchStateBean2;
import com.dallarex.modulecommon.utils.load.SwitchStateLoader;
import com.dallarex.rxhttp.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发收到的数据
 *
 */

public class ResponseParser {

    /**
     * 解析返回的字节数据
     */
    public static Object parseResponse(String mac, byte[] value) {

        // value must hold at least one byte. Types 0x13 and 0x07 both carry a state list, and 0x01
        // is a single switch reply. Any other type is returned unchanged as the byte array, so
        // callers must check the returned type.
        if (value[0] == (byte) 0x13) {
            return parseSceneStates(value, mac);
        } else if (value[0] == 0x01) {//---------控制是否开启
            // The layout is {0x01, switch number, state}, so {01, 02, 01} records switch 2 as on.
            // Any state byte other than 1 counts as off.
            int oneOrFour = value[1];
            boolean currentState = false;
            if (value[2] == 1) {
                currentState = true;
            }
            //保存智能开关的 开关,状态
            SocketState state = new SocketState(mac, currentState, oneOrFour);
            // The state is stored before it is returned, unlike parseTimedState, which only builds
            // it.
            SwitchStateLoader.getInstance().updateState(state);
            return state;
        } else if (value[0] == 0x07) {
            return parseSceneStates(value, mac);
        }
        return value;
    }

    /**
     * Same decoding as the 0x01 branch of parseResponse, plus the message time. Any other frame
     * type returns null, and SwitchStateLoader is not updated.
     */
    public static SocketState parseTimedState(String mac, byte[] values, long time) {
        SocketState state = null;
        if (values[0] == 0x01) {//---------控制是否开启
            int oneOrFour = values[1];
            boolean currentState = false;
            if (values[2] == 1) {
                currentState = true;
            }
            //保存智能开关的 开关,状态
            state = new SocketState(mac, currentState, oneOrFour);
            state.setMessageTime(time);
        }
        return state;
    }

    public static Object parseSceneStates(byte[] value, String mac) {
        // Frames of 8 bytes or fewer yield a plain Object instead of a list.
        if (value.length > 8) {
            SwitchStateBean2 bean = new SwitchStateBean2();
            //场景的数量
            for (int i = 0; i < value[1] && 2 + i < value.length; i++) {
                boolean isOpen = false;
                if (value[2 + i] == 1) {
                    isOpen = true;
                }
                SocketState state = new SocketState(mac, isOpen, (i + 1));
                bean.getSwitchStates().add(state);
            }
            bean.setMac(mac);
            // The bean is cached under the mac before its list is returned.
            SwitchStateLoader.getInstance().cacheState(mac, bean);
            return bean.getSwitchStates();
        }
        return new Object();
    }

    /**
     * Same decoding as parseSceneStates, but the states are posted as a DeviceListEvent and
     * nothing is cached; short frames post nothing.
     */
    public static void broadcastStates(byte[] value, String mac) {
        if (value.length > 8) {
            List<SocketState> states = new ArrayList<>();
            for (int i = 0; i < value[1] && 2 + i < value.length; i++) {
                boolean isOpen = false;
                if (value[2 + i] == 1) {
                    isOpen = true;
                }
                SocketState state = new SocketState(mac, isOpen, (i + 1));
                states.add(state);
            }
            RxBus.getInstance().post(new DeviceListEvent(mac, states));
        }
    }


    /**
     * 获得定时器的 延时
     */
    public static DelayTime parseDelayTime(byte[] value, String deviceMac) {
        DelayTime delayTime = null;
        if (value[0] == (byte) 0x26) {
            // A second byte of 0xFF, read as -1 when signed, yields null, as does any frame whose
            // type is not 0x26.
            if (value[1] != -1) {
                int number = value[1];//灯的编码
                boolean state = false; //灯是开或者关
                // Masking with 0xff treats the bytes as unsigned before they are joined high byte
                // first. Example: {26, 01, 01, 01, 2C} gives 1 * 256 + 44 = 300, the inverse of
                // buildDelayCommand.
                int delayTimes = (value[3] & 0xff) * 256 + (value[4] & 0xff);
                if (value[2] == 1) {
                    state = true;
                }
                delayTime = new DelayTime(delayTimes, state, number, deviceMac);
            }
        }
        return delayTime;
    }

    /**
     * 设置定时器 执行成功,系统返回的值
     */
    public static boolean isTimerAck(byte[] value) {
        // Only the first byte is checked, so any 0x24 frame counts as the reply; an empty array
        // throws.
        return (value[0] == (byte) 0x24);
    }


    public static ArrayList<Boolean> parseBooleanList(byte[] value) {
        ArrayList<Boolean> booleans = new ArrayList<>();
        if (value[0] == (byte) 0x16) {
            // Reads value[1] states starting at index 2, stopping early at the end of the array; a
            // frame whose type is not 0x16 gives an empty list.
            for (int i = 0; i + 2 < value.length && i < value[1]; i++) {
                boolean state = false; //灯的状态 true或者false
                if (value[i + 2] == 1) {
                    state = true;
                }
                booleans.add(state);
            }
        }
        return booleans;
    }

    /**
     * 获取软件的版本
     */
    public static String parseString(byte[] value) {
        try {
            // value[1] is the text length and the text starts at index 2, decoded with the
            // platform default charset. Example: {0x42, 03, 'a', 'b', 'c'} gives "abc".
            byte[] data = new byte[value[1]];
            System.arraycopy(value, 2, data, 0, data.length/*要创建的数组的长度*/);
            return new String(data);
        } catch (Exception e) {
            // Reached when the length byte is negative or runs past the array. It then takes 15
            // bytes from index 1, which needs at least 16 bytes in value.
            byte[] data = new byte[15];
            System.arraycopy(value, 1, data, 0, data.length);
            return new String(data);
        }
    }

    /**
     * 创建传感器数据
     */
    public static SensorUpdateState createSensorState(String mac, byte[] bytes, long time) {
        return new SensorUpdateState(mac, bytes, time);
    }

    /**
     * 查询智能开关定时状态返回的结果
     */
    public static CheckTimerBean parseCheckTimer(byte[] value) {
        //是否开关
        boolean isOpen = false;
        // The layout is {first byte, timer type, state}, so value needs at least three bytes; only
        // a state byte of 1 counts as on. The first byte is not checked.
        if (value[2] == 1) {
            isOpen = true;
        }
        //定时类型
        int type = value[1];
        //返回的定时类型
        return new CheckTimerBean(isOpen, type);
    }
}
