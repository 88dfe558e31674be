/*
 * Fetches the company's about-us details and the latest app version info from the AppApi service
 * and reports them to the view. Each method builds one Rx chain: handleResult, then ioToMain, then
 * an HttpObserver that routes the outcome to onSuccess or onFailure, and both call back into the
 * view. The resulting disposable goes to addDisposable from BasePresenter. The version check also
 * compares the server's upgrade number with the installed build.
 */
package com.dallarex.moduleme.presenter;

import android.content.Context;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.entity.AppVersion;
import com.dallarex.modulecommon.common.model.entity.CompanyInfoBean;
import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.model.AppApi;
import com.dallarex.moduleme.contract.AboutUsContract;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

public class AboutUsPresenter extends BasePresenter<AboutUsContract.AboutUsContractView> implements AboutUsContract.AboutUsContractPresenter {
    private final AppApi model;

    public AboutUsPresenter(Context context, AboutUsContract.AboutUsContractView view) {
        super(context, view);
        // The service is created from the application context, not from the context handed to the
        // presenter.
        model = RetrofitHelper.getInstance(context.getApplicationContext()).create(AppApi.class);
    }

    @Override
    public void loadAboutUs(String userId, String ts, String code, String key, boolean showLoading) {
        addDisposable(model.getAboutUsInfo(userId, ts, code, key)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<CompanyInfoBean>() {
                    @Override
                    public void onSuccess(CompanyInfoBean response) {
                        view.showAboutUs(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The raw server message is only logged; the user sees the generic
                        // request-failed text.
                        LogUtils.d("AboutUsPresenter", msg);
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, showLoading))
                .getDisposable()
        );
    }

    @Override
    public void checkAppVersion(String code) {
        // Passes false as HttpObserver's loading flag, whereas loadAboutUs lets the caller choose.
        addDisposable(model.readAppInfo(code)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new HttpObserver<>(new HttpCallback<AppVersion>() {
                    @Override
                    public void onSuccess(AppVersion response) {
                        String oldVersion = LanguageUtils.getVersionName(context);
                        int oldVersionNum = LanguageUtils.getVersionCode(context);
                        // The response's version field is overwritten with the installed version
                        // name, so the view receives the local name next to the server's upgrade
                        // number.
                        response.setVersion(oldVersion);
                        // An upgrade is flagged only when the server number is strictly greater: a
                        // server value of 12 against an installed code of 10 gives true, and 10
                        // against 10 gives false.
                        view.showAppVersion(response.getUpgradeNum() > oldVersionNum, response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_request_fail));
                    }
                }, context, false)).getDisposable()
        );
    }
}
