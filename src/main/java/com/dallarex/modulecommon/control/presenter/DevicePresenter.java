/*
 * Drives a device details screen for devices reached through the server: it loads firmware and
 * device data together, sets and reads the power flag through DeviceDispatcher, sends enable,
 * reset and upgrade commands via sendDeviceCommand, and unbinds through either API proxy built in
 * the constructor. Device requests carry this presenter as tag so dispose can cancel them, while
 * HTTP subscriptions are registered with addDisposable. loadDeviceDetail may chain into
 * queryPowerState, and refreshDevice chains into deleteDevice, so a reset ends with the same
 * view.showDevice call as a plain delete.
 */
package com.dallarex.modulecommon.control.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.device.callback.list.BooleanListCallback;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.dispatch.DeviceDispatcher;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.control.model.UnbindDeviceApi;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean.CategoryBean.DatalistBean;
import com.dallarex.modulecommon.control.contract.MoreDeviceContract;
import com.dallarex.modulecommon.event.DeviceStatusEvent;
import com.dallarex.modulecommon.protocol.gateway.GateWayProtocol;
import com.dallarex.modulecommon.protocol.result.HandleDataUtil;
import com.dallarex.modulecommon.protocol.result.ProtocolCmdBuilder;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;
import com.dallarex.product.device.entity.DeviceMsgBean;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;

import java.util.List;

public class DevicePresenter extends BasePresenter<MoreDeviceContract.View> implements MoreDeviceContract.Presenter {

    private SceneApi commonModel;
    private UnbindDeviceApi controlModel;

    public DevicePresenter(Context mContext, MoreDeviceContract.View view) {
        super(mContext, view);
        commonModel = RetrofitHelper.getInstance(mContext.getApplicationContext()).create(SceneApi.class);
        controlModel = RetrofitHelper.getInstance(mContext.getApplicationContext()).create(UnbindDeviceApi.class);
    }

    @Override
    public void deleteDevice(String token, final DatalistBean deviceBean) {
        final int languageIndex = LocaleUtils.getLanguageIndex(context);
        // The language index is sent with the unbind; on success the same bean goes back to
        // view.showDevice, on failure toast_delete_fail is shown.
        addDisposable(commonModel.unbindPrimaryUserDevice(token, deviceBean.getDevno(), languageIndex)
                .compose(RxSchedulers.ioToMainThread())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        view.showDevice(deviceBean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_delete_fail));
                    }
                }, context, true)).toDisposable());
    }

    @Override
    public void onEmptyEvent(String token, final String devno, String url) {
        // Asks the device to upgrade from url; a result in the reply is passed on like the
        // device's "upload" result, as a DeviceStatusEvent.
        String cmd = new JSONObject(true).fluentPut("devno", devno).fluentPut("action", "OTA")
                .fluentPut("data", new JSONObject().fluentPut("url", url)).toJSONString();
        // JSONObject(true) keeps insertion order, so devno D1 and url U serialise as
        // {"devno":"D1","action":"OTA","data":{"url":"U"}} with keys in that order.
        addDisposable(commonModel.sendDeviceCommand(token, cmd, 8)
                .compose(RxSchedulers.ioToMainThread())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject data = JSON.parseObject(response).getJSONObject("data");
                        // A result of exactly "ok" posts a true status for this devno, any other
                        // result value posts false, and a reply with no data object or no result
                        // key posts nothing.
                        if (data != null && data.containsKey("result")) {
                            RxBus.getInstance().post(new DeviceStatusEvent(TextUtils.equals(data.getString("result"), "ok"), devno));
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_ota_fail));
                    }
                }, context, true)).toDisposable());
    }

    @Override
    public void loadDeviceDetail(final String token, final DatalistBean deviceBean) {
        final String moreDeviceCmd = ProtocolCmdBuilder.buildDeviceMsgCmd(deviceBean);
        // zip pairs the firmware query's emission with the device command's, so the detail is
        // built only when both succeed; an error in either ends the whole stream and goes to
        // onError.
        addDisposable(io.reactivex.Observable.zip(commonModel.queryCoreFirmwareVersion(token, deviceBean.getProId())
                        .compose(RxSchedulers.<String>handleResult()),
                commonModel.sendDeviceCommand(token, moreDeviceCmd, 8)
                        .compose(RxSchedulers.<String>handleResult()),
                new BiFunction<String, String, MoreDeviceMsgBean>() {
                    @Override
                    public MoreDeviceMsgBean apply(String firmwareInfo, String response) {
                        // HandleDataUtil merges both replies with the device bean; a null result
                        // is dropped by the filter below, so onSuccess is not called for it.
                        return HandleDataUtil.parseDeviceMsg(deviceBean, firmwareInfo, response);
                    }
                })
                .filter(new Predicate<MoreDeviceMsgBean>() {
                    @Override
                    public boolean test(MoreDeviceMsgBean response) {
                        return response != null;
                    }
                })
                .compose(RxSchedulers.<MoreDeviceMsgBean>ioToMainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<MoreDeviceMsgBean>() {
                    @Override
                    public void onSuccess(MoreDeviceMsgBean bean) {
                        // TextUtils.equals treats two nulls as equal, so showLoading runs when the
                        // current and latest versions differ, e.g. "1.0" against "1.1", or when
                        // only one of them is null.
                        if (!TextUtils.equals(bean.getData().getFirVersion(), bean.getData().getLastFirVersion())) {
                            view.showLoading();
                        }
                        List<Integer> defaultActionList = bean.getData().getDefAction();
                        // Only the first default action decides the switch: [1, 0] turns it on,
                        // [0] turns it off, and a null or empty list leaves it as is.
                        if (defaultActionList != null && defaultActionList.size() > 0) {
                            view.setSwitchEnabled(defaultActionList.get(0) == 1);
                        }

                        view.showMoreDevice(bean);
                        // For products whose category code is 16 the switch is read again from the
                        // device's flags, which can override the value just set from defAction.
                        if (ProductCodeUtils.getProductCategory(deviceBean.getProtocolCode()) == 16) {
                            queryPowerState(token, deviceBean);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Code 1004 shows toast_device_no_net unless the protocol code is
                        // CAMERA001, in which case nothing is shown; every other code only hides
                        // the loading indicator.
                        if (code == 1004) {
                            if (!"CAMERA001".equals(deviceBean.getProtocolCode())) {
                                view.showMessage(context.getString(R.string.toast_device_no_net));
                            }
                        } else {
                            view.hideLoading();
                        }
                    }
                }, context, true)).toDisposable());
    }

    @Override
    public void setPower(String token, DatalistBean deviceBean, final boolean isChecked, int actionIndex) {
        try {
            DeviceMsgBean deviceMsgBean = new DeviceMsgBean(deviceBean.getDevno(), deviceBean.getMac(), deviceBean.getProId(), true);
            // actionIndex picks the flag; the switch follows isChecked only after the device
            // confirms, otherwise toast_set_fail is shown. The DeviceMsgBean here gets a fourth
            // argument, true, unlike the three-argument form in BleDevicePresenter.
            DeviceDispatcher.getInstance().setStatusFlag(deviceMsgBean, actionIndex, isChecked, this,
                    new VoidCallback() {
                        @Override
                        public void onDone() {
                            LogUtils.log("AboutDeviceMsgPresenter", "onSuccess: 设置上电开--" + isChecked);
                            view.setSwitchEnabled(isChecked);
                        }

                        @Override
                        public void onResult(int code, String msg) {
                            view.showMessage(context.getString(R.string.toast_set_fail));
                            LogUtils.log("AboutDeviceMsgPresenter", "onFailure: 设置上电开失败，code：" + code + "--msg--" + msg);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryPowerState(String token, DatalistBean deviceBean) {
        try {
            DeviceMsgBean deviceMsgBean = new DeviceMsgBean(deviceBean.getDevno(), deviceBean.getMac(), deviceBean.getProId(), true);
            DeviceDispatcher.getInstance().queryFlags(deviceMsgBean, this, new BooleanListCallback() {
                @Override
                public void onFlags(List<Boolean> flags) {
                    LogUtils.log("AboutDeviceMsgPresenter", "onSuccess: " + flags.size() + "    defaultActionList.get(0):" + flags.get(0));
                    // The first flag sets the switch; this is also the follow-up call
                    // loadDeviceDetail makes for category 16 products.
                    view.setSwitchEnabled(flags.get(0));
                }

                @Override
                public void onResult(int code, String msg) {
                    LogUtils.log("AboutDeviceMsgPresenter", "onFailure: code:" + code + "--msg:" + msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshDevice(String token, final DatalistBean deviceBean) {
        String cmd = ProtocolCmdBuilder.buildResetDeviceMsgCmd(deviceBean);
        addDisposable(commonModel.sendDeviceCommand(token, cmd, 8)
                .compose(RxSchedulers.ioToMainThread())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The reset command alone does not unbind: deleteDevice runs only after it
                        // succeeds, with the application's stored token rather than the token
                        // argument, so a failed reset shows toast_delete_fail and leaves the
                        // binding.
                        deleteDevice(application.getToken(), deviceBean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_delete_fail));
                    }
                }, context, false)).toDisposable());
    }

    @Override
    public void unbindDevice(String token, final DatalistBean deviceBean) {
        // Removes the binding through UnbindDeviceApi keyed by devno and the bean's user id,
        // without the language index that deleteDevice sends.
        addDisposable(controlModel.unbindDevice(token, deviceBean.getDevno(), deviceBean.getUser_id())
                .compose(RxSchedulers.ioToMainThread())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        view.showDevice(deviceBean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_delete_fail));
                    }
                }, context, true)).toDisposable());
    }

    @Override
    public void setEnable(String token, DatalistBean deviceBean, final boolean enabled) {
        final String enableCmd = GateWayProtocol.setIsEnable(deviceBean.getDevno(), enabled);
        addDisposable(commonModel.sendDeviceCommand(token, enableCmd, 8)
                .compose(RxSchedulers.ioToMainThread())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = JSON.parseObject(response);
                        // A reply whose action is not IsEnable is ignored with no message; within
                        // it, result "ok" passes the requested state to view.setRefreshing and any
                        // other result shows toast_request_fail.
                        if (TextUtils.equals(object.getString("action"), "IsEnable")) {
                            String result = object.getJSONObject("data").getString("result");
                            if (TextUtils.equals(result, "ok")) {
                                view.setRefreshing(enabled);
                            } else {
                                view.showMessage(context.getString(R.string.toast_request_fail));
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, false)).toDisposable());
    }

    @Override
    public void dispose() {
        // Only DeviceDispatcher requests are cancelled, as this presenter sends nothing through
        // CommandSender; subscriptions added with addDisposable are not touched here.
        DeviceDispatcher.getInstance().cancelRequest(this);
    }
}
