/*
 * Drives a gateway management screen: it fetches the account's devices and the gateway's list of
 * BLE child nodes together, merges them into a bound-node list and a full device list for the
 * view, and then queries the gateway's auto-add setting. It also sends gateway commands that
 * delete child nodes and switch the auto-add agent on or off. Every request goes through one
 * SceneApi instance, is composed with RxSchedulers result handling and scheduling, and is
 * registered with addDisposable. Gateway commands are strings built by protocol helpers and sent
 * with sendDeviceCommand using type 8, and their JSON replies are parsed with fastjson.
 */
package com.dallarex.modulecommon.control.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.model.entity.MergeDeviceBean;
import com.dallarex.modulecommon.control.contract.HomeContract;
import com.dallarex.modulecommon.protocol.gateway.BleNodeData;
import com.dallarex.modulecommon.protocol.gateway.GateWayProtocol;
import com.dallarex.modulecommon.protocol.result.ProtocolCmdBuilder;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.entity.DeviceBean;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

public class ManageBleNodePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {

    /**
     * Retrofit service built once in the constructor from the application context and shared by
     * every request in this presenter.
     */
    private final SceneApi apiService;

    public ManageBleNodePresenter(Context context, HomeContract.View mView) {
        super(context, mView);
        apiService = RetrofitHelper.getInstance(context.getApplicationContext()).create(SceneApi.class);
    }

    @Override
    public void loadDeviceList(final String userId, final HomeDataBean.CategoryBean.DatalistBean device) {
        // handleResult turns the response into the device list itself, so this stream emits a
        // List<DeviceBean> or an error.
        io.reactivex.Observable<List<DeviceBean>> homeUsersDevices = apiService.queryPlaceDevices(userId, 0)
                .compose(RxSchedulers.handleResult());
        // Command asking the selected gateway, identified by its devno, for its BLE child nodes;
        // the JSON reply is parsed inside the zip function.
        String bleNodeList = GateWayProtocol.getBleNodeList(device.getDevno());
        io.reactivex.Observable<String> observable = apiService.sendDeviceCommand(userId, bleNodeList, 8)
                .compose(RxSchedulers.handleResult());
        // zip pairs one item from each request, so the merge runs only when both succeed; an error
        // from either one goes straight to onError and no lists are shown.
        addDisposable(io.reactivex.Observable.zip(homeUsersDevices, observable, new BiFunction<List<DeviceBean>, String, MergeDeviceBean>() {
            @Override
            public MergeDeviceBean apply(List<DeviceBean> deviceBeans, String s) {
                BleNodeData bleNodeData = JSON.parseObject(s, BleNodeData.class);
                List<HomeDataBean.CategoryBean.DatalistBean> bindNodeList = new ArrayList<>();
                // Match each gateway child node with the account's devices; an unmatched node on a bound
                // gateway is listed as a shared device to delete.
                for (BleNodeData.DataBean.SonDevDataBean sonDevDataBean : bleNodeData.getData().getSonDevData()) {
                    // For each child node the inner loop scans the devices until the first devno
                    // match; with an empty device list nothing is added for that node.
                    for (int i = 0, size = deviceBeans.size(); i < size; i++) {
                        DeviceBean deviceBean = deviceBeans.get(i);
                        // Default scene names are written onto the DeviceBean objects as the scan
                        // passes over them, and allDeviceList below is built from these same
                        // objects, so the default shows there too for devices the scan reached.
                        if (TextUtils.isEmpty(deviceBean.getSceneName())) {
                            deviceBean.setSceneName(context.getString(R.string.tv_default_scene));
                        }
                        if (TextUtils.equals(sonDevDataBean.getDevno(), deviceBean.getDevno())) {
                            // Online state comes from the node's status, 1 meaning online, and is
                            // written onto the shared DeviceBean so the full list built after this
                            // loop sees it as well.
                            deviceBean.setOnline(sonDevDataBean.getStatus() == 1);
                            HomeDataBean.CategoryBean.DatalistBean bean = new HomeDataBean.CategoryBean.DatalistBean();
                            bean.setOnline(deviceBean.isOnline());
                            bean.setMac(deviceBean.getMac());
                            bean.setDevno(deviceBean.getDevno());
                            bean.setDevname(deviceBean.getDeviceName());
                            bean.setPlaceName(deviceBean.getSceneName());
                            bean.setImage(deviceBean.getImage());
                            bean.setProtocolCode(deviceBean.getProtocolCode());
                            bean.setProName(deviceBean.getProName());
                            bean.setProId(deviceBean.getProId());
                            bean.setBpwd(deviceBean.getBpwd());
                            bean.setBind(deviceBean.getBind());
                            bindNodeList.add(bean);
                            break;
                        } else if (i == size - 1 && device.getBind() == 1) {
                            HomeDataBean.CategoryBean.DatalistBean bean = new HomeDataBean.CategoryBean.DatalistBean();
                            // Placeholder entries are pre-checked and use the node's own devno and
                            // colon-free MAC, since no account device supplies the details.
                            bean.setCheck(true);
                            bean.setMac(sonDevDataBean.getMac().replace(":", ""));
                            bean.setDevno(sonDevDataBean.getDevno());
                            bean.setDevname(context.getString(R.string.tv_smart_device));
                            bean.setPlaceName(context.getString(R.string.tv_shared_device_delete));
                            bindNodeList.add(bean);
                            break;
                        }
                    }
                }
                // Must run after the matching loop, which updates online flags and scene names on
                // the same DeviceBean objects copied here.
                List<HomeDataBean.CategoryBean.DatalistBean> allDeviceList = new ArrayList<>();
                for (DeviceBean bean : deviceBeans) {
                    HomeDataBean.CategoryBean.DatalistBean datalistBean = new HomeDataBean.CategoryBean.DatalistBean();
                    datalistBean.setOnline(bean.isOnline());
                    // MAC is stored without colons, e.g. AA:BB:CC becomes AABBCC; a null MAC is
                    // left unset.
                    if (bean.getMac() != null) {
                        datalistBean.setMac(bean.getMac().replace(":", ""));
                    }
                    datalistBean.setDevno(bean.getDevno());
                    datalistBean.setDevname(bean.getDeviceName());
                    datalistBean.setPlaceName(bean.getSceneName());
                    datalistBean.setImage(bean.getImage());
                    datalistBean.setBleConnection(bean.isBleConnection());
                    datalistBean.setProtocolCode(bean.getProtocolCode());
                    datalistBean.setProName(bean.getProName());
                    datalistBean.setProId(bean.getProId());
                    datalistBean.setBind(bean.getBind());
                    allDeviceList.add(datalistBean);
                }
                return new MergeDeviceBean(bindNodeList, allDeviceList);
            }
        }).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<MergeDeviceBean>() {
                    @Override
                    public void onSuccess(MergeDeviceBean mergeDeviceBean) {
                        // An empty bound list only hides the loading indicator; the full list is
                        // appended in either case.
                        if (mergeDeviceBean.getBindNodeList().size() == 0) {
                            view.hideLoading();
                        } else {
                            view.showDevices(mergeDeviceBean.getBindNodeList());
                        }
                        view.appendDevices(mergeDeviceBean.getAllDeviceList());
                        // Auto-add state is requested only after a successful merge, so it is
                        // never queried when the device load fails.
                        loadAutoAddState(userId, device);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Codes 1004 and -1 each get their own toast, any other code shows no
                        // message, and every error ends by showing the loading indicator.
                        if (errorCode == 1004) {
                            view.showMessage(context.getString(R.string.toast_device_no_net));
                        } else if (errorCode == -1) {
                            view.showMessage(context.getString(R.string.toast_network_error));
                        }
                        view.showLoading();
                    }
                }, context, false)).getDisposable());

    }

    @Override
    public void deleteBleNode(String userId, HomeDataBean.CategoryBean.DatalistBean mCategory, List<HomeDataBean.CategoryBean.DatalistBean> beans, final int postion) {
        // The delete command names the gateway by its devno and carries the nodes in beans to
        // remove; it is logged before sending.
        String command = GateWayProtocol.deleteBleNode(mCategory.getDevno(), beans);
        LogUtils.log("ManageBleNodePresenter", command);
        addDisposable(apiService.sendDeviceCommand(userId, command, 8)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        String action = jsonObject.getString("action");
                        // Replies with any other action are ignored; a DelSonBle reply with result
                        // ok tells the view to remove the entry at postion, otherwise the
                        // delete-failure toast is shown.
                        if (TextUtils.equals(action, "DelSonBle")) {
                            if (TextUtils.equals(jsonObject.getJSONObject("data").getString("result"), "ok")) {
                                view.showIndex(postion);
                            } else {
                                view.showMessage(context.getString(R.string.toast_delete_fail));
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        view.showMessage(context.getString(R.string.toast_delete_fail));
                    }
                }, context, true)).getDisposable());
    }

    /**
     * Public, so it can run on its own as well as after loadDeviceList succeeds; the command is
     * built from the whole gateway bean.
     */
    public void loadAutoAddState(String userId, HomeDataBean.CategoryBean.DatalistBean mCategory) {
        String command = ProtocolCmdBuilder.buildSwitchStateCmd(mCategory);
        addDisposable(apiService.sendDeviceCommand(userId, command, 8)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject result = JSON.parseObject(s);
                        JSONObject data = result.getJSONObject("data");
                        // fastjson's getIntValue yields 0 when the key is absent, so a missing
                        // flag reads as auto-add off.
                        int isAutoAddDev = data.getIntValue("IsAutoAddDev");
                        view.showHomeMessage(data.getString("zoneName"));
                        // setRefreshing receives true only when IsAutoAddDev is 1.
                        view.setRefreshing(isAutoAddDev == 1);
                    }

                    // Failures are dropped silently; the view keeps whatever zone name and switch
                    // state it already had.
                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                }, context, false)).getDisposable());
    }

    /**
     * isChecked is sent as the desired auto-agent state; nothing here changes the view beyond the
     * result toast.
     */
    public void setAutoAgent(String userId, HomeDataBean.CategoryBean.DatalistBean mCategory, boolean isChecked) {
        String command = GateWayProtocol.enableAutoAgent(mCategory.getDevno(), isChecked);
        addDisposable(apiService.sendDeviceCommand(userId, command, 8).compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers()).subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.log("ManageBleNodePresenter", "onSuccess: 自动代理：" + s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        // Success is confirmed only by an IsAutoAddDev reply whose data.result is
                        // ok; a reply with any other action produces no message.
                        if (TextUtils.equals(jsonObject.getString("action"), "IsAutoAddDev")) {
                            if (TextUtils.equals(jsonObject.getJSONObject("data").getString("result"), "ok")) {
                                view.showMessage(context.getString(R.string.tv_operate_success));
                            } else {
                                view.showMessage(context.getString(R.string.tv_operate_fail));
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtils.log("ManageBleNodePresenter", "onError: code:" + errorCode + "    msg:" + errorMsg);
                        // 1103 gets the command-timeout message; every other code shares the
                        // generic request-failure toast.
                        if (errorCode == 1103) {
                            view.showMessage(context.getString(R.string.dialog_command_timeout));
                        } else {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                    }
                }, context, false)).getDisposable());
    }
}
