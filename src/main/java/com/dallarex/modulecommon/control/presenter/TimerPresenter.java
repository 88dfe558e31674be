/*
 * Writes one timer rule to a device switch through DeviceDispatcher and reports success or failure
 * to a LoadingContract.View.
 */
package com.dallarex.modulecommon.control.presenter;

import android.content.Context;

import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.dispatch.DeviceDispatcher;
import com.dallarex.device.entity.TimeBean;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.contract.LoadingContract;
import com.dallarex.product.device.entity.DeviceMsgBean;

public class TimerPresenter extends BasePresenter<LoadingContract.View> implements LoadingContract.Presenter {

    public TimerPresenter(Context mContext, LoadingContract.View view) {
        super(mContext, view);
    }

    /**
     * The mac argument is not used; the rule goes to switch swid with the TimeBean's index, hour,
     * minute, repeat and type, and the bean always uses the item's own online flag, with no
     * transport-kind override.
     */
    public void addTimer(TimeBean timeBean, int swid, String mac, HomeDataBean.CategoryBean.DatalistBean datalist) {
        DeviceMsgBean bean = new DeviceMsgBean(datalist.getDevno(), datalist.getMac(), datalist.getProId(), datalist.isOnline());
        DeviceDispatcher.getInstance().setTimerRule(swid, bean, timeBean.getTimeIndex(), timeBean.getHour(), timeBean.getMin(), timeBean.getRepeat(), timeBean.isTimeType(),
                "", new VoidCallback() {
                    @Override
                    public void onDone() {
                        try {
                            view.showLoading();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResult(int code, String msg) {
                        try {
                            // Code 102 shows the BLE-not-connected toast; any other failure shows
                            // the add-timer failure toast.
                            if (code == 102) {
                                view.showMessage(context.getString(R.string.tv_ble_not_connect));
                            } else {
                                view.showMessage(context.getString(R.string.toast_add_time_fail));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void dispose() {
        // Cancels the dispatcher requests owned by this presenter; the timer call above passes no
        // owner argument.
        DeviceDispatcher.getInstance().cancelRequest(this);
    }
}
