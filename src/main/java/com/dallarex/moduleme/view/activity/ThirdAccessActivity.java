/*
 * Shows a screen of third-party platform entries, where tapping one opens an in-app web page for
 * that platform titled with a matching string resource. For each tap it chooses a Chinese or an
 * English page from the current app language. The toolbar title is set in onCreate from the bound
 * views, and the click handler is attached to five ids by the matching binding class.
 */
package com.dallarex.moduleme.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.modulecommon.common.view.activity.WebActivity;
import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.moduleme.R;

/**
 * @Describe 第三方平台接入的activity
 */

public class ThirdAccessActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes mToolbar and mTvTitle are already bound when super.onCreate returns; otherwise
        // initToolbar receives nulls.
        initToolbar(mToolbar, mTvTitle, getString(R.string.tv_me_party_access));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_third_access;
    }

    @OnClick({R.id.iv_tmall_genie, R.id.iv_amzon_echo, R.id.iv_google_home, R.id.iv_baidu_xiaodu, R.id.btn_google_sync})
    public void onViewClicked(View view) {
        String language = LanguageUtils.getLanguage(activity);
        int id = view.getId();
        if (id == R.id.iv_tmall_genie) {
            // Only an exact "zh_CN" selects the Chinese page. Any other value, including null or
            // "zh_TW", falls to the page whose name ends in _en. For example, language "en_US" on
            // this entry opens the English page with the same title.
            if (TextUtils.equals(language, "zh_CN")) {
                WebActivity.start(activity, "http://www.vendor.example/etmars/tm.html",
                        getString(R.string.tv_tmall_access));
            } else {
                WebActivity.start(activity, "http://www.vendor.example/etmars/tm_en.html",
                        getString(R.string.tv_tmall_access));
            }
        } else if (id == R.id.iv_amzon_echo) {
            if (TextUtils.equals(language, "zh_CN")) {
                WebActivity.start(activity, "http://www.vendor.example/etmars/echo.html",
                        getString(R.string.tv_amazon_access));
            } else {
                WebActivity.start(activity, "http://www.vendor.example/etmars/echo_en.html",
                        getString(R.string.tv_amazon_access));
            }
        } else if (id == R.id.iv_google_home) {
            if (TextUtils.equals(language, "zh_CN")) {
                WebActivity.start(activity, "http://www.vendor.example/etmars/home.html",
                        getString(R.string.tv_google_home));
            } else {
                WebActivity.start(activity, "http://www.vendor.example/etmars/home_en.html",
                        getString(R.string.tv_google_home));
            }
        } else if (id == R.id.iv_baidu_xiaodu) {
            if (TextUtils.equals(language, "zh_CN")) {
                WebActivity.start(activity, "http://www.vendor.example/etmars/baidu.html",
                        getString(R.string.tv_xiaodu_access));
            } else {
                WebActivity.start(activity, "http://www.vendor.example/etmars/baidu_en.html",
                        getString(R.string.tv_xiaodu_access));
            }
        } else if (id == R.id.btn_google_sync) {
        }
    }
}
