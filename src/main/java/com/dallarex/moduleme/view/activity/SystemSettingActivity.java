/*
 * Shows the settings screen (server choice, language, log cache size and logout), driven by
 * SettingsPresenter through the AccountContractView callbacks. onCreate asks the presenter for the
 * current settings and log file. Answers arrive through showSuccess with a language code, showCode
 * with size text and showError with text for the server row. Row taps open the server picker or a
 * language list, clear the log file, or ask to confirm logout. A chosen language is saved, applied
 * to the app locale and the screen recreated, and hideLoading is the callback that sends the user
 * to the login screen.
 */
package com.dallarex.moduleme.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.entity.ServerAddress;
import com.dallarex.modulecommon.event.LanguageChangedEvent;
import com.dallarex.modulecommon.event.LogoutEvent;
import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.moduleme.contract.AccountContract;
import com.dallarex.moduleme.presenter.SettingsPresenter;
import com.dallarex.rxhttp.rx.RxBus;

import java.util.Locale;

public class SystemSettingActivity extends RxBaseActivity implements AccountContract.AccountContractView {

    @BindView(com.dallarex.moduleme.R.id.pv_hour)
    RelativeLayout mRlToolbar;
    @BindView(com.dallarex.moduleme.R.id.bar_chart)
    Toolbar mToolbar;
    @BindView(com.dallarex.moduleme.R.id.item_end_time)
    TextView mTvTitle;
    @BindView(com.dallarex.moduleme.R.id.item_repeat)
    ImageView mImgRight;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.item_view_select_server)
    ItemSettingView mItemViewSelectServer;
    @BindView(R.id.item_view_select_area)
    ItemSettingView mItemViewSelectArea;
    @BindView(R.id.item_view_select_language)
    ItemSettingView mItemViewSelectLanguage;
    @BindView(R.id.item_view_clear_cache)
    ItemSettingView mItemViewClearCache;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    @BindView(R.id.btn_logout)
    Button mBtnLogout;
    @BindView(R.id.activity_system_setting)
    RelativeLayout mActivitySystemSetting;

    /**
     * Position in LocaleUtils.supportedLocales of the current language. It stays 0 until
     * showSuccess finds a match, and it preselects that entry in the language dialog.
     */
    private int selectedLanguageIndex;

    @Override
    protected MvpPresenter createPresenter() {
        return createSettingPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        loadSettings();
    }

    private void setupToolbar() {
        initToolbar(mToolbar, mTvTitle, getString(com.dallarex.moduleme.R.string.tv_setting));
    }

    /**
     * The casts rely on createPresenter returning createSettingPresenter's SettingsPresenter.
     */
    private void loadSettings() {
        ((SettingsPresenter) presenter).loadData();
        ((SettingsPresenter) presenter).readLogFile();
    }

    protected SettingsPresenter createSettingPresenter() {
        return new SettingsPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.moduleme.R.layout.activity_system_setting;
    }

    @OnClick({R.id.btn_logout, R.id.item_view_select_area, R.id.item_view_select_server, R.id.item_view_select_language, R.id.item_view_clear_cache})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.dallarex.moduleme.R.id.btn_logout) {
            showLogoutDialog();
        } else if (id == com.dallarex.moduleme.R.id.item_view_select_server) {
            Intent intent = new Intent(activity, SelectServerActivity.class);
            // Request code 1 is matched in onActivityResult, which reads the chosen ServerAddress.
            startActivityForResult(intent, 1);
        } else if (id == com.dallarex.moduleme.R.id.item_view_select_language) {
            showLanguageDialog(selectedLanguageIndex);
        } else if (id == com.dallarex.moduleme.R.id.item_view_clear_cache) {
            ((SettingsPresenter) presenter).clearLogFile();
        }
    }

    @Override
    public void showError(String error) {
        mItemViewSelectServer.setContent(error);
    }

    @Override
    public void showSuccess(String language) {
        // The tv_language array must list names in the same order as LocaleUtils.supportedLocales,
        // since one index reads both.
        String[] languageName = getResources().getStringArray(com.dallarex.moduleme.R.array.tv_language);
        int size = LocaleUtils.supportedLocales.size();
        for (int i = 0; i < size; i++) {
            // Only the language part of each locale is compared. With no match, the index and the
            // row text keep their previous values; if several locales share the language, the last
            // one wins because the loop does not stop.
            if (TextUtils.equals(LocaleUtils.supportedLocales.get(i).getLanguage(), language)) {
                selectedLanguageIndex = i;
                mItemViewSelectLanguage.setContent(languageName[i]);
            }
        }
    }

    @Override
    public void showCode(String str) {
        mItemViewClearCache.setContent(str);
    }

    @Override
    public void showLoading() {
        // Shows the cache-cleared message and sets the size row straight to "0.00KB" instead of
        // measuring the file again.
        showLoading(getString(com.dallarex.moduleme.R.string.toast_clear_cache));
        mItemViewClearCache.setContent("0.00KB");
    }

    /**
     * 注销成功后要关闭界面
     */
    @Override
    public void hideLoading() {
        //跳转到登录界面
        ARouter.getInstance().build("/module_home/LoginActivity").navigation();
        // LogoutEvent lets screens subscribed on RxBus react to the logout; push delivery is
        // stopped so this device stops receiving notifications for the old session.
        RxBus.getInstance().post(new LogoutEvent());
        finish();
        JPushInterface.stopPush(this);
    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    private void showLogoutDialog() {
        // The positive button is labelled cancel and does nothing, while the negative button,
        // labelled OK, performs the logout with the current token.
        new ConfirmDialog.Builder(activity)
                .setContent(getString(com.dallarex.moduleme.R.string.dialog_logout))
                .setPositiveButton(getString(com.dallarex.moduleme.R.string.btn_cancel), null)
                .setNegativeButton(getString(com.dallarex.moduleme.R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((SettingsPresenter) presenter).logout(application.getToken());
                    }
                })
                .create()
                .show();
    }

    private void showLanguageDialog(int index) {
        String[] languages = getResources().getStringArray(com.dallarex.moduleme.R.array.tv_language);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.dallarex.moduleme.R.style.selectLanguageDialog);
        builder.setTitle(com.dallarex.moduleme.R.string.dialog_title_language);
        builder.setSingleChoiceItems(languages, index, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed first so it is not left attached to the activity that
                // changeLanguage is about to recreate.
                dialog.cancel();
                Locale selectedLocale = LocaleUtils.supportedLocales.get(which);
                ((SettingsPresenter) presenter).saveLanguage(selectedLocale.getLanguage());
                changeLanguage(selectedLocale.getLanguage());
            }
        });
        builder.setPositiveButton(com.dallarex.moduleme.R.string.btn_cancel, null);
        builder.show();
    }

    private void changeLanguage(String language) {
        // The locale is set on the application context before recreate, so the rebuilt activity
        // loads its strings in the new language; the event then tells other screens to refresh.
        LocaleUtils.setAppLocale(getApplicationContext(), language);
        recreate();
        RxBus.getInstance().post(new LanguageChangedEvent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Expects the picker to return a "bundle" extra holding "serverAddress"; a RESULT_OK
            // without that extra fails here.
            ServerAddress server = (ServerAddress) data.getBundleExtra("bundle").getParcelable("serverAddress");
            if (server != null) {
                //存在服务器地址
                String language = LanguageUtils.getLanguage(activity);
                // isdefault 1 marks the recommended server and appends the recommend label. Only
                // the exact language string "zh_CN" picks the Chinese name; every other value
                // shows the English name.
                if (server.getIsdefault() == 1) { //推荐服务器
                    if (TextUtils.equals(language, "zh_CN")) { //中文环境下
                        mItemViewSelectServer.setContent(server.getServerName() + activity.getString(com.dallarex.moduleme.R.string.tv_server_recommend));
                    } else {
                        mItemViewSelectServer.setContent(server.getServerNameEn() + activity.getString(com.dallarex.moduleme.R.string.tv_server_recommend));
                    }
                } else {
                    if (TextUtils.equals(language, "zh_CN")) {
                        mItemViewSelectServer.setContent(server.getServerName());
                    } else {
                        mItemViewSelectServer.setContent(server.getServerNameEn());
                    }
                }
            }
        }
    }
}
