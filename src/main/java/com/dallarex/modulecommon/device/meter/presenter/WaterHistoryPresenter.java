/*
 * Loads one page of a meter's water-usage history and hands it to the view. The query is a
 * hand-built JSON string with the device number and paging values. The answer arrives already
 * typed as WaterHistoryData with no extra parsing step. Empty pages only end the loading state,
 * and failures ask the view to refresh.
 */
package com.dallarex.modulecommon.device.meter.presenter;

import android.content.Context;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.meter.contract.WaterHistoryContract;
import com.dallarex.modulecommon.device.meter.model.MeterApiService;
import com.dallarex.modulecommon.device.meter.model.entity.WaterHistoryData;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

public class WaterHistoryPresenter extends BasePresenter<WaterHistoryContract.View2> implements WaterHistoryContract.Presenter {

    private static final String TAG = WaterHistoryPresenter.class.getName();
    private final MeterApiService meterModel;

    public WaterHistoryPresenter(Context context, WaterHistoryContract.View2 view) {
        super(context, view);
        meterModel = RetrofitHelper.getInstance(context.getApplicationContext()).create(MeterApiService.class);
    }

    /**
     * pageNum and pageCount are passed to the server as given.
     */
    public void loadHistory(String token, HomeDataBean.CategoryBean.DatalistBean bean, int pageNum, int pageCount) {
        // For devno A1, page 2 and 20 entries per page, the body is
        // {"devno":"A1","pageNum":2,"pageCount":20}.
        String prop = "{\"devno\":\"" + bean.getDevno() + "\",\"pageNum\":" + pageNum + ",\"pageCount\":" + pageCount + "}";
        addDisposable(
                meterModel.queryWaterMeterHistoryInfo(token, prop)
                        .compose(RxSchedulers.handleResult())
                        .compose(RxSchedulers.ioToMain())
                        .subscribeWith(new HttpObserver<>(new HttpCallback<WaterHistoryData>() {
                            @Override
                            public void onSuccess(WaterHistoryData data) {
                                // A null or empty list only hides loading, so the view keeps what
                                // it already shows; only a page with at least one entry reaches
                                // showHistory.
                                if (data.getData() != null) {
                                    if (data.getData().size() == 0) {
                                        view.hideLoading();
                                    } else {
                                        view.showHistory(data);
                                    }
                                } else {
                                    view.hideLoading();
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // On failure the code and message are logged and the view is asked
                                // to refresh, with no toast.
                                LogUtils.d(TAG, "code: " + code + "   msg: " + msg);
                                view.refresh();
                            }
                        }, context, true))
                        .getDisposable());
    }

}
