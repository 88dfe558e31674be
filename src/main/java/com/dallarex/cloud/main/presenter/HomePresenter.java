/*
 * Presenter for the home screen. It loads the home page, weather and device lists, switches and
 * removes devices, runs scenes, sends voice text, and checks which cloud server to recommend. Each
 * network call is an Rx chain that is registered with addDisposable and delivers its result to the
 * view through HttpObserver callbacks. Device switching and LED commands go through the
 * DeviceDispatcher and CommandSender singletons, with this presenter as the request owner, so
 * dispose() can cancel them. Some flows chain together: unbindDevice and resetPassword both end in
 * removeDevice.
 */
package com.dallarex.cloud.main.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dallarex.cloud.R;
import com.dallarex.cloud.main.model.HouseApi;
import com.dallarex.cloud.main.model.VoiceApi;
import com.dallarex.cloud.main.contract.HomeContract;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.dispatch.DeviceDispatcher;
import com.dallarex.device.command.CommandSender;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.common.model.AppApi;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.model.entity.TianQiBean;
import com.dallarex.modulecommon.entity.ServerAddress;
import com.dallarex.modulecommon.event.ReLoginEvent;
import com.dallarex.modulecommon.protocol.gateway.BleNodeData;
import com.dallarex.modulecommon.protocol.gateway.GateWayProtocol;
import com.dallarex.modulecommon.protocol.result.HandleDataUtil;
import com.dallarex.modulecommon.protocol.result.ProtocolCmdBuilder;
import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulecommon.utils.entity.MoreDeviceMsgBean;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.product.device.entity.DeviceMsgBean;
import com.dallarex.rxhttp.client.HttpClientProvider;
import com.dallarex.rxhttp.retrofit.ResponseConverterFactory;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RetryWhenPolicy;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HomePresenter extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {
    /**
     * Built in the constructor against a voice base URL that can be overridden per user, so it
     * uses its own Retrofit instance rather than the shared helper.
     */
    private final VoiceApi voiceService;
    /**
     * Points at the cloud address saved in preferences, so server lookups go to whichever server
     * the user last stored.
     */
    private final AppApi commonService;
    private final SceneApi deviceService;

    /**
     * Field initializers run after the superclass constructor returns, so this reads the context
     * field as BasePresenter left it, before the constructor body below runs.
     */
    private HouseApi homeService = RetrofitHelper.getInstance(context.getApplicationContext()).create(HouseApi.class);

    public HomePresenter(Context context, HomeContract.HomeView view) {
        super(context, view);
        // The saved login data may be missing, or may carry no voice URL. In either case the
        // built-in default base URL is kept.
        LoginData loginData = (LoginData) PreferenceUtils.getObject(this.context, "user_msg_new", LoginData.class);
        String baseUrl = "https://voice.iot-cloud.example/cmd_api/";
        if (loginData != null && !TextUtils.isEmpty(loginData.getVoiceUrl())) {
            baseUrl = loginData.getVoiceUrl();
        }
        // A separate Retrofit is needed here because the base URL is fixed per instance. It reuses
        // the shared HTTP client, response converter and RxJava2 call adapter.
        Retrofit mRetrofit = new Retrofit.Builder()
                .client(HttpClientProvider.getClient(this.context.getApplicationContext()))
                .baseUrl(baseUrl)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        voiceService = mRetrofit.create(VoiceApi.class);
        // The base URL is read from the "cloud_url" preference, and the literal is used only when
        // nothing is stored.
        commonService = new Retrofit.Builder()
                .client(HttpClientProvider.getClient(this.context.getApplicationContext()))
                .baseUrl((String) PreferenceUtils.getValue(this.context, "cloud_url", "https://dev.iot-cloud.example/"))
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(AppApi.class);
        // Scene/device calls share the app-wide Retrofit from RetrofitHelper.
        deviceService = RetrofitHelper.getInstance(this.context.getApplicationContext()).create(SceneApi.class);
    }

    @Override
    public void loadHomeData(String auth, String houseId) {
        // The language index is sent with the request, so the server can localize the returned
        // names.
        int languageIndex = LocaleUtils.getLanguageIndex(context);
        addDisposable(homeService.queryHomepageData(auth, houseId,
                languageIndex)
                .compose(RxSchedulers.<HomeDataBean>ioTransformer())
                .map(new Function<HomeDataBean, HomeDataBean>() {
                    @Override
                    public HomeDataBean apply(HomeDataBean homeDataBean) {
                        // Before the data reaches the view, this fills two application-wide lookup
                        // tables that map a device to its protocol code. Categories whose type is
                        // 1 are skipped.
                        if (homeDataBean.getCategory() != null) {
                            for (HomeDataBean.CategoryBean bean : homeDataBean.getCategory()) {
                                if (bean.getType() != 1) {
                                    if (bean.getDatalist().size() > 0) {
                                        for (HomeDataBean.CategoryBean.DatalistBean listBean : bean.getDatalist()) {
                                            // Keyed by device number, so a repeated devno
                                            // overwrites the earlier protocol code.
                                            application.getPendingStrings().put(listBean.getDevno(), listBean.getProtocolCode());
                                            // A device with an empty MAC gets only the devno
                                            // entry, so lookups by MAC find nothing for it.
                                            if (!TextUtils.isEmpty(listBean.getMac()))
                                                application.getCachedStrings().put(listBean.getMac(), listBean.getProtocolCode());
                                        }
                                    }
                                }
                            }
                        }
                        // The bean is passed on unchanged; the map step exists only for its side
                        // effect on the lookup tables.
                        return homeDataBean;
                    }
                })
                .compose(RxSchedulers.<HomeDataBean>mainTransformer())
                .subscribeWith(new HttpObserver<HomeDataBean>(new HttpCallback<HomeDataBean>() {
                    @Override
                    public void onSuccess(HomeDataBean data) {
                        view.showHomeData(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("HomePresenter", "获取首页数据失败code：" + code + "   msg:" + msg);
                        // Code 5 posts a re-login event on the bus, code -1 shows the
                        // network-error toast, and any other code shows a generic failure. In
                        // every case the view is then asked to finish its loading state via
                        // loadHomeData().
                        if (code == 5) {
                            RxBus.getInstance().post(new ReLoginEvent());
                        } else if (code == -1) {
                            view.showMessage(context.getString(R.string.toast_network_error));
                        } else {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                        view.loadHomeData();
                    }
                }, context, false))
                .getDisposable());
    }

    @Override
    public void toggleDevice(String auth, final boolean on, int type, final HomeDataBean.CategoryBean.DatalistBean device) {
        DeviceMsgBean msgBean;
        // For transport kind 4 the message is always marked online, so the dispatcher is not
        // stopped by the device's cached offline flag. Other kinds pass the flag through
        // unchanged.
        if (ProductCodeUtils.getTransportKind(device.getProtocolCode()) == 4) {
            msgBean = new DeviceMsgBean(device.getDevno(), device.getMac(), device.getProId(), true);
        } else {
            msgBean = new DeviceMsgBean(device.getDevno(), device.getMac(), device.getProId(), device.isOnline());
        }
        if (on) {
            // The presenter is passed as the request owner, so dispose() can cancel this request
            // through DeviceDispatcher.cancelRequest(this).
            DeviceDispatcher.getInstance().turnOn(type, msgBean, this, new VoidCallback() {
                @Override
                public void onDone() {
                    // Sub-devices (product category 16) that are offline are reported by MAC, and
                    // everything else by device number. The view must match SocketState against
                    // the same key it stores the device under.
                    boolean isSubDev = 16 == ProductCodeUtils.getProductCategory(device.getProtocolCode());
                    if (isSubDev && !device.isOnline()) {
                        view.showSocketState(new SocketState(device.getMac(), on, type));
                    } else {
                        view.showSocketState(new SocketState(device.getDevno(), on, type));
                    }
                }

                @Override
                public void onResult(int code, String msg) {
                    LogUtils.log("HomePresenter", "onFailure-on: code=" + code + "--msg=" + msg);
                    // Only codes 1004, 9 and -1 get a toast. Any other failure code is just
                    // logged, and the view keeps its previous switch state.
                    if (code == 1004) {
                        view.showMessage(context.getString(R.string.toast_device_no_net));
                    } else if (code == 9) {
                        view.showMessage(context.getString(R.string.toast_device_no_error));
                    } else if (code == -1) {
                        view.showMessage(context.getString(R.string.toast_network_error));
                    }
                }
            });
        } else {
            // Mirrors the turn-on path; only the dispatcher call and the log tag differ.
            DeviceDispatcher.getInstance().turnOff(type, msgBean, this, new VoidCallback() {
                @Override
                public void onDone() {
                    boolean isSubDev = 16 == ProductCodeUtils.getProductCategory(device.getProtocolCode());
                    if (isSubDev && !device.isOnline()) {
                        view.showSocketState(new SocketState(device.getMac(), on, type));
                    } else {
                        view.showSocketState(new SocketState(device.getDevno(), on, type));
                    }
                }

                @Override
                public void onResult(int code, String msg) {
                    LogUtils.log("HomePresenter", "onFailure-off: code=" + code + "--msg=" + msg);
                    if (code == 1004) {
                        view.showMessage(context.getString(R.string.toast_device_no_net));
                    } else if (code == 9) {
                        view.showMessage(context.getString(R.string.toast_device_no_error));
                    } else if (code == -1) {
                        view.showMessage(context.getString(R.string.toast_network_error));
                    }
                }
            });
        }
    }

    @Override
    public void sendVoiceCommand(String contents, String userId) {
        // The locale is captured when the call is made, so a language change while the request is
        // pending does not affect which text is shown.
        final boolean isChinese = LocaleUtils.isChinese(context);
        addDisposable(voiceService.sendVoiceText("", userId, contents)
                .compose(RxSchedulers.<String>ioTransformer())
                .compose(RxSchedulers.<String>mainTransformer())
                .subscribeWith(new HttpObserver<String>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // With a Chinese locale, the server's own reply text is shown. Otherwise a
                        // fixed localized success message replaces it, and the same split applies
                        // to error messages.
                        if (isChinese) {
                            view.showResult(true, data);
                        } else {
                            view.showResult(true, context.getString(R.string.tv_successful_operation));
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isChinese) {
                            view.showResult(false, msg);
                        } else {
                            view.showResult(false, context.getString(R.string.tv_error_operation));
                        }
                    }
                }, context, false))
                .getDisposable());
    }

    @Override
    public void deleteDevice(String auth, final HomeDataBean.CategoryBean.DatalistBean device) {
        // Removes only the binding for the user id stored on the device item. On success the
        // device is handed back to the view so it can update its list.
        addDisposable(homeService.unbindUserDevice(auth, device.getDevno(), device.getUser_id())
                .compose(RxSchedulers.<String>ioTransformer())
                .compose(RxSchedulers.<String>mainTransformer())
                .subscribeWith(new HttpObserver<String>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        view.showDataList(device);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_delete_fail));
                    }
                }, context, false))
                .getDisposable());
    }

    @Override
    public void unbindDevice(String auth, final HomeDataBean.CategoryBean.DatalistBean device) {
        // The reset command built from the device is sent over the cloud first, with the same
        // command type 8 used elsewhere in this class. The binding is deleted only if that
        // succeeds.
        String cmd = ProtocolCmdBuilder.buildResetDeviceMsgCmd(device);
        addDisposable(homeService.sendDeviceCommand(auth, cmd, 8)
                .compose(RxSchedulers.<String>ioTransformer())
                .compose(RxSchedulers.<String>mainTransformer())
                .subscribeWith(new HttpObserver<String>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The application's current token is used here rather than the auth
                        // argument of unbindDevice.
                        removeDevice(application.getToken(), device);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_delete_fail));
                    }
                }, context, false))
                .getDisposable());
    }

    @Override
    public void removeDevice(String auth, final HomeDataBean.CategoryBean.DatalistBean device) {
        int languageIndex = LocaleUtils.getLanguageIndex(context);
        // Unbinds the device as the primary binding by device number. This is the final step
        // shared by unbindDevice and resetPassword.
        addDisposable(homeService.unbindPrimaryDevice(auth, device.getDevno(), languageIndex)
                .compose(RxSchedulers.<String>ioTransformer())
                .compose(RxSchedulers.<String>mainTransformer())
                .subscribeWith(new HttpObserver<String>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        view.showDataList(device);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_delete_fail));
                    }
                }, context, true))
                .getDisposable());
    }

    @Override
    public void executeCommand(String auth, String sceneId, String cmd) {
        int languageIndex = LocaleUtils.getLanguageIndex(context);
        // Only sceneId and the language index are sent; the cmd argument is not part of the
        // request.
        addDisposable(homeService.runScene(auth, sceneId, languageIndex)
                .compose(RxSchedulers.<String>ioTransformer())
                .compose(RxSchedulers.<String>mainTransformer())
                .subscribeWith(new HttpObserver<String>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        view.showMessage(context.getString(R.string.toast_execute_success));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("HomePresenter", "onError: code:" + code + "  msg:" + msg);
                        view.showMessage(context.getString(R.string.toast_execute_fail));
                    }
                }, context, true))
                .getDisposable());
    }

    @Override
    public void dispose() {
        // Cancels every dispatcher and command-sender request that was tagged with this presenter,
        // so their callbacks no longer reach a view that may be gone.
        DeviceDispatcher.getInstance().cancelRequest(this);
        CommandSender.getInstance().cancelRequest(this);
    }


    @Override
    public void resetPassword(final HomeDataBean.CategoryBean.DatalistBean device) {
        // Uses the three-argument DeviceMsgBean constructor, with no online flag, unlike
        // toggleDevice.
        DeviceMsgBean msgBean = new DeviceMsgBean(device.getDevno(), device.getMac(), device.getProId());
        // The presenter is the owner tag here as well, so dispose() cancels this command through
        // CommandSender.
        CommandSender.getInstance().setLedEnabled(msgBean, this, new VoidCallback() {
            @Override
            public void onDone() {
                LogUtils.log("HomePresenter", "onSuccess: 重置密码成功");
                // After the device confirms, the cloud binding is removed with the application's
                // token.
                removeDevice(application.getToken(), device);
            }

            @Override
            public void onResult(int code, String msg) {
                LogUtils.log("HomePresenter", "重置密码onError: code:" + code + "  msg:" + msg);
                view.showMessage(context.getString(R.string.toast_delete_fail));
            }
        });
    }

    /**
     * 获取服务器地址
     */
    @Override
    public void checkServerAddress(String auth) {
        // The server list is requested for the user's language, area code and time zone, and the
        // request is retried under a RetryWhenPolicy before any error is reported.
        int languageIndex = LocaleUtils.getLanguageIndex(context);
        String areacode = LanguageUtils.getAreaCode(context);
        String timeZone = LanguageUtils.getTimeZone();
        LogUtils.log("HomePresenter", "areacode:" + areacode + "----timeZone:" + timeZone);
        addDisposable(commonService.queryServerAddresses(languageIndex, areacode, timeZone)
                .retryWhen(new RetryWhenPolicy(3, 2500))
                .compose(RxSchedulers.<List<ServerAddress>>ioTransformer())
                .compose(RxSchedulers.<List<ServerAddress>>mainTransformer())
                .subscribeWith(new HttpObserver<List<ServerAddress>>(new HttpCallback<List<ServerAddress>>() {
                    @Override
                    public void onSuccess(List<ServerAddress> data) {
                        // The server the user currently uses, as saved under "server_host"; it is
                        // null if none was ever stored.
                        ServerAddress sa = (ServerAddress) PreferenceUtils.getObject(context, "server_host", ServerAddress
                                .class);
                        // Starts as an empty ServerAddress, so if no entry is flagged as default,
                        // the comparisons below use that empty object's id.
                        ServerAddress recommendServer = new ServerAddress();
                        //获取默认服务器
                        for (ServerAddress address : data) {
                            // If several entries are flagged as default, the last one in the list
                            // wins, because each match overwrites the previous one.
                            if (address.getIsdefault() == 1) {
                                recommendServer = address;
                            }
                        }
                        LogUtils.log("HomePresenter", "currentServer:" + sa + "---recommendServer---" + recommendServer);
                        ServerAddress recommend = (ServerAddress) PreferenceUtils.getObject(context, "server_recommend", ServerAddress
                                .class);
                        // True only when an earlier recommendation was stored and its id differs
                        // from the new one. With nothing stored it is false, and the first-time
                        // flag decides instead.
                        final boolean isUpdata = recommend != null && recommend.getId() != recommendServer.getId();
                        // A prompt is considered only when a current server is saved and it
                        // differs from the recommended one. Example: current id 2, recommended id
                        // 3, stored recommendation id 1 gives isUpdata true, so the dialog is
                        // shown. With a stored recommendation of id 3 and the first-time flag
                        // already false, nothing is shown.
                        if (sa != null && sa.getId() != recommendServer.getId()) {
                            boolean isFirstIn = (boolean) PreferenceUtils.getValue(context, "server_check_dialog", true);
                            LogUtils.log("HomePresenter", "isFirstIn：" + isFirstIn);
                            if (isFirstIn || isUpdata) {
                                view.showServerAddress(recommendServer);
                                // Clearing the flag and saving the recommendation means the dialog
                                // reappears only when the server's recommendation changes again.
                                PreferenceUtils.putValue(context, "server_check_dialog", false);
                                PreferenceUtils.putValue(context, "server_recommend", recommendServer);
                            }
                        }
                    }

                    // Failures are ignored; the user simply gets no server prompt.
                    @Override
                    public void onError(int code, String msg) {
                    }
                }, context, false))
                .getDisposable());
    }


    @Override
    public void loadWeather() {
        // This call is retried under the same RetryWhenPolicy; only the final failure shows the
        // weather toast.
        addDisposable(homeService.queryWeatherInfo()
                .retryWhen(new RetryWhenPolicy(3, 2500))
                .compose(RxSchedulers.<TianQiBean>ioTransformer())
                .compose(RxSchedulers.<TianQiBean>mainTransformer())
                .subscribeWith(new HttpObserver<TianQiBean>(new HttpCallback<TianQiBean>() {
                    @Override
                    public void onSuccess(TianQiBean tianQiBean) {
                        view.showWeather(tianQiBean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("HomePresenter", msg);
                        view.showMessage(context.getString(R.string.toast_weather_request_fail));
                    }
                }, context, false))
                .getDisposable());
    }

    @Override
    public void loadDeviceStatus(String token, final HomeDataBean.CategoryBean.DatalistBean device) {
        String status = ProtocolCmdBuilder.buildDeviceMsgCmd(device);
        // zip pairs the firmware-version reply with the status-command reply and emits only after
        // both have arrived. If either request fails, the whole chain goes to onError and the view
        // gets showStatusFailed.
        addDisposable(Observable.zip(
                deviceService.queryCoreFirmwareVersion(token, device.getProId()).compose(RxSchedulers.<String>ioTransformer()),
                deviceService.sendDeviceCommand(token, status, 8).compose(RxSchedulers.<String>ioTransformer()),
                new BiFunction<String, String, MoreDeviceMsgBean>() {
                    @Override
                    public MoreDeviceMsgBean apply(String s, String s2) {
                        // Both raw strings are combined with the device into one MoreDeviceMsgBean
                        // by the parsing helper.
                        return HandleDataUtil.parseDeviceMsg(device, s, s2);
                    }
                }
        ).filter(new Predicate<MoreDeviceMsgBean>() {
            @Override
            public boolean test(MoreDeviceMsgBean moreDeviceMsgBean) {
                // A null parse result is dropped here, so neither onSuccess nor onError runs for
                // it and the view receives no callback.
                return moreDeviceMsgBean != null;
            }
        })
                .compose(RxSchedulers.<MoreDeviceMsgBean>mainTransformer())
                .subscribeWith(new HttpObserver<MoreDeviceMsgBean>(new HttpCallback<MoreDeviceMsgBean>() {
                    @Override
                    public void onSuccess(MoreDeviceMsgBean data) {
                        // Only the enable flag from the parsed data is passed on, keyed by the
                        // device number.
                        view.showToast(data.getData().isEnable(), device.getDevno());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showStatusFailed(device.getDevno());
                    }
                }, context, false))
                .getDisposable());
    }


    @Override
    public void countSubDevices(final HomeDataBean.CategoryBean.DatalistBean bean) {
        // Builds the gateway command that asks for its BLE node list, and sends it with the
        // application token instead of a caller-supplied one.
        String cmd = GateWayProtocol.getBleNodeList(bean.getDevno());
        addDisposable(deviceService.sendDeviceCommand(application.getToken(), cmd, 8)
                .compose(RxSchedulers.<String>ioTransformer())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String result) {
                        // The reply is parsed as JSON into BleNodeData, and the count is the size
                        // of the sub-device list. A missing list counts as 0, so a gateway with no
                        // nodes shows zero rather than failing.
                        BleNodeData data = JSON.parseObject(result, BleNodeData.class);
                        List<BleNodeData.DataBean.SonDevDataBean> sonDevData = data.getData().getSonDevData();
                        return sonDevData == null ? 0 : sonDevData.size();
                    }
                })
                .compose(RxSchedulers.<Integer>mainTransformer())
                .subscribeWith(new HttpObserver<Integer>(new HttpCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        view.showStatus(bean.getDevno(), data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Errors are only logged, so the view keeps whatever count it showed
                        // before.
                        LogUtils.log("HomePresenter", msg);
                    }
                }, context, false))
                .getDisposable());
    }
}
