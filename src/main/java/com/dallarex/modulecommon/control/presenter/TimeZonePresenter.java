/*
 * Loads the list of time zones over HTTP and sends a time-zone command to a gateway device, both
 * through one SceneApi Retrofit service created in the constructor. Loading marks the zone whose
 * name matches the current one before the view sees the list. Setting sends a GateWayCmd string;
 * on success it updates the view and posts a DeviceContentEvent on RxBus for other subscribers.
 * Each subscription's disposable is registered through the base presenter's addDisposable.
 */
package com.dallarex.modulecommon.control.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.common.model.entity.TimeZoneBean;
import com.dallarex.modulecommon.control.contract.TimeZoneContract;
import com.dallarex.modulecommon.event.DeviceContentEvent;
import com.dallarex.modulecommon.protocol.response.GateWayCmd;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import java.util.List;

import io.reactivex.functions.Function;

public class TimeZonePresenter extends BasePresenter<TimeZoneContract.View> implements TimeZoneContract.Presenter {

    private SceneApi timeZoneApi;

    public TimeZonePresenter(Context context, TimeZoneContract.View view) {
        super(context, view);
        // The API is built once per presenter and shared by both methods.
        timeZoneApi = RetrofitHelper.getInstance(context.getApplicationContext()).create(SceneApi.class);
    }

    @Override
    public void loadTimeZones(String appUserId, final String timeZoneName) {
        // The current locale's language index is sent along with the user id.
        int languageIndex = LocaleUtils.getLanguageIndex(context);
        addDisposable(timeZoneApi.queryTimezones(appUserId, languageIndex).compose(RxSchedulers.handleResult()).map(new Function<List<TimeZoneBean>, List<TimeZoneBean>>() {
            // marks the time zone that is currently selected
            @Override
            public List<TimeZoneBean> apply(List<TimeZoneBean> timeZoneBeans) throws Exception {
                // TextUtils.equals treats two nulls as equal, so a null timeZoneName checks any
                // zone with a null name. Several zones sharing the name are all checked.
                for (TimeZoneBean timeZone : timeZoneBeans) {
                    if (TextUtils.equals(timeZone.getName(), timeZoneName)) {
                        timeZone.setCheck(true);
                    }
                }
                return timeZoneBeans;
            }
        }).compose(RxSchedulers.applySchedulers()).subscribeWith(new HttpObserver<List<TimeZoneBean>>(new HttpCallback<List<TimeZoneBean>>() {
            @Override
            public void onSuccess(List<TimeZoneBean> timeZoneBeans) {
                // An empty list shows a no-time-zone toast instead of an empty list.
                if (timeZoneBeans.size() == 0) {
                    view.showMessage(context.getString(R.string.toast_no_time_zone));
                } else {
                    view.showTimeZones(timeZoneBeans);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure shows the request-failure toast and then calls showLoading on the view.
                view.showMessage(context.getString(R.string.toast_request_fail));
                view.showLoading();
            }
        }, context, true)).getDisposable());
    }

    @Override
    public void setTimeZone(String appUserId, final String deviceId, final TimeZoneBean timeZone) {
        // The command string is built from the device id and the zone's name and value.
        String cmdData = GateWayCmd.timeZoneCmd(deviceId, timeZone.getName(), timeZone.getValue());
        // The value 8 is passed to sendDeviceCommand as is, and on success the reply string is not
        // read.
        addDisposable(timeZoneApi.sendDeviceCommand(appUserId, cmdData, 8).compose(RxSchedulers.handleResult()).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<String>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String jsonString) {
                        view.showMessage(context.getString(R.string.toast_school_time));
                        view.showTimeZone(timeZone);
                        // The event carries the device id and the zone's value, not its name.
                        RxBus.getInstance().post(new DeviceContentEvent(deviceId, timeZone.getValue()));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        view.hideLoading();
                        view.showMessage(context.getString(R.string.toast_set_fail));
                    }
                }, context, true)).getDisposable());
    }
}
