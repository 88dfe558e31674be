/*
 * Manages the energy-saving groups of one device channel through CommandSender: it lists the
 * groups, removes one, and toggles whether one is in use. Each call builds a three-argument
 * DeviceMsgBean from devno, MAC and product id, with no online flag, and sends one command with
 * this presenter as owner. The callback results are then mapped onto the PowerSaveContract view,
 * and dispose cancels through the same CommandSender.
 */
package com.dallarex.modulecommon.control.presenter;

import android.content.Context;

import com.dallarex.device.callback.list.PowerSaveListCallback;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.command.CommandSender;
import com.dallarex.device.entity.PowerSaveBean;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean.CategoryBean.DatalistBean;
import com.dallarex.modulecommon.control.contract.PowerSaveContract;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.product.device.entity.DeviceMsgBean;

import java.util.ArrayList;
import java.util.List;

public class SaveEnergyPresenter2 extends BasePresenter<PowerSaveContract.View> implements PowerSaveContract.Presenter {

    public SaveEnergyPresenter2(Context context, PowerSaveContract.View view) {
        super(context, view);
    }

    @Override
    public void loadEnergyGroups(int index, DatalistBean device) {
        try {
            // dismissLoading runs before the query is even sent, and both callbacks call showEmpty
            // before anything else.
            view.dismissLoading();

            DeviceMsgBean deviceMsgBean = new DeviceMsgBean(device.getDevno(), device.getMac(), device.getProId());
            CommandSender.getInstance().queryPowerSave(index, deviceMsgBean, this, new PowerSaveListCallback() {
                @Override
                public void onPowerSaves(List<PowerSaveBean> powerSaveBeans) {
                    try {
                        view.showEmpty();
                        LogUtils.log("GetSaveEnergyPresenter", "onSuccess: 节能组数：" + powerSaveBeans.size());

                        // Collects each group's time index in the same order as the beans, so
                        // lists.get(i) belongs to powerSaveBeans.get(i). An empty result still
                        // reaches showPowerSave with two empty lists.
                        ArrayList<Integer> lists = new ArrayList<>();
                        for (PowerSaveBean powerSaveBean : powerSaveBeans) {
                            lists.add(powerSaveBean.getTimeIndex());
                        }
                        view.showPowerSave(powerSaveBeans, lists);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResult(int code, String msg) {
                    LogUtils.log("GetSaveEnergyPresenter", "onFailure: code=" + code + "   msg=" + msg);
                    try {
                        view.showEmpty();
                        // On failure the code is only logged, and the view is asked to reload
                        // through tryLoadData.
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
    public void deleteEnergyGroup(int index, int id, DatalistBean device, final int postion) {
        try {
            view.dismissLoading();

            DeviceMsgBean deviceMsgBean = new DeviceMsgBean(device.getDevno(), device.getMac(), device.getProId());
            // Removal is sent as setManualOverride with the group id. On success postion is handed
            // back through showIndex after the success toast.
            CommandSender.getInstance().setManualOverride(index, deviceMsgBean, id, this, new VoidCallback() {
                @Override
                public void onDone() {
                    try {
                        view.showEmpty();
                        view.showMessage(context.getString(R.string.tv_delete_success));
                        view.showIndex(postion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResult(int code, String msg) {
                    LogUtils.log("GetSaveEnergyPresenter", "onFailure: code=" + code + "   msg=" + msg);
                    try {
                        // Failure clears the state set by showEmpty the same way success does,
                        // then shows the delete-failure toast.
                        view.showEmpty();
                        view.showMessage(context.getString(R.string.tv_delete_fail));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no outer try here, so an exception while building the message, such as one from a
     * null device, reaches the caller.
     */
    @Override
    public void setEnergyGroupEnabled(int index, int id, boolean isUse, DatalistBean device) {

        DeviceMsgBean deviceMsgBean = new DeviceMsgBean(device.getDevno(), device.getMac(), device.getProId());
        CommandSender.getInstance().setAutoMode(index, deviceMsgBean, id, isUse, this, new VoidCallback() {
            // Success makes no view call at all; only a failure reaches the view, as a toast.
            @Override
            public void onDone() {

            }

            @Override
            public void onResult(int code, String msg) {
                LogUtils.log("GetSaveEnergyPresenter", "onFailure: code=" + code + "   msg=" + msg);
                try {
                    view.showMessage(context.getString(R.string.toast_execute_fail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancels through CommandSender, the same singleton that every request in this class is sent
     * to with this presenter as owner.
     */
    @Override
    public void dispose() {
        CommandSender.getInstance().cancelRequest(this);
    }
}
