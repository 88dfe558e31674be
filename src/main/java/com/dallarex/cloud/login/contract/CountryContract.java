/*
 * Contract for the country-list screen: CountryPresenter hands sorted or filtered AreaBean lists
 * to showCountries.
 */
package com.dallarex.cloud.login.contract;

import com.dallarex.cloud.login.model.entity.AreaBean;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;

import java.util.List;

/**
 * 国家区域选择
 */
public interface CountryContract {

    interface View2 extends MvpView {
        void showCountries(List<AreaBean> countries);
    }

    interface Presenter extends MvpPresenter<View2> {

    }
}
