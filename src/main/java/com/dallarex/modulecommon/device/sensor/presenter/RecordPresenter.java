/*
 * Loads a sensor's alarm records from the server and hands them to the record view. loadRecords
 * sends the token and MAC through the Retrofit SensorAlarmService and runs the reply through the
 * shared result handler. HandleDataUtil then parses the returned string into SensorRecordBean
 * items. The view then gets the list, an empty-state call or a failure toast, and the subscription
 * is handed to addDisposable.
 */
package com.dallarex.modulecommon.device.sensor.presenter;

import android.content.Context;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.device.sensor.model.SensorAlarmService;
import com.dallarex.modulecommon.device.sensor.model.entity.SensorRecordBean;
import com.dallarex.modulecommon.device.sensor.contract.SensorRecordContract;
import com.dallarex.modulecommon.protocol.result.HandleDataUtil;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;

public class RecordPresenter extends BasePresenter<SensorRecordContract.RecordView> implements SensorRecordContract.Presenter {

    /**
     * Created once in the constructor from the RetrofitHelper instance for the application
     * context; loadRecords is its only user here.
     */
    private final SensorAlarmService sensorModel;

    public RecordPresenter(Context context, SensorRecordContract.RecordView view) {
        super(context, view);
        sensorModel = RetrofitHelper.getInstance(context.getApplicationContext()).create(SensorAlarmService.class);
    }

    public void loadRecords(String token, String mac) {
        addDisposable(sensorModel.loadDevAlarm(token, mac)
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, List<SensorRecordBean>>() {
                    @Override
                    public List<SensorRecordBean> apply(String s) {
                        return parseRecords(s);
                    }

                    public List<SensorRecordBean> parseRecords(String respond) {
                        return HandleDataUtil.parseSensorRecords(respond);
                    }
                })
                .filter(new Predicate<List<SensorRecordBean>>() {
                    @Override
                    public boolean test(List<SensorRecordBean> recordBeans) {
                        return isNotNull(recordBeans);
                    }

                    public boolean isNotNull(List<SensorRecordBean> recordBeans) {
                        return recordBeans != null;
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<SensorRecordBean>>() {
                    @Override
                    public void onSuccess(List<SensorRecordBean> data) {
                        // A non-empty list goes to showRecords; an empty one calls
                        // showRecordLoading instead, so showRecords never gets an empty list from
                        // this method.
                        if (data.size() > 0) {
                            view.showRecords(data);
                        } else {
                            view.showRecordLoading();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The code and message go only to the log; the user sees the generic
                        // request-failure toast.
                        LogUtils.log("GetRecordPresenter", "--code--" + code + "---msg---" + msg);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true))
                .getDisposable()
        );
    }
}
