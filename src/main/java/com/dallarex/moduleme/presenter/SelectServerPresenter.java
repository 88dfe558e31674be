/*
 * Lists the available servers, marks the saved one, and lets the user pick a server or log in
 * against it. The list comes from commonApi, a Retrofit service built from the "cloud_url"
 * preference rather than from the shared RetrofitHelper. Both picking and logging in first cut the
 * server's deviceUrl down to its scheme and authority with buildServerUrl. Login then builds a
 * one-off service for that base URL. On success it caches the login, points RetrofitHelper at the
 * new base URL and posts EmptyEventM on RxBus. selectServer and saveLoginState both write the
 * "server_url" and "server_host" preference keys.
 */
package com.dallarex.moduleme.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.AppApi;
import com.dallarex.modulecommon.event.EmptyEventM;
import com.dallarex.modulecommon.entity.ServerAddress;
import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.push.PushUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.contract.ServerAddressContract;
import com.dallarex.rxhttp.retrofit.JsonConverterFactory;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.dallarex.rxhttp.client.HttpClientProvider;

import io.reactivex.functions.Function;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 服务器地址列表
 */

public class SelectServerPresenter extends BasePresenter<ServerAddressContract.ServerAddressContractView> implements ServerAddressContract.ServerAddressContractPresenter {
    private AppApi commonApi;


    /**
     * The "cloud_url" value is read only once, when the presenter is built, so a later change to
     * it needs a new presenter.
     */
    public SelectServerPresenter(Context context, ServerAddressContract.ServerAddressContractView view) {
        super(context, view);
        //公共服务器地址接口
        commonApi = new Retrofit.Builder()
                .client(HttpClientProvider.getClient(context.getApplicationContext()))
                .baseUrl((String) PreferenceUtils.getValue(context, "cloud_url", "http://server.example/"))
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(AppApi.class);
    }

    @Override
    public void loadData() {
        int languageIndex = LocaleUtils.getLanguageIndex(context);
        String areacode = LanguageUtils.getAreaCode(context);
        String timeZoneId = LanguageUtils.getTimeZone();
        LogUtils.log("SelectServerPresenter", "areacode:" + areacode + "----timeZone:" + timeZoneId);

        // The query sends the locale's language index, the area code and the time zone id. The map
        // step runs before results are switched to the main thread.
        addDisposable(commonApi.queryServerAddresses(languageIndex, areacode, timeZoneId)
                .compose(RxSchedulers.<List<ServerAddress>>ioThread())
                .map(new Function<List<ServerAddress>, List<ServerAddress>>() {
                    @Override
                    public List<ServerAddress> apply(List<ServerAddress> serverAddresses) {
                        //获取当前服务器地址
                        ServerAddress serverAddress = (ServerAddress) PreferenceUtils.getObject(context, "server_host", ServerAddress.class);
                        // The saved "server_host" entry is matched by id against the fresh list.
                        // If the saved server is missing from the list, every entry stays
                        // unchecked. If ids repeat, each match is checked.
                        if (serverAddress != null) {
                            for (ServerAddress address : serverAddresses) {
                                if (address.getId() == serverAddress.getId()) {
                                    address.setCheck(true);
                                }
                            }
                        }
                        return serverAddresses;
                    }
                })
                .compose(RxSchedulers.<List<ServerAddress>>mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<ServerAddress>>() {
                    @Override
                    public void onSuccess(List<ServerAddress> data) {
                        // An empty list clears loading without showing anything, while a failure
                        // puts the view into its loading state.
                        if (data.size() == 0) {
                            view.hideLoading();
                        } else {
                            view.showServerAddressList(data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.log("SelectServerPresenter", msg);
                        view.showLoading();
                    }
                }, context, true)).getDisposable());
    }

    @Override
    public void login(final ServerAddress address, String name, String psw, String pushId) {

        // An empty base URL means the server has no deviceUrl or it did not parse. In that case no
        // request is made.
        final String baseUrl = buildServerUrl(address);
        if (TextUtils.isEmpty(baseUrl)) {
            view.showMessage(context.getString(R.string.toast_server_unavailable));
            view.showEmptyView();
        } else {
            //创建该服务器的地址接口
            AppApi perServerAddressService =
                    new Retrofit.Builder()
                            .client(HttpClientProvider.getClient(context.getApplicationContext()))
                            .baseUrl(baseUrl)
                            .addConverterFactory(JsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build()
                            .create(AppApi.class);
            TimeZone tz = TimeZone.getDefault();
            // The manufacture id is read from preferences, with 2 passed as the default argument.
            int manufactureId = (int) PreferenceUtils.getValue(context, "manufacture_id", 2);
            // Besides the credentials and push id, the login sends the device's default time zone
            // id, such as "Asia/Shanghai".
            addDisposable(perServerAddressService.loadUserInfo(name, psw, pushId, tz.getID(), manufactureId)
                    .compose(RxSchedulers.<LoginData>ioThread())
                    .compose(RxSchedulers.<LoginData>mainThread())
                    .subscribeWith(new HttpObserver<>(new HttpCallback<LoginData>() {
                        // The order matters. saveLoginState stores the token, login record and
                        // server before RetrofitHelper switches base URL and EmptyEventM is
                        // posted, so anything reacting to the event finds the new session already
                        // stored.
                        @Override
                        public void onSuccess(LoginData data) {
                            //绑定推送用户
                            PushUtils.registerUser(context, data.getUser().getPushUser());
                            LogUtils.log("SelectServerPresenter", data.toString());
                            //缓存登录结果
                            saveLoginState(data, address, baseUrl);
                            //更新Base URL对应的API地址接口
                            RetrofitHelper.getInstance(context.getApplicationContext())
                                    .updateBaseUrl(context.getApplicationContext(), baseUrl);
                            //通知登录成功
                            RxBus.getInstance().post(new EmptyEventM());
                            //通知选中的服务器地址
                            view.showServerAddress(address);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // On failure the empty view is shown, with no message.
                            view.showEmptyView();
                        }
                    }, context, true)).getDisposable());
        }
    }


    @Override
    public void selectServer(ServerAddress address) {
        // Only the choice is stored. Unlike login, nothing is sent to the server and the shared
        // RetrofitHelper base URL stays as it was.
        String serverUrl = buildServerUrl(address);
        if (TextUtils.isEmpty(serverUrl)) {
            view.showMessage(context.getString(R.string.toast_server_unavailable));
            view.showEmptyView();
        } else {
            //保存当前选中的服务器地址
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("server_url", serverUrl);
            map.put("server_host", address);
            PreferenceUtils.putAllValues(context, map);

            view.showServerAddress(address);
        }
    }

    //构建服务器地址
    private String buildServerUrl(ServerAddress address) {
        if (!TextUtils.isEmpty(address.getDeviceUrl())) {
            try {
                URL deviceUrl = new URL(address.getDeviceUrl());
                return deviceUrl.getProtocol() + "://" + deviceUrl.getAuthority() + "/";
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The token goes to the application object. The login record, base URL and server are written
     * in a single putAllValues call, under the same "user_msg_new" key that PersonInfoPresenter
     * and SettingsPresenter read.
     */
    private void saveLoginState(LoginData userData, ServerAddress address, String baseUrl) {
        //保存登录状态
        application.setToken(userData.getToken());
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_msg_new", userData);
        map.put("server_url", baseUrl);
        map.put("server_host", address);
        PreferenceUtils.putAllValues(context, map);
    }
}
