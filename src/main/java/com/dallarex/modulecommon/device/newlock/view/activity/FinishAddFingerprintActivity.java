/*
 * Handles the final step of adding a fingerprint: it shows a default name built from the slot
 * index, lets the user type a role name, and hands token, device number, name and index to
 * FinishAddFpPresenter. Leaving by the back key or the toolbar's navigation icon does not simply
 * close the screen; both save the default name instead. onAllDeleted finishes the screen and posts
 * an EmptyEvent on RxBus. onDeleteFailed re-sends a delete for the returned index, over Wi-Fi or
 * BLE according to the device's online flag.
 */
package com.dallarex.modulecommon.device.newlock.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.newlock.presenter.FinishAddFpPresenter;
import com.dallarex.modulecommon.device.newlock.view.DeletePwdContract;
import com.dallarex.modulecommon.event.EmptyEvent;
import com.dallarex.rxhttp.rx.RxBus;

public class FinishAddFingerprintActivity extends RxBaseActivity implements DeletePwdContract.DeletePwdView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_ok)
    TextView mTvOk;

    @BindView(R.id.tv_default_name)
    TextView mTvDefaultName;
    @BindView(R.id.btn_finish_add)
    Button mBtnFinishAdd;
    @BindView(R.id.activity_finish_add_fingerprint)
    LinearLayout mActivityFinishAddFingerprint;
    @BindView(R.id.et_role_name)
    EditText mEtRoleName;
    /**
     * The device this fingerprint belongs to, read from the launching bundle; its devno and online
     * flag decide where requests go.
     */
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;
    /**
     * Fingerprint slot index from the bundle, defaulting to 0; both the default name and every
     * presenter call use it.
     */
    private int index;

    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        initData();
    }

    private void initData() {
        // Expects the bundle that start() stores under "bundle"; a launch made any other way
        // leaves it null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        deviceBean = bundle.getParcelable("deviceBean");
        index = bundle.getInt("index", 0);
        String defaultName;
        // Pads small indexes to three digits: index 7 gives the label followed by 007, and index
        // 12 gives 012. From 100 up the result has four digits, for example 0100. The quotes are
        // for display only and are left out by saveDefaultFingerprint.
        if (index < 10) {
            defaultName = "\"" + getString(com.dallarex.modulecommon.R.string.tv_fp_manage) + "00" + index + "\"";
        } else {
            defaultName = "\"" + getString(com.dallarex.modulecommon.R.string.tv_fp_manage) + "0" + index + "\"";
        }
        mTvDefaultName.setText(defaultName);
    }

    protected FinishAddFpPresenter buildPresenter() {
        return new FinishAddFpPresenter(this, this);
    }

    private void setupToolbar() {
        initToolbar(mToolbar, mTvTitle, getString(com.dallarex.modulecommon.R.string.tv_finish));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDefaultFingerprint();
            }
        });
    }

    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean deviceBean, int index) {
        Intent intent = new Intent(context, FinishAddFingerprintActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        bundle.putInt("index", index);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_finish_add_fingerprint;
    }

    @OnClick(R.id.btn_finish_add)
    public void onViewClicked() {
        String name = mEtRoleName.getText().toString().trim();
        // The text is trimmed before the check, so input made only of spaces counts as empty and
        // nothing is sent.
        if (TextUtils.isEmpty(name)) {
            showMessage(getString(com.dallarex.modulecommon.R.string.toast_input_role_name));
        } else {
            ((FinishAddFpPresenter) presenter).finishAddFingerprint(application.getToken(), deviceBean.getDevno(), mEtRoleName.getText().toString().trim(), index);
        }
    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    private void addFingerprintByIndex(int index) {
        if (deviceBean.isOnline()) {
            ((FinishAddFpPresenter) presenter).deleteFingerprintByWifi(deviceBean, index);
        } else {
            ((FinishAddFpPresenter) presenter).deleteFingerprintByBle(deviceBean, index);
        }
    }

    @Override
    public void onBackPressed() {
        saveDefaultFingerprint();
    }

    private void saveDefaultFingerprint() {
        String defaultName;
        // Same padding as initData but without quotes, so the stored name matches the default
        // shown on screen.
        if (index < 10) {
            defaultName = getString(com.dallarex.modulecommon.R.string.tv_fp_manage) + "00" + index;
        } else {
            defaultName = getString(com.dallarex.modulecommon.R.string.tv_fp_manage) + "0" + index;
        }
        ((FinishAddFpPresenter) presenter).finishAddFingerprint(application.getToken(), deviceBean.getDevno(), defaultName, index);
    }

    @Override
    public void onAllDeleted() {
        finish();
        RxBus.getInstance().post(new EmptyEvent());
    }

    @Override
    public void onDeleteFailed(int fpIndex) {
        addFingerprintByIndex(fpIndex);
    }
}
