/*
 * Drives the login screen: password login, WeChat login and the choice of device server. Password
 * login first moves RetrofitHelper to the saved "server_url" and recreates loginModel. Both logins
 * send the device time zone and the stored manufacturer id, and on success they save the token and
 * user data, show the loading view and register the push user. WeChat login takes two steps:
 * loginWithWechat sends an auth request to the WeChat app, and the returned code arrives as a
 * NameEvent on RxBus, which the subscription made in the constructor turns into wechatLogin. For
 * servers, a separate client on "cloud_url" lists them, and selectServer saves the choice and
 * moves the shared helper to it.
 */
package com.dallarex.cloud.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.dallarex.cloud.R;
import com.dallarex.cloud.login.model.LoginApi;
import com.dallarex.cloud.login.contract.ServerContract;
import com.dallarex.device.DeviceManager;
import com.dallarex.modulecommon.application.BaseApplication;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.event.NameEvent;
import com.dallarex.modulecommon.entity.ServerAddress;
import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulecommon.utils.push.PushUtils;
import com.dallarex.rxhttp.client.HttpClientProvider;
import com.dallarex.rxhttp.retrofit.ResponseConverterFactory;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 登录交互类
 */
public class LoginPresenter extends BasePresenter<ServerContract.View2>
        implements ServerContract.Presenter {
    /**
     * Recreated in login after the base URL changes. wechatLogin uses whichever instance is
     * current, so before any password login it points at the base URL the helper had when this
     * presenter was built.
     */
    private LoginApi loginModel;
    private com.dallarex.modulecommon.common.model.AppApi commonApi;

    public LoginPresenter(Context context, ServerContract.View2 view) {
        super(context, view);
        // Subscribed in the constructor so that a WeChat code posted on the bus is handled while
        // this presenter lives. The subscription is registered with addDisposable like the network
        // requests.
        subscribeWechatEvents();
        loginModel = RetrofitHelper.getInstance(context.getApplicationContext())
                .create(LoginApi.class);
        // The same kind of separate cloud client as in AppMsgPresenter. It stays on "cloud_url"
        // while RetrofitHelper is moved to the chosen device server.
        commonApi = new Retrofit.Builder()
                .client(HttpClientProvider.getClient(context.getApplicationContext()))
                .baseUrl((String) PreferenceUtils.getValue(context, "cloud_url", "http://dev.cloud.example/"))
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(com.dallarex.modulecommon.common.model.AppApi.class);
    }

    /**
     * 登录
     *
     * @param loginName 登录名
     * @param code      登录区号
     * @param pass      登录密码
     */
    @Override
    public void login(final String loginName, String pass, String code) {
        if (TextUtils.isEmpty(loginName)) {
            view.showMessage(context.getString(R.string.toast_user_empty));
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            view.showMessage(context.getString(R.string.toast_pass_empty));
            return;
        }
        String user;
        //判读用户输入的内容邮箱还是手机 ，手机前面加区号
        if (!MacUtils.isEmail(loginName)) {
            user = code + "-" + loginName;
        } else {
            user = loginName;
        }
        // The base URL is switched before loginModel is recreated, so the login request reaches
        // the device server the user chose or the default one stored at startup.
        String url = (String) PreferenceUtils.getValue(context, "server_url", "");
        RetrofitHelper.getInstance(context.getApplicationContext()).changeBaseUrl(context.getApplicationContext(), url);
        loginModel = RetrofitHelper.getInstance(context.getApplicationContext())
                .create(LoginApi.class);
        TimeZone timeZone = TimeZone.getDefault();
        // Defaults to 2 when no manufacturer id has been stored yet. The cast expects an Integer
        // under that key.
        int manufactureId = (int) PreferenceUtils.getValue(context, "manufacture_id", 2);
        addDisposable(loginModel.login(user, pass, code, "11111111", timeZone.getID(), manufactureId)
                .compose(RxSchedulers.handleResult()).compose(RxSchedulers.ioMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<LoginData>() {

                    @Override
                    public void onSuccess(final LoginData data) {
                        // The saved user name is the text the user typed, without the dial code,
                        // even though the request used the prefixed form.
                        saveLoginData(data, loginName);
                        view.showServerLoading();
                        /*向推送注册当前用户*/
                        PushUtils.registerUser(context, data.getUser().getPushUser());
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        LogUtils.d("LoginPresenter", "onError: code:" + code+",msg:"+errorMessage);
                        // Each known server code picks its own toast string, and any other code
                        // gets the generic request-failed toast. The same mapping is repeated in
                        // wechatLogin.
                        if (code == -1) {
                            view.showMessage(context.getString(R.string.toast_connect_time_out));
                        } else if (code == 17) {
                            view.showMessage(context.getString(R.string.toast_user_pass_error));
                        } else if (code == 8) {
                            view.showMessage(context.getString(R.string.toast_user_no_exist));
                        } else if (code == 16) {
                            view.showMessage(context.getString(R.string.toast_account_no_activate));
                        } else {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                    }
                }, context, true)).getDisposable());
    }

    @Override
    public void wechatLogin(String code) {
        TimeZone timeZone = TimeZone.getDefault();
        LogUtils.d("LoginPresenter", "toWechatLogin:       timezone:" + timeZone.getID());
        int manufactureId = (int) PreferenceUtils.getValue(context, "manufacture_id", 2);
        // Unlike login, no base URL change happens here. The request goes through the current
        // loginModel and helper URL.
        addDisposable(loginModel.wechatLogin(code, timeZone.getID(), manufactureId)
                .compose(RxSchedulers.handleResult()).compose(RxSchedulers.ioMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<LoginData>() {
                    @Override
                    public void onSuccess(final LoginData data) {
                        LogUtils.d("LoginPresenter", "toWechatLogin----onSuccess：" + data.toString());
                        // There is no typed login name for WeChat, so the nickname from the
                        // response is saved as the user name.
                        saveLoginData(data, data.getUser().getUserNickName());
                        view.showServerLoading();
                        /*向推送注册当前用户*/
                        PushUtils.registerUser(context, data.getUser().getPushUser());
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        if (code == -1) {
                            view.showMessage(context.getString(R.string.toast_connect_time_out));
                        } else if (code == 17) {
                            view.showMessage(context.getString(R.string.toast_user_pass_error));
                        } else if (code == 8) {
                            view.showMessage(context.getString(R.string.toast_user_no_exist));
                        } else if (code == 16) {
                            view.showMessage(context.getString(R.string.toast_account_no_activate));
                        } else {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                    }
                }, context, true)).getDisposable());
    }

    /**
     * Fills the view from saved preferences, with no network call: first the last user name, then
     * the saved user's country code.
     */
    @Override
    public void dispose() {
        String userName = (String) PreferenceUtils.getValue(context, "user_name", "");
        if (!TextUtils.isEmpty(userName)) {
            view.showServerName(userName);
        }
        LoginData loginData = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        // Returns early when no user data has been saved yet. In that case the name may already be
        // shown while no country code is shown.
        if (loginData == null || loginData.getUser() == null) {
            return;
        }
        String countryCode = loginData.getUser().getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            view.showServerError(countryCode);
        }
    }

    @Override
    public void loginWithWechat() {
        // wxApi is a static field on BaseApplication. The result of sendReq is not checked, and
        // the reply arrives later through the RxBus path set up in the constructor.
        if (!BaseApplication.wxApi.isWXAppInstalled()) {
            view.showMessage(context.getString(R.string.wechat_app_not_installed));
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // The scope and the fixed state string are passed as they are to the WeChat SDK
            // request.
            req.scope = "snsapi_userinfo";
            req.state = "cloud_wechat_state";
            //向微信发送请求
            BaseApplication.wxApi.sendReq(req);
        }
    }

    private void saveLoginData(LoginData data, String userName) {
        // The token is given to the application and also set as DeviceManager's user id. Both
        // preferences go into one putAllValues call, so "user_name" and "user_msg_new", which
        // dispose reads back, are stored together.
        application.setToken(data.getToken());
        DeviceManager.getInstance().setUserId(data.getToken());
        ArrayMap<String, Object> keyValues = new ArrayMap<>();
        keyValues.put("user_name", userName);
        keyValues.put("user_msg_new", data);
        PreferenceUtils.putAllValues(context, keyValues);
    }

    private void subscribeWechatEvents() {
        addDisposable(RxBus.getInstance().toObservable(Object.class)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object object) throws Exception {
                        // The bus subscription takes every Object type and filters here, so other
                        // events are ignored. A NameEvent with a null name is skipped too.
                        if (object instanceof NameEvent) {
                            String name = ((NameEvent) object).getName();
                            if (name != null) {
                                wechatLogin(name);
                            }
                        }
                    }
                })
        );
    }

    @Override
    public void showServerInfo() {
        // Nothing is shown until a server with a non-empty device URL has been stored under
        // "server_host".
        ServerAddress address = (ServerAddress) PreferenceUtils.getObject(context, "server_host", ServerAddress.class);
        if (address == null || TextUtils.isEmpty(address.getDeviceUrl())) {
            return;
        }
        String language = LanguageUtils.getLanguage(context);
        // Only the exact locale "zh_CN" gets the Chinese name; any other language gets the English
        // name. The default server also gets the recommend suffix, so a default server under
        // "en_US" shows its English name followed by that suffix.
        if (address.getIsdefault() == 1) {
            if (TextUtils.equals(language, "zh_CN")) {
                view.setServerText(address.getServerName() + context.getString(R.string.tv_server_recommend));
            } else {
                view.setServerText(address.getServerNameEn() + context.getString(R.string.tv_server_recommend));
            }
        } else {
            if (TextUtils.equals(language, "zh_CN")) {
                view.setServerText(address.getServerName());
            } else {
                view.setServerText(address.getServerNameEn());
            }
        }
    }

    @Override
    public void loadServerList() {
        int language = LocaleUtils.getLanguageIndex(context);
        String area_code = LanguageUtils.getAreaCode(context);
        String zoneId = LanguageUtils.getTimeZone();
        LogUtils.d("LoginPresenter", "areacode:" + area_code + "----timeZone:" + zoneId);
        addDisposable(commonApi.queryServerAddresses(language, area_code, zoneId)
                .compose(RxSchedulers.handleResult())
                .map(new Function<List<ServerAddress>, List<ServerAddress>>() {
                    @Override
                    public List<ServerAddress> apply(@NonNull List<ServerAddress> addressList) throws Exception {
                        // Every entry whose id equals the stored server's id is flagged as checked
                        // so the list can show the current choice. With no stored server, no entry
                        // is flagged.
                        ServerAddress selectedAddress = (ServerAddress) PreferenceUtils.getObject(context, "server_host", ServerAddress.class);
                        if (selectedAddress != null) {
                            for (ServerAddress address : addressList) {
                                if (address.getId() == selectedAddress.getId()) {
                                    address.setCheck(true);
                                }
                            }
                        }
                        return addressList;
                    }
                }).compose(RxSchedulers.ioMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<ServerAddress>>() {

                    @Override
                    public void onSuccess(List<ServerAddress> data) {
                        view.showServerList(data);
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        LogUtils.d("LoginPresenter", errorMessage);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true)).getDisposable());
    }

    @Override
    public void selectServer(ServerAddress data) {
        // An empty or unparseable device URL gives null. The view is then told the server is
        // unavailable, and nothing is saved or switched.
        String url = buildServerUrl(data);
        if (TextUtils.isEmpty(url)) {
            view.showServerUnavailable();
            return;
        }
        // Both keys are saved together, then RetrofitHelper is switched at once, so later requests
        // through the helper go to the new server without a restart. commonApi keeps its cloud
        // URL.
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("server_url", url);
        arrayMap.put("server_host", data);
        PreferenceUtils.putAllValues(context, arrayMap);
        RetrofitHelper.getInstance(context.getApplicationContext()).changeBaseUrl(context.getApplicationContext(), url);
        view.updateServer(data);
    }

    /**
     * Applies the same trimming as AppMsgPresenter: path, query and fragment are dropped, the port
     * stays and a trailing slash is added. It returns null for an empty or malformed URL.
     */
    private String buildServerUrl(ServerAddress address) {
        if (!TextUtils.isEmpty(address.getDeviceUrl())) {
            try {
                URL url = new URL(address.getDeviceUrl());
                return url.getProtocol() + "://" + url.getAuthority() + "/";
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
