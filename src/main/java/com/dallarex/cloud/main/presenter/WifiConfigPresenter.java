/*
 * Provisions a device onto Wi‑Fi and binds it to the user. startEspTouch starts a countdown and an
 * EsptouchTask, and a successful result stores the device's IP in deviceHost. connectDevice then
 * opens TCP to the device on port 8000; if that fails before any search reply, it sends a UDP
 * discover request to port 10003. Replies arrive as RxBus events handled in dispose(): a
 * connection sends the server address and time zone, a JSON Search reply leads to bindDevice with
 * the stored location and product, and '%'-separated replies trigger or report an OTA command.
 * release closes both sockets and stops the task and the countdown.
 */
package com.dallarex.cloud.main.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.cloud.R;
import com.dallarex.cloud.main.model.entity.AddDeviceBean;
import com.dallarex.cloud.main.contract.EspTouchContract;
import com.dallarex.cloud.netty.TcpClient;
import com.dallarex.cloud.netty.UdpClient;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.common.model.entity.BindSuccessBean;
import com.dallarex.modulecommon.entity.ServerAddress;
import com.dallarex.modulecommon.event.ConnectedEvent;
import com.dallarex.modulecommon.event.EspTouchStartEvent;
import com.dallarex.modulecommon.event.MacEvent;
import com.dallarex.modulecommon.event.TextEvent;
import com.dallarex.modulecommon.protocol.response.GateWayCmd;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.rxhttp.base.ApiException;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RetryWhenPolicy;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class WifiConfigPresenter extends BasePresenter<EspTouchContract.EspTouchView> implements EspTouchContract.EspTouchPresenter {

    /**
     * Kept so release() can interrupt a provisioning run still in progress.
     */
    private IEsptouchTask espTouchTask;
    /**
     * connectDisposable holds whichever of the provisioning run or the bind request started last,
     * since both assign it; countdownDisposable is the 40-second timer.
     */
    private Disposable connectDisposable, countdownDisposable;
    /**
     * Device IP from the last successful provisioning; it is null until then, so no '%' Search
     * reply can match it.
     */
    private String deviceHost;
    /**
     * Last known position from updateLocation; both stay 0.0 until a fix is read.
     */
    private double latitude, longitude;
    /**
     * Product chosen through setProduct; its name takes precedence over the reported device type
     * when binding.
     */
    private AddDeviceBean.ProductBean product;
    /**
     * Set by the first JSON search reply and never cleared in this class; once true it stops the
     * UDP fallback in connectDevice.
     */
    private boolean hasReceivedSearch;
    private SceneApi deviceModel;

    public WifiConfigPresenter(Context context, EspTouchContract.EspTouchView view) {
        super(context, view);
        deviceModel = RetrofitHelper.getInstance(context.getApplicationContext()).create(SceneApi.class);
        // dispose() here subscribes to the bus, so events are handled from construction on.
        dispose();
    }

    @Override
    public void dispose() {
        addDisposable(RxBus.getInstance().toObservable(Object.class)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o instanceof TextEvent) {
                            hasReceivedSearch = true;
                            handleSearchResult((TextEvent) o);
                        } else if (o instanceof MacEvent) {
                            String result = ((MacEvent) o).getMac();
                            LogUtils.log("WifiConfigPresenter", result);
                            // Device replies are '%'-separated fields
                            String[] array = result.split("%");
                            // Example: a reply with 9 or more fields whose field 0 equals
                            // deviceHost and whose field 3 is Search sends field 4 as the OTA
                            // cycle code.
                            if (array.length >= 9) {
                                if (TextUtils.equals(deviceHost, array[0]) && TextUtils.equals(array[3], "Search"))
                                    sendCommand(array[4]);
                            } else if (array.length >= 6 && TextUtils.equals(array[3], "OTA")) {
                                // Only replies with 6 to 8 fields reach the OTA check, because 9
                                // or more take the branch above; field 5 equal to "1" shows the
                                // success message.
                                if (TextUtils.equals(array[5], "1")) {
                                    view.showMessage(context.getString(R.string.toast_old_device_ota_success));
                                } else {
                                    view.showMessage(context.getString(R.string.toast_execute_fail));
                                }
                            }
                        } else if (o instanceof ConnectedEvent) {
                            // Only a successful connection sends the time zone; a false flag is
                            // ignored.
                            if (((ConnectedEvent) o).getConnected()) {
                                sendTimeZone();
                            }
                        } else if (o instanceof EspTouchStartEvent) {
                            view.showEspTouchStart();
                        }
                    }
                }));
    }

    private void sendDiscoverRequest() {
        // The same discover packet is sent twice in a row over UDP to port 10003 on deviceHost.
        UdpClient.getInstance().send(GateWayCmd.searchEndBytes(), deviceHost, 10003);
        UdpClient.getInstance().send(GateWayCmd.searchEndBytes(), deviceHost, 10003);
    }

    private void sendCommand(String cycleCode) {
        // The cycle code from the Search reply is packed by GateWayCmd.otaBytes and sent over UDP
        // to the device's IP.
        byte[] bytes = GateWayCmd.otaBytes(cycleCode);
        UdpClient.getInstance().send(bytes, deviceHost, 10003);
    }

    private void handleSearchResult(TextEvent result) {
        // The coordinates are cut toward zero to 7 decimals rather than rounded: 22.54321098
        // becomes 22.5432109 and -113.12345678 becomes -113.1234567.
        BigDecimal longitude = new BigDecimal(this.longitude).setScale(7, BigDecimal.ROUND_DOWN);
        BigDecimal latitude = new BigDecimal(this.latitude).setScale(7, BigDecimal.ROUND_DOWN);
        JSONObject dataJson;
        try {
            // Text that is not valid JSON is dropped without notice, and so is a null parse
            // result.
            dataJson = JSON.parseObject(result.getText());
        } catch (JSONException e) {
            return;
        }
        if (dataJson == null) return;
        LogUtils.log("WifiConfigPresenter", dataJson.toString());
        String action = dataJson.getString("action");
        // Any other action is ignored. A Search reply without a data object is ignored too.
        if (TextUtils.equals("Search", action)) {
            String mac = dataJson.getString("mac");
            String devNo = dataJson.getString("devno");
            JSONObject data = dataJson.getJSONObject("data");
            if (data == null) return;
            int productId = data.getIntValue("productId");
            String subType = data.getString("deviceType");
            // With no product set, the device type from the reply becomes the product name.
            String proName = product != null ? product.getProName() : subType;
            // The application token is used as the user id, the mac fills the ownerText argument
            // and ownerJson is passed empty.
            bindDevice(application.getToken(), devNo, proName, longitude, latitude, mac, "", productId);
        }
    }

    private void sendTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        // Nothing is sent when no server address is stored, when its device URL is empty, or when
        // the URL does not parse.
        ServerAddress serverAddress = (ServerAddress) PreferenceUtils.getObject(context, "server_host", ServerAddress.class);
        if (serverAddress != null) {
            String serverUrl = serverAddress.getDeviceUrl();
            if (!TextUtils.isEmpty(serverUrl)) {
                try {
                    URL url = new URL(serverUrl);
                    // Only the host and path of the device URL are sent, together with the default
                    // time zone's ID and display name.
                    byte[] data = GateWayCmd.searchBytes(url.getHost(), url.getPath(), timeZone.getID(), timeZone.getDisplayName());
                    TcpClient.getInstance().send(data);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void bindDevice(String userId,
                           String devNo,
                           String proName,
                           BigDecimal longitude,
                           BigDecimal latitude,
                           String ownerText,
                           String ownerJson,
                           int proId) {
        int index = LocaleUtils.getLanguageIndex(context);

        // delay holds a successful result for 4 seconds before it reaches the view; by RxJava's
        // default, errors pass through without that delay.
        connectDisposable = deviceModel.bindDeviceToUser(userId,
                devNo,
                proName,
                longitude,
                latitude,
                ownerText,
                ownerJson,
                proId, index)
                .retryWhen(new RetryWhenPolicy(1, 2500))
                .compose(RxSchedulers.handleResult())
                .delay(4, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<BindSuccessBean>() {
                    @Override
                    public void onSuccess(BindSuccessBean success) {
                        view.showMessage(context.getString(R.string.toast_add_success));
                        view.showBindSuccess(success);
                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtils.log("WifiConfigPresenter", "onError: code:" + code + "----msg:" + message);
                        // Code 20 puts the device number in front of the no-authorize text and -1
                        // shows a network error; after any of these messages, provisioning is
                        // reported as failed to the view.
                        if (code == 20) {
                            view.showMessage(devNo + context.getString(R.string.toast_no_authorize));
                        } else if (code == -1) {
                            view.showMessage(context.getString(R.string.toast_network_error));
                        } else {
                            view.showMessage(context.getString(R.string.toast_add_fail));
                        }
                        view.showEspTouchResult(false, null);
                    }
                }, context, false)).getDisposable();
        // The bind request replaces the provisioning run in connectDisposable, so release() can
        // dispose only this latest one.
        addDisposable(connectDisposable);
    }

    @Override
    public void startEspTouch(String ssid, String bssid, String password) {
        // The countdown starts first, so it runs alongside the whole provisioning attempt.
        startCountdown();
        connectDisposable = Observable.create(new ObservableOnSubscribe<IEsptouchResult>() {
            // The lock belongs to this one Observable, so it only serialises subscriptions of the
            // same run and not separate calls to startEspTouch.
            private final Object lock = new Object();

            @Override
            public void subscribe(ObservableEmitter<IEsptouchResult> emitter) throws Exception {
                synchronized (lock) {
                    espTouchTask = new EsptouchTask(ssid, bssid, password, false, context);
                    // Only one result is requested and executeForResults blocks until it returns;
                    // a null or empty list becomes an ApiException, which ends in handleError.
                    List<IEsptouchResult> resultList = espTouchTask.executeForResults(1);
                    if (resultList != null && resultList.size() > 0) {
                        emitter.onNext(resultList.get(0));
                    } else {
                        emitter.onError(new ApiException(1, "Network failure"));
                    }
                    // The task is interrupted after either outcome, and no onComplete is emitted.
                    espTouchTask.interrupt();
                }
            }
        }).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleResult((IEsptouchResult) o);
                    }

                    public void handleResult(IEsptouchResult result) {
                        // Cancelled results reach the view neither as success nor as failure.
                        if (!result.isCancelled()) {
                            if (result.isSuc()) {
                                // deviceHost is set here and is later used for the UDP commands
                                // and to match '%' replies.
                                deviceHost = result.getInetAddress().getHostAddress();
                                LogUtils.log("WifiConfigPresenter", deviceHost);
                                view.showEspTouchResult(true, result);
                            } else {
                                view.showEspTouchResult(false, result);
                            }
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        LogUtils.log("WifiConfigPresenter", throwable.getLocalizedMessage());
                        view.showEspTouchResult(false, null);
                    }
                });
        addDisposable(connectDisposable);
    }

    @Override
    public void connectDevice(IEsptouchResult result) {
        // TCP goes to port 8000 on the provisioned device; on success the channel is handed to
        // TcpClient.
        TcpClient.getInstance().connect(result.getInetAddress().getHostAddress(), 8000, new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                if (future.isSuccess()) {
                    TcpClient.getInstance().setChannel(future.channel());
                } else if (!hasReceivedSearch) {
                    sendDiscoverRequest();
                }
            }
        });
    }

    @Override
    public void release() {
        // release also runs when the countdown reaches zero, so the sockets are closed at that
        // point too.
        TcpClient.getInstance().close();
        UdpClient.getInstance().close();
        if (espTouchTask != null) espTouchTask.interrupt();
        // Only the disposable stored last is disposed here; an earlier one stays in the
        // presenter's set.
        if (connectDisposable != null && !connectDisposable.isDisposed()) connectDisposable.dispose();
        stopCountdown();
    }

    @Override
    public void updateLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            // GPS is tried before the network provider; without permission or without any fix, the
            // previous coordinates stay.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
            } else {
                Location location1 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location1 != null) {
                    longitude = location1.getLongitude();
                    latitude = location1.getLatitude();
                }
            }
        }
    }

    @Override
    public void setProduct(AddDeviceBean.ProductBean product) {
        this.product = product;
    }

    // Counts down from 40 seconds; at zero the configuration is reported as failed and released
    @Override
    public void startCountdown() {
        // interval emits 0 to 40, one per second starting at once, and map turns them into 40 down
        // to 0, so the view sees 40S first and 0S after 40 seconds.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(41)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long l) throws Exception {
                        return 40 - l;
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        view.showBindMessage(aLong + "S");
                        // The failure is shown before release, and release then disposes this same
                        // countdown from inside its own callback.
                        if (aLong == 0) {
                            view.showEspTouchResult(false, null);
                            release();
                        }
                    }
                });
        addDisposable(countdownDisposable);
    }

    @Override
    public void stopCountdown() {
        // This does nothing before startCountdown has run, and disposing an already disposed
        // countdown has no further effect.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }
}
