/*
 * Keeps an in-memory map from a device number or MAC to the switch states of that device, fed by
 * events on the RxBus. init subscribes; a SocketState event merges one switch into its device's
 * list, and a DeviceListEvent replaces a whole list. Callers can read a device's states, count the
 * devices whose switches are all on, or ask whether a newer message for a switch is already held.
 * All state is static and shared, and release disposes the subscription and empties the map.
 */
package com.dallarex.modulecommon.utils;

import android.content.Context;

import com.dallarex.modulecommon.event.DeviceListEvent;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 插座状态管理类
 */
public class SocketStateManager {
    /**
     * Handle of the subscription made by init, disposed in release.
     */
    private static Disposable disposable;
    //<devno or devMac，插座状态>
    private static HashMap<String, List<SocketState>> socketStates = new HashMap<>();

    public static void init(Context context) {
        subscribeToEvents();
    }

    private static void subscribeToEvents() {
        // Listens to every object type on the bus and filters by instanceof, so other events pass
        // through untouched.
        disposable = RxBus.getDefault().toObservable(Object.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (o instanceof SocketState) {
                            LogUtils.log("SwitchStateUtil", "SocketState: " + o.toString());
                            updateSocketState((SocketState) o);
                        } else if (o instanceof DeviceListEvent) {
                            LogUtils.log("SwitchStateUtil", "SocketStateUpdateEvent: " + o.toString());
                            setSocketStates(((DeviceListEvent) o).getDevnoOrMac(), ((DeviceListEvent) o).getSocketStates());
                        }
                    }
                });
    }

    private static void updateSocketState(SocketState newState) {
        try {
            String key = newState.getDevno();
            List<SocketState> socketStateList = socketStates.get(key);

            if (socketStateList == null) {
                socketStateList = new ArrayList<>();
                socketStateList.add(newState);

            } else if (newState.getSwitchId() == 0) {
                //switchId为0时，重置该设备的插座状态列表
                socketStateList = new ArrayList<>();
                socketStateList.add(newState);

            } else {
                //该开关id的状态已在列表中则更新，否则添加
                int pos = 0;
                boolean isNew = true;
                for (int i = 0; i < socketStateList.size(); i++) {
                    if (socketStateList.get(i).getSwitchId() == newState.getSwitchId()) {
                        // If several entries share the switch id, the last one found is replaced.
                        // With stored ids [1, 2], a new id 2 replaces index 1 and a new id 3 is
                        // appended.
                        pos = i;
                        isNew = false;
                    }
                }
                if (isNew) {
                    socketStateList.add(newState);
                } else {
                    socketStateList.set(pos, newState);
                }
            }
            // Written back even when the stored list was edited in place, so that new and reset
            // lists also reach the map.
            socketStates.put(key, socketStateList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<SocketState> getSocketStates(String devnoOrMac) {
        return socketStates.get(devnoOrMac);
    }

    public static void setSocketStates(String devnoOrMac, List<SocketState> socketStates1) {
        // Stores the given list itself, so later updateSocketState calls for that device may edit
        // this same list object.
        socketStates.put(devnoOrMac, socketStates1);
    }

    public static void removeSocketStates(String devnoOrMac) {
        try {
            socketStates.remove(devnoOrMac);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //统计所有开关均为打开状态的设备数量
    public static int countWorkingDevices() {
        Iterator<Map.Entry<String, List<SocketState>>> iterator = socketStates.entrySet().iterator();
        int allWorking = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, List<SocketState>> entry = iterator.next();
            LogUtils.log("SwitchStateUtil", "getWorkingDevices: devnoOrMAc--" + entry.getKey());
            boolean allState = true;
            // A device counts only if all its states report on, and a device with an empty list
            // counts too because allState starts true: [on, off] is not counted, [on, on] is.
            for (SocketState socketState : entry.getValue()) {
                LogUtils.log("SwitchStateUtil", "getWorkingDevices: state--" + socketState);
                allState &= socketState.isState();
            }
            if (allState) {
                allWorking++;
            }
        }
        return allWorking;
    }

    //判断列表中是否已有同一开关更新的消息
    public static boolean hasNewerSocketState(SocketState socketState) {
        // A device with no entry has no newer state.
        List<SocketState> socketStataList = socketStates.get(socketState.getDevno());
        if (socketStataList != null && socketStataList.size() != 0) {
            LogUtils.log("SwitchStateUtil", "id:" + socketState.getSwitchId() + "----time----" + socketState.getMessageTime());
            for (SocketState socketStateItem : socketStataList) {
                LogUtils.log("SwitchStateUtil", "abandonSameSocketState: id:" + socketStateItem.getSwitchId() + "----time----" + socketStateItem.getMessageTime());
                //比较messageTime,判断是否有更新的状态
                if (socketStateItem.getSwitchId() == socketState.getSwitchId() &&
                        socketStateItem.getMessageTime() > socketState.getMessageTime()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public static void release() {
        if (disposable != null) {
            // The field is not cleared, so init must be called again to resume listening after
            // release.
            disposable.dispose();
        }
        socketStates.clear();
    }
}
