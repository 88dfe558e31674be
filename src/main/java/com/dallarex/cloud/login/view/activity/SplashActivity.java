/*
 * Launch screen that goes fullscreen, asks AppMsgPresenter to set the server address using the
 * stored token, and then waits for one of two callbacks. showVersion opens MainActivity with the
 * version, and showProgress opens LoginActivity. Both leave with a fade and finish the splash, so
 * Back does not return to it.
 */
package com.dallarex.cloud.login.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.dallarex.cloud.R;
import com.dallarex.cloud.login.contract.VersionContract;
import com.dallarex.cloud.login.presenter.AppMsgPresenter;
import com.dallarex.cloud.main.view.activity.MainActivity;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.common.model.entity.AppVersion;

/**
 * 功能描述： 启动页面
 *
 * @FileName: com.dallarex.cloud.login.view.activity.SplashActivity
 */

public class SplashActivity extends RxBaseActivity implements VersionContract.View2 {

    @Override
    protected MvpPresenter createPresenter() {
        return createSplashPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置初始Server 地址
        ((AppMsgPresenter) presenter).initServerUrl(application.getToken());
    }

    /**
     * Must return an AppMsgPresenter because onCreate casts presenter to it.
     */
    protected AppMsgPresenter createSplashPresenter() {
        return new AppMsgPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void showMessage(String message) {
        // Messages go to the base class's loading display, since this screen binds no error text.
        showLoading(message);
    }

    @Override
    public void showVersion(AppVersion version) {
        MainActivity.start(activity, version);
        overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out);
        finish();
    }

    @Override
    public void showProgress() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out);
        finish();
    }
}
