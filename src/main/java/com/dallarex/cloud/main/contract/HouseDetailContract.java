/*
 * Defines the MVP pair for one house's detail screen. The presenter loads the house detail and its
 * category list, adds a house from a string payload and uploads a background image from a local
 * path. The view shows the image and data lists, a loading state, errors and toasts.
 */
package com.dallarex.cloud.main.contract;

import com.dallarex.cloud.main.model.entity.HouseDetailBean;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

import java.util.List;

public interface HouseDetailContract {

    interface HouseDetailView extends MvpView {
        void showImageList(List<HouseDetailBean.ImgListBean> imgList);

        void showDataList(List<HouseDetailBean.DataBean> dataBeanList);

        void showError(String result);

        void showToast(String result);

        void showLoading(boolean show);

        void loadHouseDetail();
    }

    interface HouseDetailPresenter extends MvpPresenter<HouseDetailView> {
        void loadHouseDetail(String token, String houseId);
        void loadCategoryList(String token, String houseId);
        void addHouse(String token, String house);
        void uploadBackground(String token, String houseId, String path);
    }

}
