/*
 * Implements the device control calls by turning each request into a command JSON string, wrapping
 * it with a token and a timeout, and posting it to one server command endpoint. Every public
 * request method follows the same order: build the JSON through CommandStrings, check it with
 * checkDevice before any network call, post it through the shared ProductInitializer with the
 * caller's tag, then hand the reply to a DeviceStateDispatcher parser or checker. Parse and
 * acknowledgement failures are reported through the same onResult path as transport errors, using
 * fixed local codes. The tag given to a request is the key that cancelRequest later uses.
 */
package com.dallarex.device.control;

import android.text.TextUtils;
import android.util.Log;

import com.dallarex.device.callback.Callback;
import com.dallarex.device.callback.list.BooleanListCallback;
import com.dallarex.device.callback.list.DelayTimeCallback;
import com.dallarex.device.callback.list.StringCallback;
import com.dallarex.device.callback.list.SwitchStateListCallback;
import com.dallarex.device.callback.list.TimeListCallback;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.codec.DeviceStateDispatcher;
import com.dallarex.device.config.DeviceConfig;
import com.dallarex.device.command.CommandSender;
import com.dallarex.device.entity.DelayTimeBean;
import com.dallarex.device.entity.SwitchStateBean;
import com.dallarex.device.entity.TimeBean;
import com.dallarex.product.device.protocol.command.CommandStrings;
import com.dallarex.product.device.entity.DeviceMsgBean;
import com.dallarex.product.http.JsonResultCallback;
import com.dallarex.product.http2.ProductInitializer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备控制实现。
 */
public class DeviceControlImpl implements DeviceControl {

    /**
     * The single shared instance, created on the first getInstance call; the class holds no other
     * fields, so all requests share only the global ProductInitializer and DeviceConfig.
     */
    private static DeviceControlImpl instance;

    /**
     * Private so that instances come only from getInstance.
     */
    private DeviceControlImpl() {
    }

    public static DeviceControl getInstance() {
        if (instance == null) {
            // Locks on the CommandSender class object rather than on this class; the second null
            // check inside the lock stops two threads that both saw null from each creating an
            // instance.
            synchronized (CommandSender.class) {
                if (instance == null) {
                    instance = new DeviceControlImpl();
                }
            }
        }
        return instance;
    }


    @Override
    public void querySwitchStates(final DeviceMsgBean device, Object tag, final SwitchStateListCallback callback) {
        // The command string is built before validation, so CommandStrings receives the device
        // even when its number later proves empty; device must not be null, because checkDevice
        // reads it directly.
        final String deviceJson = CommandStrings.statusQueryJson(device);
        if (!checkDevice(device, deviceJson, (Callback) callback)) {
            return;
        }

        final Map<String, Object> params = buildParams(deviceJson);
        // Every request in this class posts to this same path appended straight onto the
        // configured server URL, so that URL must end with a slash for the two to join into one
        // path.
        ProductInitializer.getInstance().post(DeviceConfig.getInstance().getServerUrl() + "dallarex-scene/control/device/cmd", params, tag, new JsonResultCallback<String>() {
            @Override
            public void onParsed(String result) {
                List<SwitchStateBean> switchStates = DeviceStateDispatcher.parseSwitchStates(device, result);
                // A null parse result becomes code 3, so onSwitchStates only ever receives a
                // non-null list.
                if (switchStates != null) {
                    callback.onSwitchStates(switchStates);
                } else {
                    callback.onResult(3, "Error in data parsing.");
                }
            }

            @Override
            public void onError(int code, String message) {
                callback.onResult(code, message);
            }
        });
    }

    @Override
    public void turnOn(int index, final DeviceMsgBean device, Object tag, final VoidCallback callback) {
        final String deviceJson = CommandStrings.switchJson(true, device, index);
        if (!checkDevice(device, deviceJson, callback)) {
            return;
        }
        final Map<String, Object> params = buildParams(deviceJson);
        ProductInitializer.getInstance().post(DeviceConfig.getInstance().getServerUrl() + "dallarex-scene/control/device/cmd", params, tag, new JsonResultCallback<String>() {
            @Override
            public void onParsed(String result) {
                Log.i("OnlineSwitchDevice", "onSuccess: turnOnDevice:" + result);
                SwitchStateBean switchState = DeviceStateDispatcher.parseSwitchState(device, result);
                // Success needs the reply to parse and to report the switch as on; a reply that
                // parses but shows the switch off is reported as code 3, just like unparsable
                // data.
                if (switchState != null && switchState.isState()) {
                    callback.onDone();
                } else {
                    callback.onResult(3, "Error in data parsing.");
                }
            }

            @Override
            public void onError(int code, String message) {
                callback.onResult(code, message);
            }
        });
    }

    @Override
    public void turnOff(int index, final DeviceMsgBean device, Object tag, final VoidCallback callback) {
        final String deviceJson = CommandStrings.switchJson(false, device, index);
        if (!checkDevice(device, deviceJson, callback)) {
            return;
        }
        final Map<String, Object> params = buildParams(deviceJson);
        ProductInitializer.getInstance().post(DeviceConfig.getInstance().getServerUrl() + "dallarex-scene/control/device/cmd", params, tag, new JsonResultCallback<String>() {
            @Override
            public void onParsed(String result) {
                SwitchStateBean switchState = DeviceStateDispatcher.parseSwitchState(device, result);
                // The mirror of turnOn: done only when the parsed state is off, and anything else,
                // including a reply showing the switch still on, becomes code 3.
                if (switchState != null && !switchState.isState()) {
                    callback.onDone();
                } else {
                    callback.onResult(3, "Error in data parsing.");
                }
            }

            @Override
            public void onError(int code, String message) {
                callback.onResult(code, message);
            }
        });
    }

    @Override
    public void queryDelayTimes(int index, final DeviceMsgBean device, Object tag, final DelayTimeCallback callback) {
        final String deviceJson = CommandStrings.delayTimeQueryJson(device, index);
        if (!checkDevice(device, deviceJson, callback)) {
            return;
        }

        final Map<String, Object> params = buildParams(deviceJson);
        ProductInitializer.getInstance().post(DeviceConfig.getInstance().getServerUrl() + "dallarex-scene/control/device/cmd", params, tag, new JsonResultCallback<String>() {
            @Override
            public void onParsed(String switchListJson) {
                List<DelayTimeBean> switchStates = DeviceStateDispatcher.parseDelayTimes(device, switchListJson);
                // The parsed list is passed on without the null check that querySwitchStates
                // applies, so onDelayTimes must cope with whatever the parser returns.
                callback.onDelayTimes(switchStates);
            }

            @Override
            public void onError(int code, String message) {
                callback.onResult(code, message);
            }
        });
    }

    @Override
    public void setStatusFlag(final DeviceMsgBean device, int index, boolean state, Object tag, final VoidCallback callback) {
        // Builds the set-switch command from state and index; the reply is only checked for
        // acknowledgement and is not parsed into a state.
        final String deviceJson = CommandStrings.setSwitchJson(device, state, index);
        if (!checkDevice(device, deviceJson, callback)) {
            return;
        }

        final Map<String, Object> params = buildParams(deviceJson);
        ProductInitializer.getInstance().post(DeviceConfig.getInstance().getServerUrl() + "dallarex-scene/control/device/cmd", params, tag, new JsonResultCallback<String>() {
            @Override
            public void onParsed(String result) {
                // A reply that is not acknowledged is reported as code 1, the same code and
                // message that the other set methods use.
                if (DeviceStateDispatcher.isSetDefaultAction(device, result)) callback.onDone();
                else callback.onResult(1, "request was aborted");
            }

            @Override
            public void onError(int code, String message) {
                callback.onResult(code, message);
            }
        });
    }

    @Override
    public void queryTimeRules(int index, final DeviceMsgBean device, Object tag, final TimeListCallback callback) {
        final String deviceJson = CommandStrings.timeQueryJson(device, index);
        if (!checkDevice(device, deviceJson, callback)) {
            return;
        }
        final Map<String, Object> params = buildParams(deviceJson);
        ProductInitializer.getInstance().post(DeviceConfig.getInstance().getServerUrl() + "dallarex-scene/control/device/cmd", params, tag, new JsonResultCallback<String>() {
            @Override
            public void onParsed(String result) {
                // As in queryDelayTimes, the list reaches onTimes unchecked.
                List<TimeBean> times = DeviceStateDispatcher.parseTimes(device, result);
                callback.onTimes(times);
            }

            @Override
            public void onError(int code, String message) {
                callback.onResult(code, message);
            }
        });
    }

    @Override
    public void setLevel(int index, DeviceMsgBean device, int level, Object tag, final VoidCallback callback) {
        // The command built here is the delete-time command, and success is judged by isDeleteTime
        // rather than by any level check.
        final String deviceJson = CommandStrings.deleteTimeJson(device, level, index);
        if (!checkDevice(device, deviceJson, callback)) {
            return;
        }
        final Map<String, Object> params = buildParams(deviceJson);
        ProductInitializer.getInstance().post(DeviceConfig.getInstance().getServerUrl() + "dallarex-scene/control/device/cmd", params, tag, new JsonResultCallback<String>() {
            @Override
            public void onParsed(String result) {
                if (DeviceStateDispatcher.isDeleteTime(device, result)) {
                    callback.onDone();
                } else {
                    callback.onResult(1, "request was aborted");
                }
            }

            @Override
            public void onError(int code, String message) {
                callback.onResult(code, message);
            }
        });
    }

    @Override
    public void setModeFlag(int index, final DeviceMsgBean device, int type, boolean state, Object tag, final VoidCallback callback) {
        // activateTimeJson takes type before index, with state last, which is a different order
        // from this method's parameters.
        final String deviceJson = CommandStrings.activateTimeJson(device, type, index, state);
        if (!checkDevice(device, deviceJson, callback)) {
            return;
        }
        final Map<String, Object> params = buildParams(deviceJson);
        ProductInitializer.getInstance().post(DeviceConfig.getInstance().getServerUrl() + "dallarex-scene/control/device/cmd", params, tag, new JsonResultCallback<String>() {
            @Override
            public void onParsed(String result) {
                if (DeviceStateDispatcher.isActivateTime(device, result)) {
                    callback.onDone();
                } else {
                    callback.onResult(1, "request was aborted");
                }
            }

            @Override
            public void onError(int code, String message) {
                callback.onResult(code, message);
            }
        });
    }

    @Override
    public void setTimerRule(int index, final DeviceMsgBean device, int type, int startTime, int endTime, List<Integer> value, boolean isSelect, Object tag, final VoidCallback callback) {
        // 星期序号（1-7）按位合成星期bit
        byte WeekValue = 0;
        // Day n from 1 to 7 sets bit n-1, so [1, 3, 7] gives 0x01 | 0x04 | 0x40 = 0x45; repeated
        // days change nothing, numbers outside 1-7 are skipped, and an empty list gives 0. A null
        // list, or a null element unboxed by the switch, throws a NullPointerException.
        for (Integer i : value) {
            switch (i) {
                case 1:
                    WeekValue |= 0x01;
                    break;
                case 2:
                    WeekValue |= 0x02;
                    break;
                case 3:
                    WeekValue |= 0x04;
                    break;
                case 4:
                    WeekValue |= 0x08;
                    break;
                case 5:
                    WeekValue |= 0x10;
                    break;
                case 6:
                    WeekValue |= 0x20;
                    break;
                case 7:
                    WeekValue |= 0x40;
                    break;
            }
        }

        // isSelect is sent as 1 for true and 2 for false; the day mask is built before validation,
        // so the list is always walked even when the device is then rejected.
        final String deviceJson = CommandStrings.cfgTimeJson(device, index, type, WeekValue, startTime, endTime, isSelect ? 1 : 2);
        if (!checkDevice(device, deviceJson, callback)) {
            return;
        }
        final Map<String, Object> params = buildParams(deviceJson);
        ProductInitializer.getInstance().post(DeviceConfig.getInstance().getServerUrl() + "dallarex-scene/control/device/cmd", params, tag, new JsonResultCallback<String>() {
            @Override
            public void onParsed(String result) {
                // A configuration reply that isCfgTime does not accept is reported as code 1.
                if (DeviceStateDispatcher.isCfgTime(device, result)) {
                    callback.onDone();
                } else {
                    callback.onResult(1, "request was aborted");
                }
            }

            @Override
            public void onError(int code, String message) {
                callback.onResult(code, message);
            }
        });
    }

    @Override
    public void queryInfo(final DeviceMsgBean device, Object tag, final StringCallback callback) {
        // Info is queried with the heartbeat command, and parseStringValue reduces the reply to
        // one string, which goes to onMessage without a null check.
        final String deviceJson = CommandStrings.heartbeatJson(device);
        if (!checkDevice(device, deviceJson, (Callback) callback)) {
            return;
        }
        final Map<String, Object> params = buildParams(deviceJson);
        ProductInitializer.getInstance().post(DeviceConfig.getInstance().getServerUrl() + "dallarex-scene/control/device/cmd", params, tag, new JsonResultCallback<String>() {
            @Override
            public void onParsed(String result) {
                String scheduleNums = DeviceStateDispatcher.parseStringValue(device, result);
                callback.onMessage(scheduleNums);
            }

            @Override
            public void onError(int code, String message) {
                callback.onResult(code, message);
            }
        });
    }

    @Override
    public void queryFlags(DeviceMsgBean device, Object tag, final BooleanListCallback callback) {
        // Flags are read with the version query command, and the reply is parsed into a boolean
        // list that is passed on unchecked.
        final String deviceJson = CommandStrings.versionQueryJson(device);
        if (!checkDevice(device, deviceJson, (Callback) callback)) {
            return;
        }
        final Map<String, Object> params = buildParams(deviceJson);
        ProductInitializer.getInstance().post(DeviceConfig.getInstance().getServerUrl() + "dallarex-scene/control/device/cmd", params, tag, new JsonResultCallback<String>() {
            @Override
            public void onParsed(String result) {
                List<Boolean> weekValue = DeviceStateDispatcher.parseBooleanList(device, result);
                callback.onFlags(weekValue);
            }

            @Override
            public void onError(int code, String message) {
                callback.onResult(code, message);
            }
        });
    }

    @Override
    public void setRelayState(int index, final DeviceMsgBean device, int delay, boolean state, Object tag, final VoidCallback callback) {
        // delayTimeJson takes index, state and then delay, an order different from this method's
        // parameters.
        final String deviceJson = CommandStrings.delayTimeJson(device, index, state, delay);
        if (!checkDevice(device, deviceJson, callback)) {
            return;
        }

        final Map<String, Object> params = buildParams(deviceJson);
        ProductInitializer.getInstance().post(DeviceConfig.getInstance().getServerUrl() + "dallarex-scene/control/device/cmd", params, tag, new JsonResultCallback<String>() {
            @Override
            public void onParsed(String result) {
                // Only a reply accepted by isDelayTime counts as done; any other reply becomes
                // code 1.
                if (DeviceStateDispatcher.isDelayTime(device, result)) {
                    callback.onDone();
                } else {
                    callback.onResult(1, "request was aborted");
                }
            }

            @Override
            public void onError(int code, String message) {
                callback.onResult(code, message);
            }
        });
    }

    @Override
    public void cancelRequest(Object tag) {
        // A null tag is ignored, so a request sent with a null tag cannot be cancelled afterwards.
        if (tag != null) {
            ProductInitializer.getInstance().cancel(tag);
        }
    }

    /**
     * 构建请求参数。
     */
    private static Map<String, Object> buildParams(String deviceJson) {
        // With the default load factor of 0.75, a capacity of 3 becomes a table of 4 with a
        // threshold of 3, so the three entries fit without a resize.
        Map<String, Object> params = new HashMap<>(3);
        params.put("deviceJson", deviceJson);
        // The timeout is sent as the string "8" for every request and cannot be changed per call.
        params.put("timeOut", "8");
        // The token is read on each call, so a token changed in DeviceConfig applies to the next
        // request built.
        params.put("token", DeviceConfig.getInstance().getToken());
        return params;
    }

    private boolean checkDevice(DeviceMsgBean device, String deviceJson, Callback callback) {
        // The device number is checked first, so a device with no number reports code 8 even when
        // its command string is also empty.
        if (TextUtils.isEmpty(device.getDeviceNo())) {
            callback.onResult(8, "Device NO. is incorrect.");
            return false;
        }

        // An empty command string from CommandStrings is treated as an unsupported function and
        // reported as code 2; either failure calls onResult and returns false, and each caller
        // then stops before any network request.
        if (TextUtils.isEmpty(deviceJson)) {
            callback.onResult(2, "The device does not support this function.");
            return false;
        }
        return true;
    }
}
