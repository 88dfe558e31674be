/*
 * Loads energy trend points for one device and hands them to the trend view. loadTrendData posts a
 * JSON query and parses the returned string into a list of points for the given type. It then
 * shows either the points or a message. The request is registered through addDisposable, so it
 * lives only as long as the presenter's disposables.
 */
package com.dallarex.modulecommon.device.wallsocket.presenter;

import android.content.Context;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.meter.model.entity.TrendData;
import com.dallarex.modulecommon.device.wallsocket.api.DeviceEnergyApi;
import com.dallarex.modulecommon.device.wallsocket.contract.TrendContract;
import com.dallarex.modulecommon.utils.JsonParser;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.functions.Function;

import java.text.ParseException;
import java.util.List;

public class TrendDataPresenter extends BasePresenter<TrendContract.TrendView> implements TrendContract.TrendPresenter {

    private DeviceEnergyApi energyApi;

    public TrendDataPresenter(Context context, TrendContract.TrendView view) {
        super(context, view);
        energyApi = RetrofitHelper.getInstance(context.getApplicationContext()).create(DeviceEnergyApi.class);
    }

    @Override
    public void loadTrendData(String token, HomeDataBean.CategoryBean.DatalistBean bean, final int type) {
        // The JSON is built by hand; devno A1 and type 2 give {"devno":"A1","type":2}.
        String json = "{\"devno\":\"" + bean.getDevno() + "\",\"type\":" + type + "}";
        addDisposable(energyApi.fetchEnergyStatistics(token, json)
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, List<TrendData.XAndY>>() {
                    @Override
                    public List<TrendData.XAndY> apply(String s) throws ParseException {
                        return JsonParser.parseTrendList(context, s, type);
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<TrendData.XAndY>>() {
                    @Override
                    public void onSuccess(List<TrendData.XAndY> trendData) {
                        // An empty list shows the no-data message instead of calling
                        // showTrendData.
                        if (trendData.size() == 0) {
                            view.showMessage(context.getString(R.string.tv_no_data));
                        } else {
                            view.showTrendData(trendData);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The code and message are not inspected; every failure shows the same
                        // request-failed text.
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true))
                .getDisposable());
    }
}
