/*
 * Asks a gateway, through the SceneApi command endpoint, to scan for nearby BLE devices, then
 * shows the scanned devices that appear in the supplied device list and are not already bound. It
 * can also send a command adding selected nodes to the gateway. The scan reply is parsed as JSON
 * by filterScannedDevices inside the Rx map step, before ioToMain hands results to the view.
 */
package com.dallarex.modulecommon.control.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.contract.DeviceListContract;
import com.dallarex.product.device.entity.BleNodeBean;
import com.dallarex.modulecommon.protocol.gateway.GateWayProtocol;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

public class GatewayScanPresenter extends BasePresenter<DeviceListContract.View> implements DeviceListContract.Presenter {

    private final SceneApi apiService;

    public GatewayScanPresenter(Context mContext, DeviceListContract.View view) {
        super(mContext, view);
        apiService = RetrofitHelper.getInstance(mContext.getApplicationContext()).create(SceneApi.class);
    }

    public void loadUnboundDevices(String devno, HomeDataBean.CategoryBean.DatalistBean gateway, ArrayList<HomeDataBean.CategoryBean.DatalistBean> datalist,
                                   ArrayList<HomeDataBean.CategoryBean.DatalistBean> bindDatalist) {
        // The scan command is built from the gateway's devno, while the request itself is
        // addressed to the devno argument.
        String data = GateWayProtocol.getGateWayScanBle(gateway.getDevno());
        addDisposable(apiService.sendDeviceCommand(devno, data, 8)
                .compose(RxSchedulers.handleResult())
                .map(new Function<Object, List<HomeDataBean.CategoryBean.DatalistBean>>() {
                    @Override
                    public List<HomeDataBean.CategoryBean.DatalistBean> apply(Object s) {
                        // Any exception from parsing here, such as a reply with no data object,
                        // ends the stream as an error instead of a success.
                        return filterDevices((String) s);
                    }

                    public List<HomeDataBean.CategoryBean.DatalistBean> filterDevices(String result) {
                        return filterScannedDevices(result, datalist, bindDatalist);
                    }

                })
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<HomeDataBean.CategoryBean.DatalistBean>>() {
                    @Override
                    public void onSuccess(List<HomeDataBean.CategoryBean.DatalistBean> datalist) {
                        // This datalist is the filtered result, not the method argument; an empty
                        // result shows the empty state.
                        if (datalist.size() > 0) {
                            view.showDeviceList(datalist);
                        } else {
                            view.showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.log("yushu", "code: " + code + "  msg: " + msg);
                        view.hideLoading();
                    }

                }, context, false)).getDisposable());

    }

    /**
     * Bound macs have their colons stripped, while scanned macs are used as received, so a scanned
     * mac matches only if the gateway reports it without colons. For bound ["AA:BB:CC"] and
     * scanned ["AABBCC", "112233"], removeAll leaves "112233", and the item whose mac is
     * "11:22:33" is returned. A mac scanned twice adds its item twice, since only bound macs are
     * removed.
     */
    private List<HomeDataBean.CategoryBean.DatalistBean> filterScannedDevices(String result, ArrayList<HomeDataBean.CategoryBean.DatalistBean> datalist,
                                                                              ArrayList<HomeDataBean.CategoryBean.DatalistBean> bindDatalist) {
        ArrayList<String> boundMacs = new ArrayList<>();
        for (HomeDataBean.CategoryBean.DatalistBean bean : bindDatalist) {
            if (bean.getMac() != null) {
                boundMacs.add(bean.getMac().replace(":", ""));
            }
        }

        ArrayList<String> scannedMacs = new ArrayList<>();
        JSONObject obj = JSONObject.parseObject(result);
        JSONObject data = obj.getJSONObject("data");
        JSONArray array = data.getJSONArray("scanBleDevMac");
        for (int i = 0, length = array.size(); i < length; i++) {
            JSONObject deviceObj = array.getJSONObject(i);
            String mac = deviceObj.getString("mac");
            scannedMacs.add(mac);
        }

        scannedMacs.removeAll(boundMacs);
        ArrayList<HomeDataBean.CategoryBean.DatalistBean> list = new ArrayList<>();
        for (String mac : scannedMacs) {
            for (HomeDataBean.CategoryBean.DatalistBean bean : datalist) {
                if (bean.getMac() != null && TextUtils.equals(bean.getMac().replace(":", ""), mac)) {
                    // Items with no place name are given the default scene name in place, so the
                    // caller's list objects change too.
                    if (TextUtils.isEmpty(bean.getPlaceName())) {
                        bean.setPlaceName(context.getString(R.string.tv_default_scene));
                    }
                    list.add(bean);
                    break;
                }    //打断当前循环
            }
        }
        return list;
    }

    public void addBleNodes(String devno, HomeDataBean.CategoryBean.DatalistBean selectBean, List<BleNodeBean> nodeList) {
        // An empty node list only shows a prompt and sends nothing.
        if (nodeList.size() <= 0) {
            view.showMessage(context.getString(R.string.toast_select_device));
        } else {
            String data = GateWayProtocol.getAddBleNode(selectBean, nodeList);
            addDisposable(apiService.sendDeviceCommand(devno, data, 8)
                    .compose(RxSchedulers.handleResult())
                    .compose(RxSchedulers.ioToMain())
                    .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            view.showLoading();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            view.showMessage(context.getString(R.string.toast_add_fail));
                        }

                    }, context, true)).getDisposable());
        }
    }

}
