/*
 * Sends commands to Bluetooth LE devices through one shared instance. Each command method asks
 * CommandDispatcher for the frame or frames for the given device and checks the device address and
 * the frame. It then records the callback under the caller's tag, writes through BleManager, and
 * passes the reply, parsed by BleCmdParser, to the callback. The pendingCallbacks map is shared by
 * all requests and by cancelRequest, but only the switch-state and on/off commands check it before
 * reporting. Errors reach onResult with a code: 7 or 2 for a bad address, 2 for an unsupported
 * command, 3 for an unparsable reply, 1 for a rejected acknowledgement, or the BleException's own
 * code.
 */
package com.dallarex.device.command;

import android.support.v4.util.ArrayMap;

import com.dallarex.device.callback.Callback;
import com.dallarex.device.callback.list.BooleanListCallback;
import com.dallarex.device.callback.list.DelayTimeCallback;
import com.dallarex.device.callback.list.PowerSaveListCallback;
import com.dallarex.device.callback.list.StringCallback;
import com.dallarex.device.callback.list.StringIntCallback;
import com.dallarex.device.callback.list.SwitchStateListCallback;
import com.dallarex.device.callback.list.TimeListCallback;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.codec.BleCmdParser;
import com.dallarex.device.util.AddressValidator;
import com.dallarex.device.entity.DelayTimeBean;
import com.dallarex.device.entity.PowerSaveBean;
import com.dallarex.device.entity.SwitchStateBean;
import com.dallarex.device.entity.TimeBean;
import com.dallarex.product.device.protocol.command.CommandDispatcher;
import com.dallarex.product.device.entity.DeviceMsgBean;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless apart from the tag map, so every caller of getInstance shares the same pending-request
 * entries.
 */
public class CommandSender implements DeviceCommandApi {

    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * cannot see a reference to a half-built instance.
     */
    private static volatile CommandSender instance = null;

    /**
     * 存放命令回调
     */
    private ArrayMap<Object, Object> pendingCallbacks = new ArrayMap<>();

    /**
     * Private so that getInstance is the only source of the instance and of the tag map it holds.
     */
    private CommandSender() {
    }

    /**
     * Double-checked locking takes the lock only while no instance exists; later calls return the
     * cached object without synchronizing.
     */
    public static DeviceCommandApi getInstance() {
        if (instance == null) {
            synchronized (CommandSender.class) {
                if (instance == null) {
                    instance = new CommandSender();
                }
            }
        }
        return instance;
    }
    /**
     * Reads all switch states of the device with one frame and parses the reply into a list
     * stamped with the device number, the address and the current time. The result is reported
     * only while the tag is still pending, so a cancelRequest before the reply silences both
     * success and failure.
     */
    @Override
    public void querySwitchStates(DeviceMsgBean device, Object tag, final SwitchStateListCallback callback) {
        byte[] cmd = CommandDispatcher.statusQueryFor(device);
        if (!isRequestValid(device, cmd, callback)) {
            return;
        }
        // Reusing a tag overwrites the earlier entry, so two requests share one slot: the first
        // reply to arrive consumes it and the other reply is dropped.
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                List<SwitchStateBean> result = BleCmdParser.parseSwitchStates(device.getDeviceNo(), device.getDeviceMac(),
                        data, System.currentTimeMillis());
                // remove returns the stored callback only while the tag is pending; a null result
                // means the request was cancelled or already answered.
                if (pendingCallbacks.remove(tag) != null) {
                    callback.onSwitchStates(result);
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {

                if (pendingCallbacks.remove(tag) != null) {
                    callback.onResult(exception.getCode(), exception.toString());
                }
            }
        });
    }

    /**
     * Switches one channel on. Success needs a reply that parses and reports the state as on; a
     * missing or off state is reported as code 3.
     */
    @Override
    public void turnOn(int switchIndex, DeviceMsgBean device, final Object tag, final VoidCallback callback) {
        byte[] cmd = CommandDispatcher.switchFrameFor(true, device, switchIndex);
        if (!isRequestValid(device, cmd, callback)) {
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                // Parsing happens before the pending check, so an unparsable reply for a cancelled
                // request is still parsed but not reported.
                SwitchStateBean result = BleCmdParser.parseSwitchState(device.getDeviceNo(), device.getDeviceMac(), data, System.currentTimeMillis());
                if (pendingCallbacks.remove(tag) != null) {
                    if (result == null || !result.isState()) {
                        callback.onResult(3, "Error in data parsing.");
                    } else {
                        callback.onDone();
                    }
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                if (pendingCallbacks.remove(tag) != null) {
                    callback.onResult(exception.getCode(), exception.toString());
                }
            }
        });
    }

    /**
     * Mirrors turnOn with the opposite state test: success needs the parsed state to be off, so a
     * reply still showing on is reported as code 3.
     */
    @Override
    public void turnOff(int switchIndex, DeviceMsgBean device, final Object tag, final VoidCallback callback) {
        byte[] cmd = CommandDispatcher.switchFrameFor(false, device, switchIndex);
        if (!isRequestValid(device, cmd, callback)) {
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                SwitchStateBean result = BleCmdParser.parseSwitchState(device.getDeviceNo(), device.getDeviceMac(), data,
                        System.currentTimeMillis());
                if (pendingCallbacks.remove(tag) != null) {
                    if (result == null || result.isState()) {
                        callback.onResult(3, "Error in data parsing.");
                    } else {
                        callback.onDone();
                    }
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                if (pendingCallbacks.remove(tag) != null) {
                    callback.onResult(exception.getCode(), exception.toString());
                }
            }
        });
    }

    /**
     * Gathers delay settings for a switch across several reply frames. Each onWriteSuccess parses
     * one record and buffers it while its switch index is real. A record with index -1 ends the
     * series and delivers the buffer. These callbacks fire whether or not the tag was cancelled.
     */
    @Override
    public void queryDelayTimes(int switchIndex, DeviceMsgBean device, Object tag, final DelayTimeCallback callback) {
        byte[] cmd = CommandDispatcher.switchQueryFrameFor(device, switchIndex);
        if (!isRequestValid(device, cmd, callback)) {
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            // Kept in this anonymous callback, so each request has its own buffer and concurrent
            // queries do not mix records.
            List<DelayTimeBean> delayList = new ArrayList<>();

            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                DelayTimeBean delay = BleCmdParser.parseDelayTime(data);
                // An unparsable frame discards the records gathered so far and ends the request
                // with code 3.
                if (delay == null) {
                    delayList.clear();
                    pendingCallbacks.remove(tag);
                    callback.onResult(3, "Error in data parsing.");
                } else if (delay.getSwitchIndex() != -1) {
                    delayList.add(delay);
                } else {
                    pendingCallbacks.remove(tag);
                    callback.onDelayTimes(delayList);
                }
            }

            // A write failure also empties the buffer, so no partial list is ever delivered with
            // an error.
            @Override
            public void onWriteFailure(BleException exception) {
                delayList.clear();
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * Uses the same collect-until-minus-one scheme as queryDelayTimes, here for time rules: a null
     * parse gives code 3, index -1 delivers the list, and other records are buffered.
     */
    @Override
    public void queryTimeRules(int switchIndex, DeviceMsgBean device, Object tag, final TimeListCallback callback) {
        byte[] cmd = CommandDispatcher.timeQueryFrameFor(device, switchIndex);
        if (!isRequestValid(device, cmd, callback)) {
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            List<TimeBean> timeList = new ArrayList<>();

            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                TimeBean time = BleCmdParser.parseTime(data);
                if (time == null) {
                    timeList.clear();
                    pendingCallbacks.remove(tag);
                    callback.onResult(3, "Error in data parsing.");
                } else if (time.getSwitchIndex() != -1) {
                    timeList.add(time);
                } else {
                    pendingCallbacks.remove(tag);
                    callback.onTimes(timeList);
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                timeList.clear();
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * Sends a time value for a switch. Only a reply that isFrame23 accepts counts as success; any
     * other reply is reported as code 1.
     */
    @Override
    public void setLevel(int switchIndex, DeviceMsgBean device, int time, Object tag, final VoidCallback callback) {
        byte[] cmd = CommandDispatcher.setTimeFrameFor(device, time, switchIndex);
        if (!isRequestValid(device, cmd, callback)) {
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                boolean result = BleCmdParser.isFrame23(data);
                // The tag is cleared before the result is checked, so the entry goes away on
                // success and on rejection alike, and a cancel does not stop the report.
                pendingCallbacks.remove(tag);
                if (result) {
                    callback.onDone();
                } else {
                    callback.onResult(1, "request was aborted");
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * Checks in the reverse order of isRequestValid: an unsupported frame is caught first, and a
     * bad address is reported as code 2 instead of 7.
     */
    @Override
    public void setManualOverride(int switchIndex, DeviceMsgBean device, int time, Object tag, final VoidCallback callback) {
        byte[] cmd = CommandDispatcher.deleteTimeFrameFor(device, switchIndex, time);
        if (cmd == null) {
            callback.onResult(2, "The device does not support this function.");
            return;
        }
        if (!AddressValidator.isValidAddress(device.getDeviceMac())) {
            callback.onResult(2, "Please input the correct Bluetooth address.");
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                // Only a reply that isFrame56 accepts counts as done; anything else is reported as
                // code 1.
                boolean result = BleCmdParser.isFrame56(data);
                pendingCallbacks.remove(tag);
                if (result) {
                    callback.onDone();
                } else {
                    callback.onResult(1, "request was aborted");
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * Sends enable or disable together with an id for a switch. Success needs isFrame36 to accept
     * the reply.
     */
    @Override
    public void setRelayState(int switchIndex, DeviceMsgBean device, int id, boolean enable, Object tag, final VoidCallback callback) {
        byte[] cmd = CommandDispatcher.delayFrameFor(device, switchIndex, enable, id);
        if (!isRequestValid(device, cmd, callback)) {
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                boolean result = BleCmdParser.isFrame36(data);
                pendingCallbacks.remove(tag);
                if (result) {
                    callback.onDone();
                } else {
                    callback.onResult(1, "request was aborted");
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * The dispatcher takes its arguments in a different order from this method: device,
     * deviceIndex, modeIndex, isOpen.
     */
    @Override
    public void setModeFlag(int modeIndex, DeviceMsgBean device, int deviceIndex, boolean isOpen, Object tag,
                            final VoidCallback callback) {
        byte[] cmd = CommandDispatcher.activateFrameFor(device, deviceIndex, modeIndex, isOpen);
        if (!isRequestValid(device, cmd, callback)) {
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                boolean result = BleCmdParser.isFrame40(data);
                pendingCallbacks.remove(tag);
                if (result) {
                    callback.onDone();
                } else {
                    callback.onResult(1, "request was aborted");
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * relayMode is passed to the dispatcher before switchIndex. The reply must pass isSetDelayAck
     * to count as done.
     */
    @Override
    public void setAutoMode(int switchIndex, DeviceMsgBean device, int relayMode, boolean enable, Object tag,
                            final VoidCallback callback) {
        byte[] cmd = CommandDispatcher.setDelayFrameFor(device, relayMode, switchIndex, enable);
        if (!isRequestValid(device, cmd, callback)) {
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                boolean result = BleCmdParser.isSetDelayAck(data);
                pendingCallbacks.remove(tag);
                if (result) {
                    callback.onDone();
                } else {
                    callback.onResult(1, "request was aborted");
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * Packs the relay-mode list into a bit mask before it builds the frame. The acknowledgement is
     * checked with isFrame34.
     */
    @Override
    public void setTimerRule(int switchIndex, DeviceMsgBean device, int delayTime, int res, int turnOffTime, List<Integer> relayModes,
                             boolean enable, Object tag, final VoidCallback callback) {
        // Each mode value n from 1 to 7 sets bit n-1; other values are ignored, and repeats change
        // nothing. For [1, 3, 7] the mask is 0b1000101, which is 69. Bit 7 is never set, so the
        // byte stays non-negative.
        byte modeFlag = 0;
        // relayModes must be non-null, since the for-each loop would throw on null; an empty list
        // gives a mask of 0.
        for (int res_item : relayModes) {
            switch (res_item) {
                case 1:
                    modeFlag |= 1 << 0;
                    break;
                case 2:
                    modeFlag |= 1 << 1;
                    break;
                case 3:
                    modeFlag |= 1 << 2;
                    break;
                case 4:
                    modeFlag |= 1 << 3;
                    break;
                case 5:
                    modeFlag |= 1 << 4;
                    break;
                case 6:
                    modeFlag |= 1 << 5;
                    break;
                case 7:
                    modeFlag |= 1 << 6;
                    break;
            }
        }
        // enable is encoded as 1 and disable as 2, so 0 is never sent for this field.
        byte[] cmd = CommandDispatcher.cfgTimeFrameFor(device, switchIndex, delayTime, modeFlag, res, turnOffTime,
                enable ? 1 : 2);
        if (!isRequestValid(device, cmd, callback)) {
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                boolean result = BleCmdParser.isFrame34(data);
                pendingCallbacks.remove(tag);
                if (result) {
                    callback.onDone();
                } else {
                    callback.onResult(1, "request was aborted");
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * Builds the same 1 to 7 mode mask as setTimerRule, then a frame that also carries the hour,
     * minute and second, with the fixed 0b11 as its last dispatcher argument. As in
     * setManualOverride, an unsupported frame is checked first and a bad address is reported as
     * code 2.
     */
    @Override
    public void setPowerSaveSchedule(int switchIndex, DeviceMsgBean device, int delayTime, int res,
                                     int turnOffTime, int hour, int minute, List<Integer> relayModes, int second, Object tag, final VoidCallback callback) {
        byte modeFlag = 0;
        for (int res_item : relayModes) {
            switch (res_item) {
                case 1:
                    modeFlag |= 1 << 0;
                    break;
                case 2:
                    modeFlag |= 1 << 1;
                    break;
                case 3:
                    modeFlag |= 1 << 2;
                    break;
                case 4:
                    modeFlag |= 1 << 3;
                    break;
                case 5:
                    modeFlag |= 1 << 4;
                    break;
                case 6:
                    modeFlag |= 1 << 5;
                    break;
                case 7:
                    modeFlag |= 1 << 6;
                    break;
            }
        }
        byte[] cmd = CommandDispatcher.setTimeExtendedFrameFor(switchIndex, device, delayTime, res, turnOffTime,
                hour, minute, second, modeFlag, 0b11);
        if (cmd == null) {
            callback.onResult(2, "The device does not support this function.");
            return;
        }
        if (!AddressValidator.isValidAddress(device.getDeviceMac())) {
            callback.onResult(2, "Please input the correct Bluetooth address.");
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                // Only a reply that isFrame55 accepts counts as done; anything else is reported as
                // code 1.
                boolean result = BleCmdParser.isFrame55(data);
                pendingCallbacks.remove(tag);
                if (result) {
                    callback.onDone();
                } else {
                    callback.onResult(1, "request was aborted");
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * Has no acknowledgement check: whatever parseNameString returns from the reply is passed
     * straight to onMessage.
     */
    @Override
    public void queryInfo(DeviceMsgBean device, Object tag, final StringCallback callback) {
        byte[] cmd = CommandDispatcher.heartbeatFrameFor(device);
        if (!isRequestValid(device, cmd, callback)) {
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                String info = BleCmdParser.parseNameString(data);
                pendingCallbacks.remove(tag);
                callback.onMessage(info);
            }

            @Override
            public void onWriteFailure(BleException exception) {
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * Passes the reply, decoded by parseBooleanList, to onFlags without any further check.
     */
    @Override
    public void queryFlags(DeviceMsgBean device, Object tag, final BooleanListCallback callback) {
        byte[] cmd = CommandDispatcher.versionFrameFor(device);
        if (!isRequestValid(device, cmd, callback)) {
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                List<Boolean> flags = BleCmdParser.parseBooleanList(data);
                pendingCallbacks.remove(tag);
                callback.onFlags(flags);
            }

            @Override
            public void onWriteFailure(BleException exception) {
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * Sends an enable flag for one switch. Success needs isFrame21 to accept the reply.
     */
    @Override
    public void setStatusFlag(DeviceMsgBean device, int switchIndex, boolean enable, Object tag, final VoidCallback callback) {
        byte[] cmd = CommandDispatcher.setSwitchFrameFor(device, enable, switchIndex);
        if (!isRequestValid(device, cmd, callback)) {
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                boolean result = BleCmdParser.isFrame21(data);
                pendingCallbacks.remove(tag);
                if (result) {
                    callback.onDone();
                } else {
                    callback.onResult(1, "request was aborted");
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * Sends a frame that needs no arguments except the device. The reply must pass isOnFlag to
     * count as done.
     */
    @Override
    public void setLedEnabled(DeviceMsgBean device, Object tag, final VoidCallback callback) {
        byte[] cmd = CommandDispatcher.clockSyncFrameFor(device);
        if (!isRequestValid(device, cmd, callback)) {
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                boolean result = BleCmdParser.isOnFlag(data);
                pendingCallbacks.remove(tag);
                if (result) {
                    callback.onDone();
                } else {
                    callback.onResult(1, "request was aborted");
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * Reports a string payload from the reply together with a 16-bit number read big-endian from
     * bytes 18 (high) and 19 (low).
     */
    @Override
    public void readDeviceInfo(DeviceMsgBean device, Object tag, final StringIntCallback callback) {
        byte[] cmd = CommandDispatcher.resetFrameFor(device);
        if (!isRequestValid(device, cmd, callback)) {
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                String version = BleCmdParser.parseStringPayload(data);
                // The 0xFF masks stop sign extension: bytes 0x01 and 0x2C give 1*256 + 44 = 300,
                // and 0xFF 0xFF gives 65535, not a negative value. The reply must hold at least 20
                // bytes for this indexing.
                int LC = (data[18] & 0x00FF) * 256 + (data[19] & 0x00FF);
                pendingCallbacks.remove(tag);
                callback.onNamedValue(version, LC);
            }

            @Override
            public void onWriteFailure(BleException exception) {
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * The password goes into the frame together with a fixed string constant. A reply that
     * isFrame42On rejects is reported as code 1 "pass is error", which keeps a wrong password
     * apart from a transport failure.
     */
    @Override
    public void verifyPassword(DeviceMsgBean device, String password, Object tag, final VoidCallback callback) {
        byte[] cmd = CommandDispatcher.encodeFrameFor(device, password, "AABBCCDDEEFF");
        if (!isRequestValid(device, cmd, callback)) {
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                boolean result = BleCmdParser.isFrame42On(data);
                pendingCallbacks.remove(tag);
                if (result) {
                    callback.onDone();
                } else {
                    callback.onResult(1, "pass is error");
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * Writes a new password frame. Success needs isFrame12 to accept the reply.
     */
    @Override
    public void setPassword(DeviceMsgBean device, String password, Object tag, final VoidCallback callback) {
        byte[] cmd = CommandDispatcher.textFrameFor(device, password);
        if (!isRequestValid(device, cmd, callback)) {
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                boolean result = BleCmdParser.isFrame12(data);
                pendingCallbacks.remove(tag);
                if (result) {
                    callback.onDone();
                } else {
                    callback.onResult(1, "request was aborted");
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * The dispatcher may split the address over several frames. Only the first two are written,
     * and the second only after the first write succeeds.
     */
    @Override
    public void setBindingAddress(DeviceMsgBean device, String address, Object tag, final VoidCallback callback) {
        final List<byte[]> cmd = CommandDispatcher.splitFramesFor(device, address);
        if (cmd == null || cmd.size() == 0) {
            callback.onResult(2, "The device does not support this function.");
            return;
        }
        if (!AddressValidator.isValidAddress(device.getDeviceMac())) {
            callback.onResult(2, "Please input the correct Bluetooth address.");
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd.get(0), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                // The tag is released as soon as the first frame is written, so cancelRequest
                // cannot stop the second write, whose result always reaches the callback.
                pendingCallbacks.remove(tag);
                if (cmd.size() > 1) {
                    BleManager.getInstance().write(device.getDeviceMac(), cmd.get(1), new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] data) {
                            // Completion here is judged only by the write succeeding; the reply is
                            // not parsed.
                            callback.onDone();
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            callback.onResult(exception.getCode(), exception.toString());
                        }
                    });
                } else {
                    // With a single frame, the success of that one write completes the request.
                    callback.onDone();
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * Collects power-save records until one carries switch index -1, like queryDelayTimes. It
     * checks for an unsupported frame first and reports a bad address as code 2.
     */
    @Override
    public void queryPowerSave(int switchIndex, DeviceMsgBean device, Object tag, final PowerSaveListCallback callback) {
        byte[] cmd = CommandDispatcher.timeStatusFrameFor(device, switchIndex);
        if (cmd == null) {
            callback.onResult(2, "The device does not support this function.");
            return;
        }
        if (!AddressValidator.isValidAddress(device.getDeviceMac())) {
            callback.onResult(2, "Please input the correct Bluetooth address.");
            return;
        }
        pendingCallbacks.put(tag, callback);
        BleManager.getInstance().write(device.getDeviceMac(), cmd, new BleWriteCallback() {
            List<PowerSaveBean> powerSaveList = new ArrayList<>();

            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                PowerSaveBean powerSaveBean = BleCmdParser.parsePowerSave(data);
                if (powerSaveBean == null) {
                    powerSaveList.clear();
                    pendingCallbacks.remove(tag);
                    callback.onResult(3, "Error in data parsing.");
                } else if (powerSaveBean.getSwitchIndex() != -1) {
                    powerSaveList.add(powerSaveBean);
                } else {
                    pendingCallbacks.remove(tag);
                    callback.onPowerSaves(powerSaveList);
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                powerSaveList.clear();
                pendingCallbacks.remove(tag);
                callback.onResult(exception.getCode(), exception.toString());
            }
        });
    }

    /**
     * Removes the tag's entry so that later replies to querySwitchStates, turnOn and turnOff are
     * discarded; the other commands still report. A null tag is ignored.
     */
    @Override
    public void cancelRequest(Object tag) {
        if (tag != null) {
            pendingCallbacks.remove(tag);
        }
    }

    /**
     * Precondition check shared by most commands. The address is checked before the frame, so a
     * bad address on an unsupported device is reported as code 7. On failure the callback hears
     * about it at once and nothing is stored in pendingCallbacks.
     */
    private boolean isRequestValid(DeviceMsgBean device, byte[] cmd, Callback callback) {
        if (!AddressValidator.isValidAddress(device.getDeviceMac())) {
            callback.onResult(7, "Device address incorrect.");
            return false;
        }
        if (cmd == null) {
            callback.onResult(2, "The device does not support this function.");
            return false;
        }
        return true;
    }
}
