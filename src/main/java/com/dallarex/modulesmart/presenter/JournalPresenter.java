/*
 * Loads and deletes scene execution logs for the house of the stored login. Both calls read
 * LoginData from preferences under "user_msg_new" and do nothing when it is absent, because the
 * house id is a request argument. On a load, SmartDataParser turns the raw string response into
 * JournalData before it reaches the view. A delete only tells the view to stop refreshing. Every
 * subscription is handed to addDisposable.
 */
package com.dallarex.modulesmart.presenter;

import android.content.Context;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.event.EmptyEvent;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.SmartDataParser;
import com.dallarex.modulesmart.contract.JournalContract;
import com.dallarex.modulesmart.model.SceneApi;
import com.dallarex.modulesmart.model.entity.journal.JournalData;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.functions.Function;

public class JournalPresenter extends BasePresenter<JournalContract.JournalView> implements JournalContract.JournalPresenter {

    private final SceneApi api;

    public JournalPresenter(Context context, JournalContract.JournalView view) {
        super(context, view);
        api = RetrofitHelper.getInstance(context.getApplicationContext()).create(SceneApi.class);
    }

    @Override
    public void loadJournal(String token, int pageIndex, int pageSize) {
        LoginData userInfo = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        // Returning here means no callback fires, so the view gets neither data nor a
        // dismissLoading call.
        if (userInfo == null) return;
        addDisposable(api.getSceneLogs(token, userInfo.getHouse().getHouseId(), pageIndex, pageSize)
                .compose(RxSchedulers.ioThread())
                .map((Function<String, JournalData>) (content) -> {
                    // Weekday labels are localized and ordered Sunday first, so index 0 is Sunday
                    // and index 6 is Saturday; parseJournal receives them in that order.
                    String[] dates = new String[]{
                            context.getString(R.string.cb_sunday),
                            context.getString(R.string.cb_monday),
                            context.getString(R.string.cb_tuesday),
                            context.getString(R.string.cb_wednesday),
                            context.getString(R.string.cb_thursday),
                            context.getString(R.string.cb_friday),
                            context.getString(R.string.cb_saturday)
                    };
                    // The map step sits after the ioThread transformer and before the mainThread
                    // one, so the raw string is parsed before the mainThread transformer is
                    // applied.
                    return SmartDataParser.parseJournal(context, dates, content);
                })
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<JournalData>() {
                    @Override
                    public void onSuccess(JournalData journalInfos) {
                        // An empty page only dismisses the loading indicator instead of calling
                        // showJournal with no entries.
                        if (journalInfos.getData().size() > 0) {
                            view.showJournal(journalInfos);
                        } else {
                            view.dismissLoading();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // tryLoadData runs before the branch, so it happens for every error code.
                        // Error code 5 then posts an EmptyEvent on the RxBus in place of the
                        // failure toast.
                        view.tryLoadData();
                        if (code == 5) {
                            RxBus.getDefault().post(new EmptyEvent());
                        } else {
                            view.showMessage(context.getString(R.string.toast_request_fail));
                        }
                        LogUtils.log("GetJournalPresenter", msg);
                    }
                }, context, false)).getDisposable());
    }

    @Override
    public void deleteJournal(String sceneLogId) {
        LoginData userInfo = (LoginData) PreferenceUtils.getObject(context, "user_msg_new", LoginData.class);
        if (userInfo == null) return;
        addDisposable(api.deleteLog(sceneLogId, userInfo.getHouse().getHouseId())
                .compose(RxSchedulers.ioThread())
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        // A successful delete only ends the refresh; the journal is not reloaded
                        // here.
                        view.stopRefresh();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.showMessage(context.getString(R.string.toast_delete_fail));
                    }
                }, context, true)).getDisposable());
    }

}
