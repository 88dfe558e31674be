/*
 * Backs the personal info screen: it shows the cached nickname and avatar, changes the nickname,
 * uploads a new avatar, and binds or unbinds a WeChat account. The login record stored under the
 * "user_msg_new" preference key is the shared state. loadData reads it, and saveUserInfoCache
 * rewrites it after a successful change and then posts a KeyValueEvent on RxBus. WeChat binding
 * takes two steps: requestWechatAuth sends an auth request through the WeChat SDK, and the auth
 * code arrives later as a NameEvent, which the subscription made in the constructor passes to
 * bindWechat. An avatar upload chains two requests and keeps the returned path in a field between
 * them.
 */
package com.dallarex.moduleme.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.application.BaseApplication;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.event.KeyValueEvent;
import com.dallarex.modulecommon.event.NameEvent;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.contract.WxBindContract;
import com.dallarex.moduleme.model.UserApi;
import com.dallarex.moduleme.model.entity.WxBindResult;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.base.BaseResponse;
import com.dallarex.rxhttp.base.ErrorCode;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 微信绑定Presenter
 */
public class PersonInfoPresenter extends BasePresenter<WxBindContract.WxBindContractView> implements WxBindContract.WxBindContractPresenter {

    private final UserApi userApi;
    /**
     * Holds the server path returned by the upload step of uploadAvatar. It is written inside the
     * flatMap and read again by the success callback to cache and show the new avatar.
     */
    private String imagePath;

    public PersonInfoPresenter(Context context, WxBindContract.WxBindContractView wxBindContractView) {
        super(context, wxBindContractView);
        //添加微信绑定结果监听
        subscribeBindEvents();
        userApi = RetrofitHelper.getInstance(context.getApplicationContext()).create(UserApi.class);
    }

    /**
     * Receives every object posted on RxBus, delivered on the main thread, and acts only on
     * NameEvent, whose name carries the auth code. Other event types are ignored. The subscription
     * is disposed along with the presenter.
     */
    private void subscribeBindEvents() {
        addDisposable(RxBus.getInstance().toObservable(Object.class)
                .compose(RxSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) {
                        if (event instanceof NameEvent) {
                            String authCode = ((NameEvent) event).getName();
                            // A NameEvent with a null name is dropped and no server call is made.
                            if (authCode != null) {
                                //绑定微信
                                bindWechat(authCode);
                            }
                        }

                    }
                }));
    }

    @Override
    public void changeNickname(String token, final String nick) {
        // Validation runs before any request. A null or empty nick and a nick over 30 characters
        // each get their own message. For example, a 31-character name never reaches
        // updateUserName. The length is counted in UTF-16 chars.
        if (TextUtils.isEmpty(nick)) {
            view.showMessage(context.getString(R.string.toast_name_empty));
        } else if (nick.length() > 30) {
            view.showMessage(context.getString(R.string.toast_name_length));
        } else {
            addDisposable(userApi.updateUserName(token, nick)
                    .compose(RxSchedulers.<String>ioThread())
                    .compose(RxSchedulers.<String>mainThread())
                    .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                        // The cache is updated first, with the image argument null so only the
                        // nickname changes. The view is told afterwards.
                        @Override
                        public void onSuccess(String data) {
                            //保存用户数据
                            saveUserInfoCache(nick, null);
                            view.showMessage(context.getString(R.string.modify_success));
                            view.showWxNickname(nick);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            LogUtils.log("PersonInfoPresenter", "请求error：" + msg);
                            view.showMessage(context.getString(R.string.modify_fail));
                        }
                    }, context, true)).getDisposable());
        }
    }

    @Override
    public void loadData() {
        //获取用户微信信息
        LoginData loginData = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        // Both the record and its user may be missing. An empty nickname or image leaves that part
        // of the view as it was.
        if (loginData != null) {
            LoginData.UserBean user = loginData.getUser();
            if (user != null) {
                if (!TextUtils.isEmpty(user.getUserNickName())) {
                    view.showWxNickname(user.getUserNickName());
                }
                if (!TextUtils.isEmpty(user.getImg())) {
                    view.showAvatar(user.getImg());
                }
            }
        }
    }



    @Override
    public void uploadAvatar(final String token, final String userId, String currentUrl) {
        // currentUrl is used as a local file path. The file goes out as the multipart part named
        // "file", and the token and user id are sent as separate text parts.
        File file = new File(currentUrl);
        RequestBody token1 = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        RequestBody userId1 = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);

        // Two requests run in sequence. The upload (which takes the user id before the token)
        // returns a JSON string whose "path" field is stored in imagePath. Then flatMap issues
        // updateUserImage with that path. An error in either step ends the chain before onSuccess.
        addDisposable(userApi.uploadAvatar(userId1, token1, part)
                .compose(RxSchedulers.<String>ioThread())
                .flatMap(new Function<String, ObservableSource<BaseResponse<String>>>() {
                    @Override
                    public ObservableSource<BaseResponse<String>> apply(String responseStr) {
                        JSONObject jsonObject = JSON.parseObject(responseStr);
                        // getString gives null when the "path" key is absent, and that null is
                        // passed on to updateUserImage.
                        imagePath = jsonObject.getString("path");
                        LogUtils.log("PersonInfoPresenter", "path: " + imagePath);
                        return userApi.updateUserImage(token, imagePath);
                    }
                })
                .compose(RxSchedulers.<String>ioThread())
                .compose(RxSchedulers.<String>mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // imagePath still holds the path from the upload step. Only the image is
                        // cached, because nick is passed as null.
                        saveUserInfoCache(null, imagePath);
                        view.showAvatar(imagePath);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_modify_fail));
                    }
                }, context, true)).getDisposable());
    }

    /**
     * 申请微信授权码
     */
    @Override
    public void requestWechatAuth() {
        // If WeChat is not installed, only a message is shown. Otherwise the request is sent, and
        // its result comes back later as a NameEvent handled by subscribeBindEvents.
        if (!BaseApplication.wxApi.isWXAppInstalled()) {
            view.showMessage(context.getString(R.string.wechat_app_not_installed));
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "etmars_wechat_state";
            BaseApplication.wxApi.sendReq(req);
        }
    }

    @Override
    public void unbindWechat(String userId) {
        //解绑
        addDisposable(userApi.unbindWechat(application.getToken())
                .compose(RxSchedulers.<String>ioThread())
                .compose(RxSchedulers.<String>mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.log("PersonInfoPresenter", "解绑微信：" + data);
                        // The request uses the token held by the application object.
                        view.hideLoading();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // NEED_AUTHORIZATION gets its own message, and every other code shows the
                        // generic unbind failure.
                        if (code == ErrorCode.NEED_AUTHORIZATION) {
                            view.showMessage(context.getString(R.string.tv_direct_authorization));
                        } else {
                            view.showMessage(context.getString(R.string.tv_unbind_fail));
                        }
                    }
                }, context, true)).getDisposable());
    }

    @Override
    public void loadWechatBindInfo(String userId) {
        // The bind status is fetched with the application token, and the whole result object goes
        // to the view.
        addDisposable(userApi.getWxBindStatus(application.getToken())
                .compose(RxSchedulers.<WxBindResult>ioThread())
                .compose(RxSchedulers.<WxBindResult>mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<WxBindResult>() {
                    @Override
                    public void onSuccess(WxBindResult data) {
                        view.showWxBindStatus(data);
                    }

                    // Nothing is done here, so the view keeps whatever bind status it showed
                    // before.
                    @Override
                    public void onFailure(int code, String msg) {
                    }
                }, context, true)).getDisposable());
    }

    /**
     * 根据微信授权码绑定微信
     */
    private void bindWechat(String wechatAuthCode) {
        // Called only from the RxBus subscription, with the code carried by a NameEvent, and
        // authorized by the application token.
        addDisposable(userApi.bindWechat(application.getToken(), wechatAuthCode)
                .compose(RxSchedulers.<String>ioThread())
                .compose(RxSchedulers.<String>mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.log("PersonInfoPresenter", "微信绑定：" + data);
                        view.showMessage(context.getString(R.string.wechat_bind_success));
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Code 7 shows the message resource for a repeated binding, and any other
                        // code shows the generic request failure.
                        switch (code) {
                            case 7: {
                                view.showMessage(context.getString(R.string.toast_bind_repeat));
                                break;
                            }
                            default: {
                                view.showMessage(context.getString(R.string.toast_request_fail));
                            }
                            break;
                        }
                    }
                }, context, true)).getDisposable());
    }

    /**
     * A null or empty argument leaves that field unchanged, so callers pass null for the part they
     * did not change. For example, saveUserInfoCache(null, path) changes only the image. The
     * KeyValueEvent is posted even when no cached record exists, and one of its two values may be
     * null.
     */
    private void saveUserInfoCache(String nick, String image) {
        LoginData logMsg = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        if (logMsg != null) {
            //保存用户昵称
            if (!TextUtils.isEmpty(nick)) {
                logMsg.getUser().setUserNickName(nick);
            }
            if (!TextUtils.isEmpty(image)) {
                //保存用户头像
                logMsg.getUser().setImg(image);
            }
            //更新用户缓存
            PreferenceUtils.putValue(context, "user_msg_new", logMsg);
        }
        //发送消息
        RxBus.getInstance().post(new KeyValueEvent(nick, image));

    }
}
