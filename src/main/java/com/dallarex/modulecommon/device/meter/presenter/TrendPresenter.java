/*
 * Loads usage-trend data for a meter and shows it. A small JSON query is built by hand and sent
 * through the meter API, and the answer is converted into TrendData by JsonParser. The result, or
 * a failure toast, goes to the view.
 */
package com.dallarex.modulecommon.device.meter.presenter;

import android.content.Context;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.meter.contract.TrendContract;
import com.dallarex.modulecommon.device.meter.model.MeterApiService;
import com.dallarex.modulecommon.device.meter.model.entity.TrendData;
import com.dallarex.modulecommon.utils.JsonParser;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.functions.Function;

public class TrendPresenter extends BasePresenter<TrendContract.View2> implements TrendContract.Presenter {

    private static final String TAG = TrendPresenter.class.getName();
    private final MeterApiService meterModel;

    public TrendPresenter(Context context, TrendContract.View2 view) {
        super(context, view);
        meterModel = RetrofitHelper.getInstance(context.getApplicationContext()).create(MeterApiService.class);
    }

    /**
     * type is final so the anonymous mapper can capture it and hand it to the parser along with
     * the raw answer.
     */
    public void loadTrendData(String token, HomeDataBean.CategoryBean.DatalistBean bean, final int type) {
        // Built by joining strings, so devno A1 and type 2 give {"devno":"A1","type":2}; type
        // stays an unquoted number.
        String prop = "{\"devno\":\"" + bean.getDevno() + "\",\"type\":" + type + "}";
        addDisposable(meterModel.queryTrendAnalysis(token, prop)
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, TrendData>() {
                    @Override
                    public TrendData apply(String source) {
                        return parseResponse(source);
                    }

                    public TrendData parseResponse(String source) {
                        return JsonParser.parseTrendData(context, source, type);
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<TrendData>() {
                    @Override
                    public void onSuccess(TrendData data) {
                        view.showTrend(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Failures are logged with their code and message, and then the user sees
                        // the generic request-failed toast.
                        LogUtils.d(TAG, "code: " + code + "   msg: " + msg);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true))
                .getDisposable());
    }

}
