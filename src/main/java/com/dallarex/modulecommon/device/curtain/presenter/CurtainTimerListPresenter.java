/*
 * Manages a curtain's list of timed controls on the device: queryTimeList fetches and parses the
 * stored timers, setTimeEnabled switches one on or off, and deleteTime removes one. Each method
 * builds a command from the device number, sends it with the device uuid through the scene API,
 * reports back to the list view, and registers its subscription with the base presenter. The
 * toggle and delete calls take both the timer's index on the device and the row position in the
 * list. They send the index and return the position in the success callback.
 */
package com.dallarex.modulecommon.device.curtain.presenter;

import android.content.Context;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.curtain.contract.CurtainTimeListContract;
import com.dallarex.modulecommon.device.curtain.model.entity.CurtainMergeTimeAndIndex;
import com.dallarex.modulecommon.device.curtain.model.entity.CurtainTimeBean;
import com.dallarex.modulecommon.protocol.command.DeviceCommands;
import com.dallarex.modulecommon.protocol.result.HandleDataUtil;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description 窗帘定时控制列表<p>
 */
public class CurtainTimerListPresenter extends BasePresenter<CurtainTimeListContract.CurtainTimeListView>
        implements CurtainTimeListContract.CurtainTimeListPresenter {
    private final SceneApi model;

    public CurtainTimerListPresenter(Context context, CurtainTimeListContract.CurtainTimeListView view) {
        super(context, view);
        model = RetrofitHelper.getInstance(context.getApplicationContext()).create(SceneApi.class);
    }

    /**
     * 获取设备时间列表
     */
    public void queryTimeList(String uuid, final HomeDataBean.CategoryBean.DatalistBean bean) {
        String command = DeviceCommands.buildGetTime(bean.getDevno());
        addDisposable(model.sendDeviceCommand(uuid, command, 8)
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, CurtainMergeTimeAndIndex>() {
                    @Override
                    public CurtainMergeTimeAndIndex apply(String s) throws Exception {
                        CurtainMergeTimeAndIndex merge = new CurtainMergeTimeAndIndex();
                        // HandleDataUtil turns the reply into timer beans. When it returns null,
                        // the merge object keeps a null list and the filter below drops it, so the
                        // view gets no callback at all.
                        List<CurtainTimeBean> list = HandleDataUtil.parseCurtainTimes(context, s);
                        if (list != null) {
                            // The index list is built in the same order as the timer list, so
                            // entry i of each describes the same timer; timers stored at indexes 2
                            // and 5 give [2, 5].
                            ArrayList<Integer> indexList = new ArrayList<>();
                            for (CurtainTimeBean bean : list) {
                                indexList.add(bean.getTimeIndex());
                            }
                            merge.setTimeBeanList(list);
                            merge.setTimeIndexList(indexList);
                        }
                        return merge;
                    }
                }).filter(new Predicate<CurtainMergeTimeAndIndex>() {
                    @Override
                    public boolean test(CurtainMergeTimeAndIndex time) throws Exception {
                        return time.getTimeBeanList() != null;
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<CurtainMergeTimeAndIndex>() {
                    @Override
                    public void onSuccess(CurtainMergeTimeAndIndex s) {
                        // An empty but non-null list closes the page instead of showing an empty
                        // list.
                        if (s.getTimeBeanList().size() != 0)
                            view.onMergeResult(s.getTimeBeanList(), s.getTimeIndexList());
                        else
                            view.onClosePage();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (code == 1004) {
                            view.showMessage(context.getString(R.string.toast_device_no_net));
                        } else {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                        // The view's load-success callback still runs after the error message, so
                        // the view is notified on failure as well as after a parsed reply.
                        view.onLoadSuccess();
                    }
                }, context, true)).getDisposable());
    }

    /**
     * 设置定时任务的有效性
     */
    public void setTimeEnabled(String uuid, int index, HomeDataBean.CategoryBean.DatalistBean bean, final boolean enabled, final int position) {
        String command = DeviceCommands.buildActivateTime(bean.getDevno(), index, enabled);
        addDisposable(model.sendDeviceCommand(uuid, command, 8)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The view gets back the position passed in and the requested state, not a
                        // state read from the reply.
                        view.onActivateChanged(position, enabled);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Every error code gives the same request-failed message, and
                        // onActivateChanged is not called.
                        view.showMessage(context.getString(R.string.toast_request_fail));

                    }
                }, context, true)).getDisposable());
    }

    /**
     * 删除指定的定时设置
     */
    public void deleteTime(String uuid, int index, HomeDataBean.CategoryBean.DatalistBean bean, final int position) {
        // Only the device index goes into the delete command; position is used only for the view
        // callback on success.
        String command = DeviceCommands.buildDeleteTime(bean.getDevno(), index);
        addDisposable(model.sendDeviceCommand(uuid, command, 8)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                view.onTimeDeleted(position);
            }

            @Override
            public void onError(int code, String msg) {
                // Any error shows the delete-failed message, and onTimeDeleted is not called.
                view.showMessage(context.getString(R.string.toast_delete_fail));
            }
        }, context, true)).getDisposable());
    }
}
