/*
 * Shows company details and the app version. onCreate wires the version row, reads the stored
 * login to get a user id, then asks the presenter for company info and a version check. The
 * presenter answers through showAboutUs and showAppVersion, and showAppVersion sets newVersion,
 * which a tap on the version row reads.
 */
package com.dallarex.moduleme.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.common.model.entity.AppVersion;
import com.dallarex.modulecommon.common.model.entity.CompanyInfoBean;
import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.contract.AboutUsContract;
import com.dallarex.moduleme.presenter.AboutUsPresenter;

/**
 * 关于我们：公司信息与版本检查
 */
public class AboutUsActivity extends RxBaseActivity<AboutUsPresenter> implements AboutUsContract.AboutUsContractView {
    /**
     * 有新版本时才有值，点击版本行打开下载地址
     */
    private AppVersion newVersion;

    @Override
    protected AboutUsPresenter createPresenter() {
        return new AboutUsPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(R.id.toolbar), (TextView) findViewById(R.id.tv_title), getString(R.string.title_about_us));
        findViewById(R.id.item_view_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null until showAppVersion reports an update, so until then a tap only
                // shows the newest-version message.
                if (newVersion != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newVersion.getDownloadUrl())));
                } else {
                    showMessage(getString(R.string.toast_newest_version));
                }
            }
        });
        // The stored login may be absent, so the next line checks each level for null.
        LoginData loginData = (LoginData) PreferenceUtils.getObject(this, "user_msg_new", LoginData.class);
        // Falls back to an empty string when no login or no user is stored. Otherwise the int id
        // becomes text, so 42 becomes "42".
        String userId = loginData != null && loginData.getUser() != null ? String.valueOf(loginData.getUser().getUserId()) : "";
        // The current time in milliseconds goes in as ts and the language string as code, and true
        // is the showLoading flag.
        presenter.loadAboutUs(userId, String.valueOf(System.currentTimeMillis()), LanguageUtils.getLanguage(this), "11111111", true);
        presenter.checkAppVersion("11111111");
    }

    @Override
    public void showAboutUs(CompanyInfoBean bean) {
        ImageLoader.loadImage(bean.getLogo(), (ImageView) findViewById(R.id.image_logo));
        ((TextView) findViewById(R.id.tv_company)).setText(bean.getCompany());
        ((ItemSettingView) findViewById(R.id.item_view_phone)).setContent(bean.getHelpline());
        ((ItemSettingView) findViewById(R.id.item_view_website)).setContent(bean.getWebsite());
    }

    @Override
    public void showAppVersion(boolean hasUpdate, AppVersion version) {
        // A null newVersion keeps later taps from opening an old download link. version is read
        // even when hasUpdate is false, so it must not be null.
        newVersion = hasUpdate ? version : null;
        ((ItemSettingView) findViewById(R.id.item_view_version)).setContent(hasUpdate
                ? version.getVersion() + " " + getString(R.string.tv_new_version) : version.getVersion());
    }

    @Override
    public void showMessage(String message) {
        // Sends messages, such as the newest-version note, through the base class's showLoading.
        showLoading(message);
    }
}
