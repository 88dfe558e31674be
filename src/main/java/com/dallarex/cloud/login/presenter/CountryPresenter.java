/*
 * Loads the list of countries and dialing codes, tags each entry with an index letter taken from
 * its pinyin, sorts it with AreaComparator and shows it. The sorted list is kept in the countries
 * field. filterCountries searches that field locally without another request, so filtering finds
 * entries only after loadCountries has succeeded.
 */
package com.dallarex.cloud.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dallarex.cloud.R;
import com.dallarex.cloud.login.contract.CountryContract;
import com.dallarex.cloud.login.model.LoginApi;
import com.dallarex.cloud.login.model.entity.AreaBean;
import com.dallarex.cloud.pinyin.AreaComparator;
import com.dallarex.cloud.pinyin.PinyinConverter;
import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 国家区域选择
 */
public class CountryPresenter extends BasePresenter<CountryContract.View2> implements CountryContract.Presenter {

    private LoginApi apiService;
    /**
     * Cache of the last loaded list, cleared and refilled by sortCountries; it is also the very
     * list object passed to showCountries after loading.
     */
    private ArrayList<AreaBean> countries = new ArrayList<>();
    private AreaComparator comparator;

    public CountryPresenter(Context context, CountryContract.View2 view) {
        super(context, view);
        apiService = RetrofitHelper.getInstance(context.getApplicationContext()).create(LoginApi.class);
        comparator = new AreaComparator();
    }

    public void loadCountries() {
        int language = LocaleUtils.getLanguageIndex(context);
        addDisposable(apiService.getCountryList(language)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new HttpObserver<>(new HttpCallback<List<AreaBean>>() {
                    @Override
                    public void onSuccess(List<AreaBean> countries) {
                        // The callback's parameter shadows the countries field; sortCountries
                        // copies its entries into the field.
                        ArrayList<AreaBean> list = sortCountries(countries);
                        view.showCountries(list);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, true))
                .getDisposable());
    }

    public void filterCountries(String key) {
        ArrayList<AreaBean> filterList = new ArrayList<>();
        // An empty key restores the whole cached list.
        if (TextUtils.isEmpty(key)) {
            filterList.addAll(countries);
        } else {
            for (AreaBean bean : countries) {
                String name = bean.getCountry();
                if (!TextUtils.isEmpty(name)) {
                    // An entry matches when its raw name contains the key (case-sensitive) or its
                    // pinyin starts with the upper-cased key; for example, key "zh" is tested as
                    // the prefix "ZH". Entries with empty names never match.
                    if (name.contains(key) || PinyinConverter.toPinyin(name).startsWith(key.toUpperCase())) {
                        filterList.add(bean);
                    }
                }
            }
        }
        // Sorted with the same comparator, so the view gets the same order as in the full list.
        Collections.sort(filterList, comparator);
        view.showCountries(filterList);
    }

    /**
     * 设置首字母并排序
     */
    private ArrayList<AreaBean> sortCountries(List<AreaBean> countries) {
        // Clearing first keeps repeated loads from duplicating entries.
        this.countries.clear();
        for (AreaBean bean : countries) {
            String name = bean.getCountry();
            if (!TextUtils.isEmpty(name)) {
                String pinyin = PinyinConverter.toPinyin(name);
                // Only the first pinyin character is used: a pinyin starting with "Z" gives "Z",
                // while one starting with a digit or symbol fails the [A-Z] test and gets "#".
                String letter = pinyin.substring(0, 1).toUpperCase();
                if (letter.matches("[A-Z]")) {
                    bean.setSortLetters(letter.toUpperCase());
                } else {
                    bean.setSortLetters("#");
                }
            } else {
                // Entries without a name stay in the list, grouped under "#".
                bean.setSortLetters("#");
            }
            this.countries.add(bean);
        }
        Collections.sort(this.countries, comparator);
        // Returns the field itself, not a copy, so a later load changes the list the view already
        // received.
        return this.countries;
    }
}
