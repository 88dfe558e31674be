/*
 * Abstract activity base that wraps its context with a stored display language before creation. On
 * creation it locks portrait, requests a light status bar, inflates and binds the subclass layout,
 * and creates and attaches a presenter from createPresenter. onDestroy unbinds the views and
 * detaches the presenter. Subclasses also get a loading toast, a toolbar with a back button and a
 * permission check.
 */
package com.dallarex.modulecommon.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.application.BaseApplication;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.view.toast.ToastUtils;

import java.util.Locale;

public abstract class RxBaseActivity<T extends MvpPresenter> extends AppCompatActivity implements MvpView {
    private Unbinder unbinder;
    protected BaseApplication application;
    protected Activity activity;
    protected T presenter;

    protected ToastUtils loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The light status bar flag needs API 23 (M); earlier versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        this.activity = this;
        this.application = (BaseApplication) getApplication();
        setContentView(getLayoutId());
        this.unbinder = ButterKnife.bind(this);
        // The presenter is created after the views are bound, so attachView receives a view whose
        // ButterKnife fields are already set. A null presenter is allowed.
        this.presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so the wrapped context is in place when the layout is
        // inflated.
        super.attachBaseContext(LocaleUtils.wrapContext(newBase, getDisplayLanguage(newBase)));
    }

    /**
     * Falls back to the device default language when the stored display_language value (default
     * "") is empty, such as "en" on an English device.
     */
    private String getDisplayLanguage(Context context) {
        String language = (String) PreferenceUtils.getValue(context, "display_language", "");
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Each call cancels the previous loading toast and builds a new one from activity. activity is
     * set in onCreate, so this must be called only after that.
     */
    protected void showLoading(String text) {
        dismissLoading();
        loadingDialog = ToastUtils.makeText(activity, text, 0);
        loadingDialog.show2();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel2();
        }
    }

    /**
     * The toolbar's own title is cleared so that only tvTitle shows text. Tapping the return icon
     * finishes the activity.
     */
    protected void initToolbar(Toolbar toolbar, TextView tvTitle, String title) {
        toolbar.setTitle("");
        tvTitle.setText(title);
        toolbar.setNavigationIcon(R.drawable.ic_return);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns false as soon as one permission is not granted, and true when all are granted or the
     * array is empty.
     */
    protected boolean checkPermissions(String[] permissions) {
        boolean isSuccessful = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return isSuccessful;
            }
        }
        return true;
    }

    protected abstract int getLayoutId();

    protected abstract T createPresenter();
}
