/*
 * Shares a device record with another account and reports the outcome through view.showResult. The
 * target account is normalized first. Anything MacUtils does not accept as an email is treated as
 * a phone number and prefixed with the country code. Failure codes 8 and 12 append a specific
 * reason to the generic share-failure text.
 */
package com.dallarex.moduleme.presenter;

import android.content.Context;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.contract.ResultTipContract;
import com.dallarex.moduleme.model.AppApi;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;

/**
 * 分享设置的Presenter
 */
public class ShareDevicePresenter extends BasePresenter<ResultTipContract.ResultTipContractView> implements ResultTipContract.ResultTipContractPresenter {

    private AppApi shareApi;

    public ShareDevicePresenter(Context context, ResultTipContract.ResultTipContractView view) {
        super(context, view);
        shareApi = RetrofitHelper.getInstance(context.getApplicationContext()).create(AppApi.class);
    }

    /**
     * For example, country code "86" with account "5551234" becomes "86-5551234", while an email
     * address is sent unchanged.
     */
    @Override
    public void shareDevice(String token, String countryCode, String targetAccount, String userId, String recordId) {
        //国家码和帐号之间的符号，以及构建完整的识别帐号
        if (!MacUtils.isEmail(targetAccount)) {
            //如果输入的是手机号，要拼接 国家码
            targetAccount = countryCode + "-" + targetAccount;
        }
        // The value sent as manufactureId is LocaleUtils.getLanguageIndex, the same value
        // SelectServerPresenter sends as the language index, not the "manufacture_id" preference
        // used at login.
        int manufactureId = LocaleUtils.getLanguageIndex(context);
        addDisposable(shareApi.shareDeviceToUser(token, targetAccount, userId, recordId, manufactureId)
                .compose(RxSchedulers.<String>ioThread())
                .compose(RxSchedulers.<String>mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Success carries an empty message string.
                        view.showResult(true, "");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Code 8 appends the resource for an unknown user, and code 12 the one for
                        // sharing with oneself. Any other code shows only the generic failure
                        // text.
                        if (code == 8) {
                            view.showResult(false, context.getString(R.string.toast_share_fail) + ": " + context.getString(R.string.tv_no_user));
                        } else if (code == 12) {
                            view.showResult(false, context.getString(R.string.toast_share_fail) + ": " + context.getString(R.string.toast_no_share_myself));
                        } else {
                            view.showResult(false, context.getString(R.string.toast_share_fail));
                        }
                    }
                }, context, true)).getDisposable());
    }
}
