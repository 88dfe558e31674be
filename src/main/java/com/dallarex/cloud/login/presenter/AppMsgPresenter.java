/*
 * Decides which device server the app talks to and then checks the app version. initServerUrl
 * reads the saved "server_url" preference. If it is empty, fetchServerAddresses asks the cloud for
 * the server list, stores the default entry's scheme and host, then checks the version. If it is
 * set, the version is checked at once and the URL and user id go to DeviceManager. checkAppVersion
 * waits for both the app-info and scene-places requests, saves the manufacturer id, and gives the
 * view the version, or null when the check is skipped. LoginPresenter reads the same "server_url",
 * "server_host" and "manufacture_id" preferences.
 */
package com.dallarex.cloud.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dallarex.cloud.login.contract.VersionContract;
import com.dallarex.device.DeviceManager;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.AppApi;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.common.model.entity.AppVersion;
import com.dallarex.modulecommon.entity.ServerAddress;
import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.rxhttp.client.HttpClientProvider;
import com.dallarex.rxhttp.retrofit.ResponseConverterFactory;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RetryWhenPolicy;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.dallarex.rxhttp.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * <p>
 * 版本检测
 * </p>
 */
public class AppMsgPresenter extends BasePresenter<VersionContract.View2>
        implements VersionContract.Presenter {
    private AppApi commonApi;

    public AppMsgPresenter(Context context, VersionContract.View2 view) {
        super(context, view);
        // This is a separate Retrofit client bound to the "cloud_url" preference, or to a built-in
        // default when that preference is unset. It does not follow RetrofitHelper's changeable
        // base URL. The preference is read only here, so a later change needs a new presenter.
        commonApi = new Retrofit.Builder()
                .client(HttpClientProvider.getClient(context.getApplicationContext()))
                .baseUrl((String) PreferenceUtils.getValue(context, "cloud_url", "http://dev.cloud.example/"))
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(AppApi.class);
    }

    @Override
    public void checkAppVersion(String userId) {
        if (NetworkUtils.isNetworkAvailable(context) || TextUtils.isEmpty(userId)) {
            //检查版本
            AppApi retrofitHelper = RetrofitHelper.getInstance(context.getApplicationContext())
                    .create(AppApi.class);
            SceneApi sceneModel = RetrofitHelper.getInstance(context.getApplicationContext())
                    .create(SceneApi.class);
            // zip waits for both requests and emits once. The scene string is dropped, so it only
            // gates the result, and a failure of either call goes to onError with no version
            // shown. The manufacturer id is stored before the view gets the version, and login
            // reads it later.
            addDisposable(Observable.zip(retrofitHelper.queryAppInfo("11111111").compose(RxSchedulers.handleResult()),
                    sceneModel.queryAllScenePlaces(userId).compose(RxSchedulers.handleResult()), new BiFunction<AppVersion, String, AppVersion>() {
                        @Override
                        public AppVersion apply(AppVersion appVersion, String s) {
                            PreferenceUtils.putValue(context, "manufacture_id", appVersion.getMfrsId());
                            return appVersion;
                        }
                    }).compose(RxSchedulers.ioMain())
                    .subscribeWith(new HttpObserver<>(new HttpCallback<AppVersion>() {

                        @Override
                        public void onSuccess(AppVersion data) {
                            view.showVersion(data);
                        }

                        @Override
                        public void onError(int code, String errorMessage) {
                            // On failure the view only gets showProgress, never showVersion.
                            view.showProgress();
                        }
                    }, context, false)).getDisposable());

        } else {
            // Null tells the view that no version request was made.
            view.showVersion(null);
        }
    }

    @Override
    public void fetchServerAddresses(String userId) {
        int language = LocaleUtils.getLanguageIndex(context);
        String area_code = LanguageUtils.getAreaCode(context);
        String zoneId = LanguageUtils.getTimeZone();
        LogUtils.d("GetAppMsgPresenter", "areacode:" + area_code + "----timeZone:" + zoneId);
        // RetryWhenPolicy(3, 2500) resubscribes on error before handleResult and the main-thread
        // switch, so transport failures are retried. The count and the delay unit are defined by
        // that class.
        addDisposable(commonApi.queryServerAddresses(language, area_code, zoneId)
                .retryWhen(new RetryWhenPolicy(3, 2500))
                .compose(RxSchedulers.handleResult()).compose(RxSchedulers.ioMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<ServerAddress>>() {

                    @Override
                    public void onSuccess(List<ServerAddress> data) {
                        // Both success and failure go on to checkAppVersion, so startup continues
                        // even when no server list arrives.
                        applyDefaultServer(data);
                        checkAppVersion(userId);
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        LogUtils.d("dev", "onError: " + code + "------" + errorMessage);
                        checkAppVersion(userId);
                    }
                }, context, false)).getDisposable());
    }

    @Override
    public void initServerUrl(String userId) {
        String server_url = (String) PreferenceUtils.getValue(context, "server_url", "");
        if (TextUtils.isEmpty(server_url)) {
            fetchServerAddresses(userId);
        } else {
            checkAppVersion(userId);
            DeviceManager.getInstance().setDeviceKey(server_url).setUserId(userId);
        }
    }

    /**
     * Each entry with isdefault == 1 is applied in list order, so when several are flagged the
     * last one wins. When none is flagged nothing is stored, "server_url" stays empty, and the
     * next launch fetches the list again.
     */
    private void applyDefaultServer(List<ServerAddress> addressList) {
        for (ServerAddress address : addressList) {
            if (address.getIsdefault() == 1) {
                applyServerAddress(address);
            }
        }
    }

    private void applyServerAddress(ServerAddress address) {
        if (!TextUtils.isEmpty(address.getDeviceUrl())) {
            try {
                URL url = new URL(address.getDeviceUrl());
                // Only the scheme and authority are kept. The port stays because it is part of the
                // authority, while path, query and fragment are dropped, and a trailing slash is
                // added.
                String urlHost = url.getProtocol() + "://" + url.getAuthority() + "/";
                LogUtils.d("GetAppMsgPresenter", urlHost);
                // The whole address object is saved under "server_host" for display and for
                // matching in the server list. The trimmed URL goes under "server_url", which
                // initServerUrl checks on the next launch.
                PreferenceUtils.putValue(context, "server_host", address);
                PreferenceUtils.putValue(context, "server_url", urlHost);
                DeviceManager.getInstance().setDeviceKey(urlHost);
            } catch (MalformedURLException e) {
                // A malformed device URL is only logged. Nothing is stored, and the earlier values
                // and DeviceManager key stay as they were.
                e.printStackTrace();
            }
        }
    }

}
