/*
 * Abstract activity base that wraps its base context with a display language read from
 * preferences. On creation it locks portrait, requests a light status bar, inflates the subclass
 * layout from getLayoutId and binds it with ButterKnife. Subclasses also get a reusable loading
 * toast, a toolbar with a back button and a permission check. onDestroy unbinds the views and
 * cancels the toast.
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

public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;
    protected BaseApplication application;
    protected Activity activity;
    protected ToastUtils loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        this.activity = this;
        this.application = (BaseApplication) getApplication();
        setContentView(getLayoutId());
        // Binding must follow setContentView so that ButterKnife can find the inflated views.
        this.unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so the wrapped context is already in place when the layout is
        // inflated.
        super.attachBaseContext(LocaleUtils.wrapContext(newBase, getDisplayLanguage(newBase)));
    }

    /**
     * Returns the value stored under display_language, with "" as the default when nothing is
     * stored. When that value is empty or null it returns the device's default language code
     * instead, such as "en" on an English device.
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
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        if (loadingDialog != null) {
            loadingDialog.cancel2();
        }
    }

    /**
     * Creates the loading toast on the first call and reuses it afterwards, updating only its
     * text. Any exception from creating or showing it is printed and swallowed, so it never
     * reaches callers.
     */
    protected void showLoading(String text) {
        try {
            if (loadingDialog == null) {
                loadingDialog = ToastUtils.makeText(this, text, 0);
            }
            loadingDialog.setText2(text);
            loadingDialog.show2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
     * Returns false at the first permission that is not granted, and true only when all are
     * granted; an empty array gives true.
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
}
