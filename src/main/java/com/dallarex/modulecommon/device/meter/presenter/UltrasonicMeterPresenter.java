/*
 * Shows data for an ultrasonic water meter from two sources. loadMeterInfo fetches the meter
 * record from the main server, shows it, stores its IP and clears the cached client.
 * queryMeterStatus then asks a client aimed at that IP for live status. Order matters: status
 * queries use the host saved by the last successful loadMeterInfo, and a new load forces the next
 * status query to build a fresh client.
 */
package com.dallarex.modulecommon.device.meter.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.meter.contract.UltrasonicContract;
import com.dallarex.modulecommon.device.meter.model.MeterApiService;
import com.dallarex.modulecommon.device.meter.model.entity.UltrasonicWaterMeterResult;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.rxhttp.base.BaseResponse;
import com.dallarex.rxhttp.client.HttpClientProvider;
import com.dallarex.rxhttp.retrofit.ResponseConverterFactory;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class UltrasonicMeterPresenter extends BasePresenter<UltrasonicContract.View2> implements UltrasonicContract.Presenter {

    private static final String TAG = UltrasonicMeterPresenter.class.getName();
    private final MeterApiService meterService;
    /**
     * Host taken from the last meter record; it is null until loadMeterInfo succeeds.
     */
    private String ip;
    /**
     * Built once and then reused for later status queries until the meter info is loaded again.
     */
    private MeterApiService cachedService;

    public UltrasonicMeterPresenter(Context context, UltrasonicContract.View2 view) {
        super(context, view);
        meterService = RetrofitHelper.getInstance(context.getApplicationContext()).create(MeterApiService.class);
    }

    public void loadMeterInfo(String token, HomeDataBean.CategoryBean.DatalistBean bean) {
        // The query body holds only the device number, so devno A1 gives {"devno":"A1"}.
        String prop = "{\"devno\":\"" + bean.getDevno() + "\"}";
        addDisposable(
                meterService.queryWaterMeterData(token, prop)
                        .compose(RxSchedulers.handleResult())
                        .map(new Function<String, UltrasonicWaterMeterResult>() {
                            @Override
                            public UltrasonicWaterMeterResult apply(String source) {
                                return parseResult(source);
                            }

                            public UltrasonicWaterMeterResult parseResult(String source) {
                                LogUtils.d(TAG, source);
                                // The whole result string is mapped onto
                                // UltrasonicWaterMeterResult by fastjson field names.
                                return JSON.parseObject(source, UltrasonicWaterMeterResult.class);
                            }
                        })
                        .compose(RxSchedulers.ioToMain())
                        .subscribeWith(new HttpObserver<>(new HttpCallback<UltrasonicWaterMeterResult>() {
                            @Override
                            public void onSuccess(UltrasonicWaterMeterResult result) {
                                LogUtils.d(TAG, "onSuccess: " + result.toString());
                                view.showUltrasonicResult(result);
                                // Saving the IP and clearing the cache together means the next
                                // status query targets the meter's current address rather than an
                                // older one.
                                ip = result.getIp();
                                cachedService = null;
                            }

                            @Override
                            public void onError(int code, String msg) {
                                LogUtils.d(TAG, "code: " + code + "   msg: " + msg);
                                view.showMessage(context.getString(R.string.toast_request_fail));
                            }
                        }, context, true))
                        .getDisposable());
    }

    /**
     * Reuses the cached client or builds one. If none can be built, no request is sent and the
     * user only sees the failure toast.
     */
    public void queryMeterStatus(String token, HomeDataBean.CategoryBean.DatalistBean bean) {
        cachedService = createService(ip);
        if (cachedService != null) {
            // This chain skips handleResult and works with the raw BaseResponse, reading its data
            // string itself.
            addDisposable(cachedService
                    .getFeeding(token, bean.getDevno())
                    .map(new Function<BaseResponse<String>, UltrasonicWaterMeterResult>() {
                        @Override
                        public UltrasonicWaterMeterResult apply(BaseResponse<String> source) {
                            return parseStatus(source);
                        }

                        public UltrasonicWaterMeterResult parseStatus(BaseResponse<String> source) {
                            UltrasonicWaterMeterResult result = null;
                            // The data string is expected to be JSON like
                            // {"success":true,"data":{"payload":"..."}}, where payload is itself a
                            // JSON string of the meter result. When success is false the result
                            // stays null.
                            JSONObject object = JSON.parseObject(source.getData());
                            if (object.getBoolean("success")) {
                                String value = object.getJSONObject("data").getString("payload");
                                result = JSON.parseObject(value, UltrasonicWaterMeterResult.class);
                            }
                            return result;
                        }
                    })
                    .filter(new Predicate<UltrasonicWaterMeterResult>() {
                        @Override
                        public boolean test(UltrasonicWaterMeterResult result) {
                            return isValid(result);
                        }

                        public boolean isValid(UltrasonicWaterMeterResult result) {
                            return result != null;
                        }
                    })
                    .compose(RxSchedulers.ioToMain())
                    .subscribeWith(new HttpObserver<>(new HttpCallback<UltrasonicWaterMeterResult>() {
                        @Override
                        public void onSuccess(UltrasonicWaterMeterResult result) {
                            view.showUltrasonicResult(result);
                            // A successful status read also shows a success toast, unlike
                            // loadMeterInfo.
                            view.showMessage(context.getString(R.string.toast_request_success));
                        }

                        @Override
                        public void onError(int code, String msg) {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                    }, context, true))
                    .getDisposable());

        } else {
            view.showMessage(context.getString(R.string.toast_request_fail));
        }
    }

    // 已创建过则直接复用，否则按设备 IP 创建
    private MeterApiService createService(String host) {
        // Returns the cached client when one exists. Otherwise it builds a new one with the shared
        // HTTP client, the module's response converter and the RxJava2 call adapter.
        MeterApiService apiService = null;
        if (cachedService == null) {
            try {
                // Port 8088 is fixed; only the host comes from the meter info. The setting meter_url
                // points it elsewhere.
                apiService = new Retrofit.Builder()
                        .client(HttpClientProvider.getClient(context.getApplicationContext()))
                        .baseUrl((String) PreferenceUtils.getValue(context, "meter_url", "http://" + host + ":" + 8088)).addConverterFactory(ResponseConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build().create(MeterApiService.class);
            } catch (Exception e) {
                // Any build error, such as a base URL Retrofit cannot parse, is printed and null
                // is returned, which queryMeterStatus reports as a failed request.
                e.printStackTrace();
            }
        } else {
            apiService = cachedService;
        }
        return apiService;
    }
}
