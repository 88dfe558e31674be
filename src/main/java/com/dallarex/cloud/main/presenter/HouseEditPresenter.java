/*
 * Backs the house edit screen by fetching a house's details or category list, saving house changes
 * and uploading a background image. Each of these is a Retrofit call run through
 * RxSchedulers.handleResult and then ioToMain, and each subscription is handed to addDisposable.
 * Results reach the view through its show methods. A successful save carries no data back; the
 * view is told to reload the detail, so fresh data arrives through a later loadHouseDetail call.
 */
package com.dallarex.cloud.main.presenter;

import android.content.Context;

import com.dallarex.cloud.R;
import com.dallarex.cloud.main.model.HouseApi;
import com.dallarex.cloud.main.model.entity.CategoryListBean;
import com.dallarex.cloud.main.model.entity.HouseDetailBean;
import com.dallarex.cloud.main.contract.HouseDetailContract;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.AppApi;
import com.dallarex.modulecommon.common.model.entity.UploadHouseBgBean;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.rxhttp.base.ErrorCode;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HouseEditPresenter extends BasePresenter<HouseDetailContract.HouseDetailView> implements HouseDetailContract.HouseDetailPresenter {

    /**
     * House endpoints, used for the detail, category and save requests.
     */
    private HouseApi houseModel;
    /**
     * Shared app endpoint, used here only for the background upload.
     */
    private AppApi commonModel;

    public HouseEditPresenter(Context context, HouseDetailContract.HouseDetailView view) {
        super(context, view);
        // Both services come from the RetrofitHelper singleton built on the application context,
        // not on the screen's context.
        houseModel = RetrofitHelper.getInstance(context.getApplicationContext()).create(HouseApi.class);
        commonModel = RetrofitHelper.getInstance(context.getApplicationContext()).create(AppApi.class);
    }

    @Override
    public void loadHouseDetail(String userId, String houseId) {
        // The language index goes out as a string with the query, e.g. index 2 is sent as "2".
        int index = LocaleUtils.getLanguageIndex(context);

        // Joining with "" leaves a houseId string unchanged but turns a null into the text "null";
        // loadCategoryList passes houseId as it is.
        addDisposable(houseModel.queryHouseDetail(userId, "" + houseId, "" + index)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<HouseDetailBean>() {
                    @Override
                    public void onSuccess(HouseDetailBean houseDetailBean) {
                        // Any exception while unpacking the response, such as a missing house or
                        // image list, lands in the catch and is shown as a request failure.
                        try {
                            // isSelect stays true only while no list entry matches the house
                            // image, and it then decides whether a new entry is inserted.
                            boolean isSelect = true;
                            // showLoading gets true only when isWeather is 1, and showError gets
                            // the house name.
                            view.showLoading(houseDetailBean.getHouse().getIsWeather() == 1);
                            view.showError(houseDetailBean.getHouse().getName());
                            view.showDataList(houseDetailBean.getData());
                            // Mark the house's current image; if it is not in the list, put it first
                            for (int i = 0; i < houseDetailBean.getImglist().size(); i++) {
                                // Every entry whose value equals the house image is marked, so
                                // duplicates are all selected; an entry with a null value throws
                                // here and ends in the catch.
                                if (houseDetailBean.getImglist().get(i).getValue().equals(houseDetailBean.getHouse().getImage())) {
                                    houseDetailBean.getImglist().get(i).setSelect(true);
                                    isSelect = false;
                                }
                            }
                            // Example: values [a, b] with house image c become [c, a, b] with c
                            // selected; with house image b nothing is inserted and b is selected.
                            if (isSelect)
                                houseDetailBean.getImglist().add(0, new HouseDetailBean.ImgListBean("", houseDetailBean.getHouse().getImage(), 0, 0, 0, true));
                            // The list reaches the view only after the selection step, so exactly
                            // one source of the current image is marked or inserted.
                            view.showImageList(houseDetailBean.getImglist());
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtils.log("HouseEditPresenter", "获取房屋信息 code：" + code + "   msg:" + message);
                        // Every failure code maps to the same request-fail toast; the code and
                        // message only go to the log.
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true)).getDisposable());
    }

    @Override
    public void loadCategoryList(String userId, String houseId) {
        int index = LocaleUtils.getLanguageIndex(context);

        // Unlike loadHouseDetail, no image is marked as selected; both lists go straight to the
        // view.
        addDisposable(houseModel.queryCategoryList(userId, houseId, "" + index)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<CategoryListBean>() {
                    @Override
                    public void onSuccess(CategoryListBean homeList) {
                        view.showImageList(homeList.getImglist());
                        view.showDataList(homeList.getData());
                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtils.log("HouseEditPresenter", "获取房屋类目 code：" + code + "   msg:" + message);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true)).getDisposable());
    }

    @Override
    public void addHouse(String userId, String house) {
        addDisposable(houseModel.addOrEditHouse(userId, house)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The success value is not used; the view is asked to reload the house
                        // detail instead.
                        view.loadHouseDetail();
                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtils.log("HouseEditPresenter", "添加编辑家庭信息 code：" + code + "   msg:" + message);
                        // Only DEFAULT_HOUSE_CANNOT_CREATE gets its own message; every other code
                        // shows the generic failure.
                        if (code == ErrorCode.DEFAULT_HOUSE_CANNOT_CREATE) {
                            view.showMessage(context.getString(R.string.toast_default_house_cannot_create));
                        } else {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                    }
                }, context, true)).getDisposable());
    }

    @Override
    public void uploadBackground(String userId, String houseId, String path) {
        // The path is not checked here; OkHttp reads a file body only when the request is written,
        // so a missing file shows up during the upload.
        File file = new File(path);
        // userId and houseId go as plain multipart text parts; the file part is named "file" and
        // carries the file's own name, e.g. a path ending in bg.jpg is sent as bg.jpg.
        RequestBody userBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody houseBody = RequestBody.create(MediaType.parse("multipart/form-data"), houseId);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        // The service takes houseBody before userBody, the reverse of the order they are built in
        // above.
        addDisposable(commonModel.uploadHouseBackground(houseBody, userBody, filePart)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<UploadHouseBgBean>() {
                    @Override
                    public void onSuccess(UploadHouseBgBean uploadHouseBgBean) {
                        LogUtils.log("HouseEditPresenter", "onSuccess: 背景图上传：" + uploadHouseBgBean.getPath());
                        // The uploaded image's server path is handed to showToast rather than to
                        // showMessage.
                        view.showToast(uploadHouseBgBean.getPath());
                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtils.log("HouseEditPresenter", "onError: 背景图上传 code：" + code + "   msg:" + message);
                        view.showMessage(context.getString(R.string.toast_modify_fail));
                    }
                }, context, true))
                .getDisposable());
    }
}
