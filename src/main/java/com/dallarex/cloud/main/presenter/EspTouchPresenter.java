/*
 * Drives device network configuration by relaying event-bus events to the view and shutting down
 * the network clients when configuration ends. On construction it obtains the UdpClient, builds
 * the SceneApi and subscribes to every RxBus event. WifiConnectStateEvent goes to showConfig,
 * EmptyEvent goes to showConfigStart, and any other event is ignored. dispose closes the TCP and
 * UDP clients and stops the config task and a separate subscription when they are set.
 */
package com.dallarex.cloud.main.presenter;

import android.content.Context;

import com.dallarex.cloud.main.model.entity.AddDeviceBean;
import com.dallarex.cloud.main.contract.ConfigContract;
import com.dallarex.cloud.netty.TcpClient;
import com.dallarex.cloud.netty.UdpClient;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.event.EmptyEvent;
import com.dallarex.modulecommon.event.WifiConnectStateEvent;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.espressif.iot.esptouch.IEsptouchTask;

import io.reactivex.functions.Consumer;

public class EspTouchPresenter extends BasePresenter<ConfigContract.ConfigView> implements ConfigContract.ConfigPresenter {

    private IEsptouchTask espTouchTask;
    private SceneApi api;
    private io.reactivex.disposables.Disposable subscription;
    private AddDeviceBean.ProductBean product;

    public EspTouchPresenter(Context context, ConfigContract.ConfigView view) {
        super(context, view);

        // The returned instance is discarded. The call only makes sure the UdpClient is obtained
        // when the presenter is created.
        UdpClient.getInstance();

        api = RetrofitHelper
                .getInstance(context.getApplicationContext())
                .create(SceneApi.class);

        addDisposable(RxBus
                .getInstance()
                .toObservable(Object.class)
                .compose(RxSchedulers.<Object>applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (o instanceof WifiConnectStateEvent) {
                            EspTouchPresenter.this.view.showConfig((WifiConnectStateEvent) o);
                        } else if (o instanceof EmptyEvent) {
                            EspTouchPresenter.this.view.showConfigStart();
                        }
                    }
                }));
    }

    /**
     * The clients are closed unconditionally through getInstance. espTouchTask is only interrupted
     * when set, and the subscription is only disposed when set and not already disposed. The bus
     * subscription from the constructor went to addDisposable and is not touched here.
     */
    public void dispose() {
        TcpClient.getInstance().close();
        UdpClient.getInstance().close();
        if (espTouchTask != null) {
            espTouchTask.interrupt();
        }
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public void setProduct(AddDeviceBean.ProductBean product) {
        this.product = product;
    }
}
