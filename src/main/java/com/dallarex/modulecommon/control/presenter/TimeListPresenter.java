/*
 * Lists, enables or disables, and deletes a device's timer rules through DeviceDispatcher,
 * reporting to a TimerContract view. Each DeviceMsgBean here takes the device's own online flag
 * directly, with no override by transport kind. loadTimeList and deleteTimeItem call showEmpty
 * before sending and showSaved once a reply arrives, on success or failure. setTimeEnabled only
 * reports the outcome.
 */
package com.dallarex.modulecommon.control.presenter;

import android.content.Context;

import com.dallarex.device.callback.list.TimeListCallback;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.dispatch.DeviceDispatcher;
import com.dallarex.device.entity.TimeBean;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean.CategoryBean.DatalistBean;
import com.dallarex.modulecommon.control.contract.TimerContract;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.product.device.entity.DeviceMsgBean;

import java.util.ArrayList;
import java.util.List;

public class TimeListPresenter extends BasePresenter<TimerContract.View> implements TimerContract.Presenter {

    public TimeListPresenter(Context context, TimerContract.View view) {
        super(context, view);
    }

    @Override
    public void loadTimeList(String tag, int index, DatalistBean device) {
        try {
            view.showEmpty();
            DeviceMsgBean deviceMsgBean = new DeviceMsgBean(device.getDevno(), device.getMac(), device.getProId(), device.isOnline());
            // Outside any anonymous class, TimeListPresenter.this is the same object as this, and
            // it serves as the request owner that dispose cancels.
            DeviceDispatcher.getInstance().queryTimeRules(index, deviceMsgBean, TimeListPresenter.this, new TimeListCallback() {
                @Override
                public void onTimes(List<TimeBean> timeBeans) {
                    try {
                        view.showSaved();
                        // A null list stops after showSaved. An empty list calls hideLoading, and
                        // only a non-empty list reaches showTimers, with time indexes kept
                        // parallel to the beans.
                        if (null != timeBeans) {
                            ArrayList<Integer> timeIndexes = new ArrayList<>();
                            for (TimeBean bean : timeBeans) {
                                timeIndexes.add(bean.getTimeIndex());
                            }
                            if (timeBeans.size() == 0) {
                                view.hideLoading();
                            } else {
                                view.showTimers(timeBeans, timeIndexes);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResult(int code, String msg) {
                    // Failure only logs the code and asks the view to reload through tryLoadData.
                    LogUtils.log("GetTimeListPresenter", "onFailure: code=" + code + "   msg=" + msg);
                    try {
                        view.showSaved();
                        view.tryLoadData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setTimeEnabled(String tag, int index, int id, DatalistBean device, final boolean isUse, final int position) {
        try {
            DeviceMsgBean deviceMsgBean = new DeviceMsgBean(device.getDevno(), device.getMac(), device.getProId(), device.isOnline());
            // Toggles rule id through setModeFlag. When the device confirms, position and the new
            // isUse go to setTimerOpen.
            DeviceDispatcher.getInstance().setModeFlag(index, deviceMsgBean, id, isUse, this, new VoidCallback() {
                @Override
                public void onDone() {
                    view.setTimerOpen(position, isUse);
                }

                @Override
                public void onResult(int code, String msg) {
                    // Any failure code shows the generic request-failure toast, and setTimerOpen
                    // is not called.
                    view.showMessage(context.getString(R.string.toast_request_fail));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteTimeItem(String tag, int index, int id, DatalistBean device, final int position) {
        try {
            view.showEmpty();
            DeviceMsgBean deviceMsgBean = new DeviceMsgBean(device.getDevno(), device.getMac(), device.getProId(), device.isOnline());
            // Deletion is sent as setLevel with the rule id. On success position is handed to
            // showIndex.
            DeviceDispatcher.getInstance().setLevel(index, deviceMsgBean, id, this, new VoidCallback() {
                @Override
                public void onDone() {
                    view.showSaved();
                    view.showIndex(position);
                }

                @Override
                public void onResult(int code, String msg) {
                    // showSaved runs on failure too, before the delete-failure toast, so any reply
                    // ends the state begun by showEmpty.
                    view.showSaved();
                    view.showMessage(context.getString(R.string.toast_delete_fail));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dispose() {
        // Cancels every dispatcher request that was given this presenter as owner.
        DeviceDispatcher.getInstance().cancelRequest(this);
    }
}
