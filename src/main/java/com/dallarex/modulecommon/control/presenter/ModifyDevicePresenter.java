/*
 * Handles edits to one device: renaming it on the server, uploading a new image and linking it to
 * the device, and renaming a BLE device through CommandSender. Server calls share one SceneApi
 * instance and are tracked with addDisposable; the image flow chains two requests, keeping the
 * uploaded path in the uploadedPath field between the first reply and the final callback.
 */
package com.dallarex.modulecommon.control.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.command.CommandSender;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.SceneApi;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.contract.NameContract;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.product.device.entity.DeviceMsgBean;
import com.dallarex.rxhttp.base.BaseResponse;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ModifyDevicePresenter extends BasePresenter<NameContract.View> implements NameContract.Presenter {

    private final SceneApi apiService;
    /**
     * Written by the upload step of uploadFile and read in its success callback; holds the path
     * from the most recent upload reply.
     */
    private String uploadedPath;

    public ModifyDevicePresenter(Context context, NameContract.View mView) {
        super(context, mView);
        apiService = RetrofitHelper.getInstance(context.getApplicationContext()).create(SceneApi.class);
    }

    @Override
    public void renameDevice(String userId, String devNo, final String name) {
        // Validation runs before any request: an empty name or one longer than 20 characters
        // (String.length, in UTF-16 units) only shows a toast and returns.
        if (TextUtils.isEmpty(name)) {
            view.showMessage(context.getString(R.string.toast_name_empty));
            return;
        }
        if (name.length() > 20) {
            view.showMessage(context.getString(R.string.toast_switch_name_length));
            return;
        }
        addDisposable(apiService.updateDeviceInfo(userId, devNo, name)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        view.showMessage(context.getString(R.string.modify_success));
                        // Once the server accepts the rename, the new name is passed to
                        // view.showError.
                        view.showError(name);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true)).getDisposable());
    }

    @Override
    public void uploadFile(final String userId, String devno, String filePath, final String deviceId) {
        File file = new File(filePath);
        // All three parts use the multipart/form-data media type; the file part is named file and
        // keeps the local file name.
        RequestBody namePart = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody devNoPart = RequestBody.create(MediaType.parse("multipart/form-data"), devno);
        RequestBody bodyPart = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        String fileName = file.getName();
        MultipartBody.Part formData = MultipartBody.Part.createFormData("file", fileName, bodyPart);
        // Argument order here is the devno part, then the userId part, then the file.
        addDisposable(apiService.uploadFile(devNoPart, namePart, formData)
                .compose(RxSchedulers.handleResult())
                .flatMap(new Function<String, ObservableSource<BaseResponse<String>>>() {
                    @Override
                    public ObservableSource<BaseResponse<String>> apply(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        uploadedPath = jsonObject.getString("path");
                        return apiService.updateDeviceImage(userId, deviceId, uploadedPath);
                    }
                }).compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The view receives the stored upload path, not the body of the
                        // image-update reply.
                        view.showName(uploadedPath);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        view.showMessage(context.getString(R.string.modify_fail));
                    }
                }, context, true)).getDisposable());
    }

    @Override
    public void renameBleDevice(HomeDataBean.CategoryBean.DatalistBean mCategory, final String name) {
        DeviceMsgBean blueEntity = new DeviceMsgBean(mCategory.getDevno(), mCategory.getMac(), mCategory.getProId());
        // The target is identified by devno, MAC and product id; both callbacks only log, so the
        // view gets no success or failure feedback.
        CommandSender.getInstance().setBindingAddress(blueEntity, name, this, new VoidCallback() {

            @Override
            public void onDone() {
                LogUtils.log("ModifyDeviceMsgPre", "onSuccess: 蓝牙设备名修改成功");
            }

            @Override
            public void onResult(int code, String msg) {
                LogUtils.log("ModifyDeviceMsgPre", "onFailure-off: code=" + code + "--msg=" + msg);
            }
        });
    }
}
