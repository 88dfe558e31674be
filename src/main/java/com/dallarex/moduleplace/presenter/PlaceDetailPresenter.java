/*
 * Runs the place-detail screen's network work: loading the devices that can belong to a place, and
 * saving a scene in three ways. loadDeviceList reads the saved login to get the house id, fetches
 * the house's devices, marks those already in this place, and shows them. updateScene, addScene
 * and addSceneWithImage first check the nickname, then send each field as a multipart text part;
 * addSceneWithImage also attaches an image file. Each request runs through handleResult and
 * applySchedulers and is registered with the base presenter, and each failure shows a fixed toast
 * rather than the server message.
 */
package com.dallarex.moduleplace.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.entity.PlaceDeviceBean;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.moduleplace.R;
import com.dallarex.moduleplace.model.PlaceApi;
import com.dallarex.moduleplace.presenter.contract.PlaceDeviceContract;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PlaceDetailPresenter extends BasePresenter<PlaceDeviceContract.PlaceDeviceView> implements PlaceDeviceContract.PlaceDevicePresenter {
    private final PlaceApi service;

    public PlaceDetailPresenter(Context context, PlaceDeviceContract.PlaceDeviceView view) {
        super(context, view);
        service = RetrofitHelper.getInstance(this.context.getApplicationContext()).create(PlaceApi.class);
    }

    @Override
    public void loadDeviceList(String token, final int placeId, final boolean selectAll) {
        // Without a saved login under this key there is no house id, so the method returns without
        // a request and the view gets no callback at all.
        LoginData loginData = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        if (loginData == null) {
            return;
        }
        LogUtils.log("PlaceDetailPresenter", "toGetDeviceList: placeId:" + placeId);
        int houseId = loginData.getHouse().getHouseId();
        // The house id is sent as a string, built by concatenating it with an empty string.
        Observable<List<PlaceDeviceBean>> observable = service.getPlaceDevices(token, placeId, "" + houseId)
                .compose(RxSchedulers.handleResult())
                .map(new Function<List<PlaceDeviceBean>, List<PlaceDeviceBean>>() {
                    @Override
                    public List<PlaceDeviceBean> apply(List<PlaceDeviceBean> devices) throws Exception {
                        // Edits each bean in place and returns the same list, so the view receives
                        // the marked beans.
                        for (PlaceDeviceBean placeDeviceBean : devices) {
                            boolean select = isSelect(placeDeviceBean);
                            // With selectAll true every device is unchecked; otherwise only
                            // devices already in this place are checked. For placeId 5, a device
                            // with plId 5 is checked and one with plId 3 is not.
                            placeDeviceBean.setCheck(!selectAll && select);
                            // A plId of -1 gets the localized default-scene name in place of the
                            // server's name. isSelect never checks such a device, even when
                            // placeId itself is -1.
                            if (placeDeviceBean.getPlId() == -1) {
                                placeDeviceBean.setName(context.getString(R.string.tv_default_scene));
                            }
                        }
                        return devices;
                    }

                    // Returns true only when the device's plId equals placeId and is not -1.
                    private boolean isSelect(PlaceDeviceBean item) {
                        boolean select = false;
                        if (-1 != item.getPlId()) {
                            if (placeId == item.getPlId()) {
                                select = true;
                            }
                        }
                        return select;
                    }
                });

        Disposable disposable = observable.compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<List<PlaceDeviceBean>>(new HttpCallback<List<PlaceDeviceBean>>() {
                    @Override
                    public void onSuccess(List<PlaceDeviceBean> list) {
                        view.showDevices(list);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("PlaceDetailPresenter", msg);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true)).getDisposable();
        addDisposable(disposable);
    }

    @Override
    public void updateScene(int sceneId, String sceneName, String sceneType, String rgb, String nickName, String uids, String icon) {
        // The nickname must be non-empty and at most 30 characters, and each failure shows its own
        // message and sends nothing. A 31-character name is rejected; a 30-character one passes.
        if (TextUtils.isEmpty(nickName)) {
            view.showMessage(context.getString(R.string.toast_scene_no_empty));
            return;
        }
        if (nickName.length() > 30) {
            view.showMessage(context.getString(R.string.toast_name_length));
            return;
        }
        // Each field becomes a text part with the multipart/form-data media type. The int scene id
        // is turned into its decimal string first.
        RequestBody rSceneId = RequestBody.create(MediaType.parse("multipart/form-data"), "" + sceneId);
        RequestBody rSceneName = RequestBody.create(MediaType.parse("multipart/form-data"), sceneName);
        RequestBody rSceneType = RequestBody.create(MediaType.parse("multipart/form-data"), sceneType);
        RequestBody rRgb = RequestBody.create(MediaType.parse("multipart/form-data"), rgb);
        RequestBody rNickName = RequestBody.create(MediaType.parse("multipart/form-data"), nickName);
        RequestBody rUids = RequestBody.create(MediaType.parse("multipart/form-data"), uids);
        RequestBody rIcon = RequestBody.create(MediaType.parse("multipart/form-data"), icon);

        // The parts are passed starting with rgb, not in this method's parameter order, so any
        // change must follow addPlaceDevice's own parameter order.
        Disposable disposable = service.addPlaceDevice(rRgb, rSceneId, rSceneName, rSceneType, rNickName, rUids, rIcon)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String list) {
                        // On success the view is told to clear; the returned string is not used.
                        view.clear();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("PlaceDetailPresenter", "onError: code:" + code + "---msg--" + msg);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true)).getDisposable();
        addDisposable(disposable);
    }

    /**
     * Uses the same nickname checks as updateScene. The scene id is sent as given, a custom-type
     * part fixed at "0" is added, and there is no icon part.
     */
    @Override
    public void addScene(String nickName, String sceneId, String sceneName, String sceneType, String rgb, String uids) {
        if (TextUtils.isEmpty(nickName)) {
            view.showMessage(context.getString(R.string.toast_scene_no_empty));
            return;
        }
        if (nickName.length() > 30) {
            view.showMessage(context.getString(R.string.toast_name_length));
            return;
        }
        RequestBody rNickName = RequestBody.create(MediaType.parse("multipart/form-data"), nickName);
        RequestBody rSceneId = RequestBody.create(MediaType.parse("multipart/form-data"), sceneId);
        RequestBody rSceneName = RequestBody.create(MediaType.parse("multipart/form-data"), sceneName);
        RequestBody rSceneType = RequestBody.create(MediaType.parse("multipart/form-data"), sceneType);
        RequestBody rRgb = RequestBody.create(MediaType.parse("multipart/form-data"), rgb);
        RequestBody rCustomType = RequestBody.create(MediaType.parse("multipart/form-data"), "0");
        RequestBody rUids = RequestBody.create(MediaType.parse("multipart/form-data"), uids);

        Disposable disposable = service.addCustomPlaceDevice(rSceneName, rSceneId, rSceneType, rNickName, rRgb, rCustomType, rUids)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<String>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The returned string is handed to view.showError, the same path
                        // addSceneWithImage uses on success.
                        view.showError(result);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("PlaceDetailPresenter", "onError: code:" + code + "---msg--" + msg);
                        // Failures show the add-failed toast, not the request-failed one used by
                        // the other methods here.
                        view.showMessage(context.getString(R.string.toast_add_fail));
                    }
                }, context, true)).getDisposable();
        addDisposable(disposable);
    }

    /**
     * Sends a custom scene together with its image. A custom type of "1" marks this variant,
     * against "0" in addScene, and there is no scene-name part.
     */
    @Override
    public void addSceneWithImage(String nickName, String rgb, String sceneId, String sceneType, String uids, String fileName) {
        if (TextUtils.isEmpty(nickName)) {
            view.showMessage(context.getString(R.string.toast_scene_no_empty));
            return;
        }
        if (nickName.length() > 30) {
            view.showMessage(context.getString(R.string.toast_name_length));
            return;
        }

        // The path is not checked here. OkHttp reads the file's bytes only when the request body
        // is written, so a missing file fails during the request, not at this point.
        File file = new File(fileName);
        RequestBody rNickName = RequestBody.create(MediaType.parse("multipart/form-data"), nickName);
        RequestBody rRgb = RequestBody.create(MediaType.parse("multipart/form-data"), rgb);
        RequestBody rSceneId = RequestBody.create(MediaType.parse("multipart/form-data"), sceneId);
        RequestBody rSceneType = RequestBody.create(MediaType.parse("multipart/form-data"), sceneType);
        RequestBody rCustomType = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        RequestBody rFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Uploaded as the form field "file" under the file's own name; for example,
        // /sdcard/photo.jpg is sent as photo.jpg.
        MultipartBody.Part imgFile = MultipartBody.Part.createFormData("file", file.getName(), rFile);
        RequestBody rUids = RequestBody.create(MediaType.parse("multipart/form-data"), uids);
        Disposable disposable = service.addPlaceDeviceWithFile(rRgb, rSceneId, rNickName, rSceneType, rCustomType, rUids, imgFile)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<String>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        view.showError(result);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("PlaceDetailPresenter", "onError: code:" + code + "---msg--" + msg);
                        view.showMessage(context.getString(R.string.toast_add_fail));
                    }
                }, context, true)).getDisposable();

        addDisposable(disposable);
    }
}
