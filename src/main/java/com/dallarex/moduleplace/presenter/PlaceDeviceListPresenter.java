/*
 * Drives the list of devices in a place: it loads them over HTTP, switches them on or off through
 * DeviceDispatcher, and asks gateways for their enable state and child-node count. The constructor
 * creates two API clients and at once subscribes to the app-wide RxBus, forwarding socket state
 * changes to the view. Toggle results come back through dispatcher callbacks tagged with this
 * presenter, which dispose cancels. The HTTP and bus subscriptions are registered with the base
 * presenter instead.
 */
package com.dallarex.moduleplace.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.dispatch.DeviceDispatcher;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.common.model.entity.PlaceDeviceBean;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.protocol.gateway.BleNodeData;
import com.dallarex.modulecommon.protocol.gateway.GateWayProtocol;
import com.dallarex.modulecommon.protocol.result.HandleDataUtil;
import com.dallarex.modulecommon.protocol.result.ProtocolCmdBuilder;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.moduleplace.R;
import com.dallarex.moduleplace.model.PlaceApi;
import com.dallarex.moduleplace.presenter.contract.DeviceContract;
import com.dallarex.product.device.entity.DeviceMsgBean;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.List;

public class PlaceDeviceListPresenter extends BasePresenter<DeviceContract.DeviceView> implements DeviceContract.DevicePresenter {
    private final PlaceApi placeService;
    /**
     * Scene API client used for the gateway command and firmware-version requests.
     */
    private final SceneApi commonService;

    public PlaceDeviceListPresenter(Context context, DeviceContract.DeviceView view) {
        super(context, view);
        placeService = RetrofitHelper.getInstance(this.context.getApplicationContext()).create(PlaceApi.class);
        commonService = RetrofitHelper.getInstance(this.context.getApplicationContext()).create(SceneApi.class);
        // Subscribes in the constructor, so the view starts receiving socket changes as soon as
        // the presenter exists.
        registerSocketListener();
    }

    private void registerSocketListener() {
        // Listens for every Object on the bus and keeps only SocketState events; all other events
        // are ignored.
        Disposable disposable = RxBus.getInstance()
                .listen(Object.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (o instanceof SocketState) {
                            LogUtils.log("PlaceDeviceListPresente", "SocketState: " + o.toString());
                            view.onSocketChange((SocketState) o);
                        }
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void loadDevices(String token, int placeId, int type) {
        // The list is selected only by place id and type, and it reaches the view unmodified.
        Observable<List<PlaceDeviceBean>> observable = placeService.getCurrentPlaceDevices(token, placeId, type)
                .compose(RxSchedulers.handleResult());

        Disposable disposable = observable
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<List<PlaceDeviceBean>>(new HttpCallback<List<PlaceDeviceBean>>() {
                    @Override
                    public void onSuccess(List<PlaceDeviceBean> list) {
                        view.showDevices(list);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("PlaceDeviceListPresente", "code--" + code + "----msg---" + msg);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true)).getDisposable();
        addDisposable(disposable);
    }

    /**
     * Builds a DeviceMsgBean from the home-data entry, then sends on or off for one channel. The
     * outcome arrives later in the callback, not as a return value.
     */
    @Override
    public void toggleDevice(String token, final boolean on, final int channel, final HomeDataBean.CategoryBean.DatalistBean datalist) {
        DeviceMsgBean deviceMsg;
        // For transport kind 4 the message marks the device online whatever datalist.isOnline()
        // says; every other kind passes the stored online flag.
        int transportKind = ProductCodeUtils.getTransportKind(datalist.getProtocolCode());
        if (transportKind == 4) {
            deviceMsg = new DeviceMsgBean(datalist.getDevno(), datalist.getMac(), datalist.getProId(), true);
        } else {
            deviceMsg = new DeviceMsgBean(datalist.getDevno(), datalist.getMac(), datalist.getProId(), datalist.isOnline());
        }
        if (on) {
            // This presenter is passed as the request tag, which lets dispose cancel the request
            // later.
            DeviceDispatcher.getInstance().turnOn(channel, deviceMsg, this, new VoidCallback() {
                        @Override
                        public void onDone() {
                            int productCategory = ProductCodeUtils.getProductCategory(datalist.getProtocolCode());
                            // Offline devices of category 16 are reported by MAC, and all others
                            // by device number. For example, an offline category-16 device reports
                            // its MAC together with the new on state and channel.
                            boolean isWifiDev = 16 == productCategory;
                            if (isWifiDev && !datalist.isOnline()) {
                                view.onSocketState(new SocketState(datalist.getMac(), on, channel));
                            } else {
                                view.onSocketState(new SocketState(datalist.getDevno(), on, channel));
                            }
                        }

                        @Override
                        public void onResult(int code, String msg) {
                            // Only codes 1004, 9 and -1 show a message. Any other failure code is
                            // just logged, and the user sees nothing.
                            LogUtils.log("PlaceDeviceListPresente", "onFailure-on: code=" + code + "--msg=" + msg);
                            if (code == 1004) {
                                view.showMessage(context.getString(R.string.toast_device_no_net));
                            } else if (code == 9) {
                                view.showMessage(context.getString(R.string.toast_device_no_error));
                            } else if (code == -1) {
                                view.showMessage(context.getString(R.string.toast_network_error));
                            }
                        }
                    }
            );
        } else {
            // Mirrors the turn-on branch, with the same keying of the reported state and the same
            // error codes.
            DeviceDispatcher.getInstance().turnOff(channel, deviceMsg, this, new VoidCallback() {
                        @Override
                        public void onDone() {
                            int productCategory = ProductCodeUtils.getProductCategory(datalist.getProtocolCode());
                            boolean isWifiDev = 16 == productCategory;
                            if (isWifiDev && !datalist.isOnline()) {
                                view.onSocketState(new SocketState(datalist.getMac(), on, channel));
                            } else {
                                view.onSocketState(new SocketState(datalist.getDevno(), on, channel));
                            }
                        }

                        @Override
                        public void onResult(int code, String msg) {
                            LogUtils.log("PlaceDeviceListPresente", "onFailure-off: code=" + code + "--msg=" + msg);
                            if (code == 1004) {
                                view.showMessage(context.getString(R.string.toast_device_no_net));
                            } else if (code == 9) {
                                view.showMessage(context.getString(R.string.toast_device_no_error));
                            } else if (code == -1) {
                                view.showMessage(context.getString(R.string.toast_network_error));
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void dispose() {
        // Cancels only the dispatcher requests tagged with this presenter; the RxBus and HTTP
        // subscriptions are not touched here.
        DeviceDispatcher.getInstance().cancelRequest(this);
    }

    @Override
    public void loadDeviceEnable(String token, final PlaceDeviceBean deviceBean) {
        //设备信息
        final HomeDataBean.CategoryBean.DatalistBean datalist = new HomeDataBean.CategoryBean.DatalistBean();
        // Builds a minimal device record: only the protocol code and device number come from the
        // bean. The product id is fixed at 51 and is used by both requests.
        datalist.setProtocolCode(deviceBean.getProtocolCode());
        datalist.setDevno(deviceBean.getDevno());
        datalist.setProId(51);
        // The command text is built from that record and sent as command type 8.
        String message = ProtocolCmdBuilder.buildDeviceMsgCmd(datalist);
        Observable<String> devNo = commonService.queryCoreFirmwareVersion(token, datalist.getProId()).compose(RxSchedulers.handleResult());
        Observable<String> devMsg = commonService.sendDeviceCommand(token, message, 8).compose(RxSchedulers.handleResult());

        // zip waits for both the firmware version and the command reply, then parses them together
        // into one result.
        Observable<MoreDeviceMsgBean> concat = Observable.zip(devNo, devMsg, new BiFunction<String, String, MoreDeviceMsgBean>() {
            @Override
            public MoreDeviceMsgBean apply(String s, String s2) {
                return HandleDataUtil.parseDeviceMsg(datalist, s, s2);
            }
        });

        Disposable disposable = concat.filter(new Predicate<MoreDeviceMsgBean>() {
            @Override
            public boolean test(MoreDeviceMsgBean entityGwBaseBean) {
                return entityGwBaseBean != null;
            }
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<MoreDeviceMsgBean>(new HttpCallback<MoreDeviceMsgBean>() {
                    @Override
                    public void onSuccess(MoreDeviceMsgBean list) {
                        // Shows the parsed enable flag, keyed by the bean's device number.
                        view.showResult(list.getData().isEnable(), deviceBean.getDevno());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Any failure, whether from either request or from the combined stream,
                        // shows the gateway as unknown instead of a toast.
                        view.showGatewayUnknown(deviceBean.getDevno());
                    }
                }, context, true)).getDisposable();
        addDisposable(disposable);
    }

    @Override
    public void loadSonDeviceCount(final PlaceDeviceBean deviceBean) {
        //获取子设备节点列表
        String message = GateWayProtocol.getBleNodeList(deviceBean.getDevno());

        // Takes the token from the application rather than from a parameter, and uses the same
        // command type 8 as loadDeviceEnable.
        Disposable disposable = commonService.sendDeviceCommand(application.getToken(), message, 8)
                .compose(RxSchedulers.handleResult())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String s) {
                        // Counts the child nodes in the reply. A missing child list counts as 0,
                        // so a gateway with no nodes shows 0.
                        BleNodeData bleNodeData = JSON.parseObject(s, BleNodeData.class);
                        List<BleNodeData.DataBean.SonDevDataBean> sonDevData = bleNodeData.getData().getSonDevData();
                        return null == sonDevData ? 0 : sonDevData.size();
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<Integer>(new HttpCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer list) {
                        view.showCode(deviceBean.getDevno(), list);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Failures are only logged, and the view gets no call.
                        LogUtils.log("PlaceDeviceListPresente", msg);
                    }
                }, context, false)).getDisposable();
        addDisposable(disposable);
    }
}
