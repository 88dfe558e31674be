package com.dallarex.device.control;

import com.dallarex.device.callback.list.BooleanListCallback;
import com.dallarex.device.callback.list.DelayTimeCallback;
import com.dallarex.device.callback.list.StringCallback;
import com.dallarex.device.callback.list.SwitchStateListCallback;
import com.dallarex.device.callback.list.TimeListCallback;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.product.device.entity.DeviceMsgBean;

import java.util.List;

/**
 * 设备控制接口定义。
 */
public interface DeviceControl {

    // 1. --------- 查询/控制 ---------

    /**
     * Query switch states.
     * 查询全部开关状态。
     *
     * @param device   device
     * @param callback callback
     * @param tag      请求标识，可用于取消请求。If not need cancel, Can pass in the null value.
     */
    void querySwitchStates(DeviceMsgBean device, Object tag, SwitchStateListCallback callback);

    /**
     * 开启开关。
     *
     * @param index 指定的开关。
     * @param tag   请求标识，可用于取消请求。If not need cancel, Can pass in the null value.
     */
    void turnOn(int index, DeviceMsgBean device, Object tag, VoidCallback callback);

    /**
     * 关闭开关。
     *
     * @param index 指定的开关。
     * @param tag   请求标识，可用于取消请求。If not need cancel, Can pass in the null value.
     */
    void turnOff(int index, DeviceMsgBean device, Object tag, VoidCallback callback);

    /**
     * 查询全部分段延时开关状态。
     *
     * @param index 指定的开关。
     * @param tag   请求标识，可用于取消请求。If not need cancel, Can pass in the null value.
     */
    void queryDelayTimes(int index, DeviceMsgBean device, Object tag, DelayTimeCallback callback);

    /**
     * 配置分段延时开关状态。
     *
     * @param index 指定的开关。
     * @param state 配置。
     * @param tag   请求标识，可用于取消请求。If not need cancel, Can pass in the null value.
     */
    void setRelayState(int index, DeviceMsgBean device, int delay, boolean state, Object tag, VoidCallback callback);


    // 2. --------- 规则 查询/配置 ---------

    /**
     * Query time rules.
     * 查询时控规则。
     *
     * @param tag      请求标识，可用于取消请求。If not need cancel, Can pass in the null value.
     * @param callback 结果回调。
     */
    void queryTimeRules(int index, DeviceMsgBean device, Object tag, TimeListCallback callback);

    /**
     * Delete switch time rules, switch schedules.
     * 删除开关的时控规则或日程。
     *
     * @param level    回路
     * @param index    规则序号或日程序号
     * @param tag      请求标识，可用于取消请求。If not need cancel, Can pass in the null value.
     * @param callback 结果回调。
     */
    void setLevel(int index, DeviceMsgBean device, int level, Object tag, VoidCallback callback);

    /**
     * Set custom switch time rules, switch schedules.
     * 配置自定义开关时控规则或日程。
     *
     * @param index     规则序号或日程序号
     * @param type      类型
     * @param startTime 时间1
     * @param endTime   时间2
     * @param value     星期序号列表（1-7），按位转换为星期bit。
     * @param isSelect  true传1，false传2。
     * @param tag       请求标识，可用于取消请求。If not need cancel, Can pass in the null value.
     * @param callback  结果回调。
     */
    void setTimerRule(int index, DeviceMsgBean device, int type, int startTime, int endTime, List<Integer> value, boolean isSelect, Object tag, VoidCallback callback);


    /**
     * Query info.
     * 查询信息。
     *
     * @param tag      请求标识，可用于取消请求。If not need cancel, Can pass in the null value.
     * @param callback 结果回调。
     */
    void queryInfo(DeviceMsgBean device, Object tag, StringCallback callback);

    /**
     * Set status flag.
     * 配置状态标志。
     *
     * @param index    序号
     * @param state    [false:关][true:开]
     * @param tag      请求标识，可用于取消请求。If not need cancel, Can pass in the null value.
     * @param callback 结果回调。
     */
    void setStatusFlag(DeviceMsgBean device, int index, boolean state, Object tag, VoidCallback callback);


    /**
     * Set mode flag.
     * 配置模式标志。
     *
     * @param index    序号
     * @param state    [false:关][true:开]
     * @param tag      请求标识，可用于取消请求。If not need cancel, Can pass in the null value.
     * @param callback 结果回调。
     */
    void setModeFlag(int index, DeviceMsgBean device, int type, boolean state, Object tag, VoidCallback callback);


    /**
     * Query flags.
     * 查询标志列表。
     *
     * @param tag      请求标识，可用于取消请求。If not need cancel, Can pass in the null value.
     * @param callback 结果回调。
     */
    void queryFlags(DeviceMsgBean device, Object tag, BooleanListCallback callback);

    // 3. --------- Common commands ---------

    /**
     * Cancel request.
     * 取消请求。
     *
     * @param tag request tag, same as the value when request method invoked.
     */
    void cancelRequest(Object tag);
}
