/*
 * Backs the settings screen. It shows the display language and the saved server's name, stores a
 * chosen language, reports and clears the size of the app's folder on external storage, and logs
 * out. The language and server are read from the "display_language" and "server_host" preferences.
 * readLogFile and clearLogFile both get the folder path from getAppDirectoryPath. The two file
 * tasks are wrapped in Observable.create and disposed with the presenter through addDisposable.
 */
package com.dallarex.moduleme.presenter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dallarex.modulecommon.base.BasePresenter;
import com.dallarex.modulecommon.common.model.AppApi;
import com.dallarex.modulecommon.entity.ServerAddress;
import com.dallarex.modulecommon.utils.FileUtils;
import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.contract.AccountContract;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.dallarex.rxhttp.rx.HttpCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Locale;

/**
 * Account and setting related presenter.
 */
public class SettingsPresenter extends BasePresenter<AccountContract.AccountContractView> implements AccountContract.AccountContractPresenter {

    private final AppApi commonApi;

    public SettingsPresenter(Context context, AccountContract.AccountContractView view) {
        super(context, view);
        commonApi = RetrofitHelper.getInstance(context.getApplicationContext()).create(AppApi.class);
    }

    @Override
    public void loadData() {
        // An empty stored language means follow the system, so the default locale's language code,
        // such as "en", is shown instead.
        String language = (String) PreferenceUtils.getValue(context, "display_language", "");
        if (TextUtils.isEmpty(language)) {
            //选择跟随系统
            language = Locale.getDefault().getLanguage();
        }
        // Here showSuccess carries the language code, and showError below carries the server name;
        // they are not request results.
        view.showSuccess(language);
        //当前服务器地址
        ServerAddress serverAddress = (ServerAddress) PreferenceUtils.getObject(context, "server_host", ServerAddress.class);
        // Nothing is shown when no server is saved or its deviceUrl is empty. The Chinese name is
        // used only when LanguageUtils reports "zh_CN", and the English name otherwise. An
        // isdefault value of 1 appends the recommended suffix.
        if (serverAddress != null) {
            if (!TextUtils.isEmpty(serverAddress.getDeviceUrl())) {
                if (TextUtils.equals(LanguageUtils.getLanguage(context), "zh_CN")) {
                    if (serverAddress.getIsdefault() == 1) {//默认服务器
                        view.showError(serverAddress.getServerName() + context.getString(R.string.tv_server_recommend));
                    } else {
                        view.showError(serverAddress.getServerName());
                    }
                } else {
                    if (serverAddress.getIsdefault() == 1) {
                        view.showError(serverAddress.getServerNameEn() + context.getString(R.string.tv_server_recommend));
                    } else {
                        view.showError(serverAddress.getServerNameEn());
                    }
                }
            }
        }
    }

    @Override
    public void saveLanguage(String language) {
        // The value is only stored here, and loadData shows it the next time it runs.
        PreferenceUtils.putValue(context, "display_language", language);
    }

    @Override
    public void readLogFile() {
        // Emits one formatted folder size string and then completes. The consumer passes that
        // string to view.showCode.
        addDisposable(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                File file = new File(getAppDirectoryPath());
                //show formatted folder size
                String folderSize = FileUtils.getFormattedFolderSize(file);
                e.onNext(folderSize);
                e.onComplete();
            }
        }).compose(RxSchedulers.<String>mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String code) {
                        handleSize(code);
                    }

                    public void handleSize(String code) {
                        view.showCode(code);
                    }
                }));
    }

    @Override
    public void clearLogFile() {
        // Deletes the app folder through FileUtils.deleteFile. The empty string emitted after that
        // only signals that deletion finished, and the consumer then calls view.showLoading.
        addDisposable(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                //clear folder
                FileUtils.deleteFile(getAppDirectoryPath(), true);
                e.onNext("");
                e.onComplete();
            }
        }).compose(RxSchedulers.<String>mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        handleCleared(s);
                    }

                    public void handleCleared(String s) {
                        view.showLoading();
                    }
                }));
    }

    @Override
    public void logout(String token) {
        // The request is authorized with the token held by the application object.
        addDisposable(commonApi.logout(application.getToken())
                .compose(RxSchedulers.<String>ioThread())
                .compose(RxSchedulers.<String>mainThread())
                .subscribeWith(new HttpObserver<>(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        PreferenceUtils.removeValue(context, "user_msg_new");
                        view.hideLoading();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The cached login record is removed on failure as well as on success, so
                        // a failed logout request still clears the local session.
                        PreferenceUtils.removeValue(context, "user_msg_new");
                        view.hideLoading();
                    }
                }, context, true)).getDisposable());
    }

    /**
     * Returns a fixed folder at the external storage root; the mounted check does not change the
     * result.
     */
    private String getAppDirectoryPath() {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ETMars";
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ETMars";
        }
        return path;
    }
}
