/*
 * Sends power-saving schedule writes and manual-override commands for one device through
 * CommandSender and reports the outcome to a RenameContract.View, while also relaying online
 * changes for the device whose mac is held in target. Results arrive through VoidCallback, and
 * view calls inside those callbacks are wrapped so an exception from the view is printed rather
 * than thrown.
 */
package com.dallarex.modulecommon.control.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.command.CommandSender;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.contract.RenameContract;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.product.device.entity.DeviceMsgBean;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import java.util.List;

import io.reactivex.functions.Consumer;

public class SaveEnergyPresenter extends BasePresenter<RenameContract.View> implements RenameContract.Presenter {

    /**
     * 当前目标设备的mac
     */
    private String target;

    public SaveEnergyPresenter(Context mContext, RenameContract.View view) {
        super(mContext, view);
        subscribeEvents();
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Only DeviceOnlineChangeEvent is handled; a matching mac shows the name when online or the
     * error when offline, and every other bus object is ignored.
     */
    private void subscribeEvents() {
        addDisposable(RxBus.getInstance().toObservable(Object.class)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (o instanceof DeviceOnlineChangeEvent) {
                            if (TextUtils.equals(target, ((DeviceOnlineChangeEvent) o).getMac())) {
                                if (((DeviceOnlineChangeEvent) o).getOnline()) {
                                    view.showName(((DeviceOnlineChangeEvent) o).getMac());
                                } else {
                                    view.showError(((DeviceOnlineChangeEvent) o).getMac());
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Passes the begin and end hour and minute, level, days and enable flag straight to
     * setPowerSaveSchedule; a successful write shows loading, code 102 shows the BLE-not-connected
     * toast, and any other failure hides loading without a message.
     */
    public void saveEnergySetting(int Index, int bh, int bm, int eh, int em, int level, List<Integer> days, int enable, HomeDataBean.CategoryBean.DatalistBean datalist) {
        DeviceMsgBean bean = new DeviceMsgBean(datalist.getDevno(), datalist.getMac(), datalist.getProId());
        // Unlike deleteEnergySetting, this presenter is not passed as owner, so this request is
        // not among those the dispose call cancels by owner.
        CommandSender.getInstance().setPowerSaveSchedule(Index, bean, bh, bm, eh, em, level, days, enable, " ", new VoidCallback() {
            @Override
            public void onDone() {
                try {
                    view.showLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(int code, String msg) {
                LogUtils.log("AddOrEditSaveEnergyPres", "onFailure: code=" + code + "   msg=" + msg);
                try {
                    if (code == 102) {
                        view.showMessage(context.getString(R.string.tv_ble_not_connect));
                    } else {
                        view.hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends setManualOverride for the given index and switch index; success shows the success
     * state and any failure code shows the delete-failed toast.
     */
    public void deleteEnergySetting(int Index, int switchIndex, HomeDataBean.CategoryBean.DatalistBean datalist) {
        DeviceMsgBean bean = new DeviceMsgBean(datalist.getDevno(), datalist.getMac(), datalist.getProId());
        CommandSender.getInstance().setManualOverride(Index, bean, switchIndex, this, new VoidCallback() {
            @Override
            public void onDone() {
                try {
                    view.showSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(int code, String msg) {
                LogUtils.log("AddOrEditSaveEnergyPres", "onFailure: code=" + code + "   msg=" + msg);
                try {
                    view.showMessage(context.getString(R.string.tv_delete_fail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    @Override
    public void dispose() {
        // Cancels the CommandSender requests that were passed this presenter as owner.
        CommandSender.getInstance().cancelRequest(this);
    }

}
