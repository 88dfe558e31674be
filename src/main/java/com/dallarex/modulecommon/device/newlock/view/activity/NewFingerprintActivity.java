/*
 * Runs the add-fingerprint flow for a lock. The user reads an intro panel and presses next, and
 * the screen picks a free slot number and asks the presenter to enroll it. Enrollment goes over
 * the network when the device is online and over Bluetooth otherwise. The device and the list of
 * occupied slots arrive in the Bundle that start builds. Presenter replies come back through the
 * SlotView methods: a slot index moves on to FinishAddFingerprintActivity and closes this screen,
 * while a slot count triggers a delete. Both enroll paths keep a progress dialog up for one second
 * on a Handler, which onDestroy clears.
 */
package com.dallarex.modulecommon.device.newlock.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.newlock.presenter.FingerPrintPresenter;
import com.dallarex.modulecommon.device.newlock.view.SlotContract;
import com.dallarex.modulecommon.utils.load.ImageLoader;

import java.util.ArrayList;

public class NewFingerprintActivity extends RxBaseActivity implements SlotContract.SlotView{
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.btn_next_step)
    Button mBtnNextStep;
    @BindView(R.id.ll_part_one)
    LinearLayout mLlPartOne;
    @BindView(R.id.iv_fingerprint)
    ImageView mIvFingerprint;
    @BindView(R.id.ll_part_two)
    LinearLayout mLlPartTwo;
    @BindView(R.id.activity_new_fingerprint)
    LinearLayout mActivityNewFingerprint;

    private Dialog dialog;
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;
    private ArrayList<Integer> groupIndexes;
    private Handler handler;

    /**
     * Goes through newPresenter, which is protected, so a subclass can supply a different
     * FingerPrintPresenter.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    /**
     * Hands the reported slot to the finish screen and closes this one, so back does not return
     * here.
     */
    @Override
    public void showSlotIndex(int slot) {
        FinishAddFingerprintActivity.start(activity, deviceBean, slot);
        finish();
    }

    /**
     * The count is passed straight on as the slot to delete.
     */
    @Override
    public void showSlotCount(int count) {
        deleteFingerprint(count);
    }

    /**
     * Reads the extras written by start. groupIndexes is null when no list was stored, and
     * onViewClicked allows for that.
     */
    private void initData() {
        handler = new Handler();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        deviceBean = bundle.getParcelable("deviceBean");
        groupIndexes = bundle.getIntegerArrayList("groupIndex");
    }

    private void initViews() {
        initToolbar(mToolbar, mTvTitle, getString(com.dallarex.modulecommon.R.string.tv_add_fingerprint));
        ImageLoader.loadResource(com.dallarex.modulecommon.R.drawable.ic_fingerprint_gif, mIvFingerprint, com.dallarex.modulecommon.R.drawable.ic_fingerprint_gif);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_new_fingerprint;
    }

    /**
     * Shows the second panel, then picks the lowest slot from 1 to 30 that is not in groupIndexes.
     * It adds that slot to the list, so a repeated press picks the next one. With [1, 2, 4] the
     * loop stops at 3 and the list becomes [1, 2, 4, 3]. A null list, or all thirty slots taken,
     * leaves the slot at 1.
     */
    @OnClick(R.id.btn_next_step)
    public void onViewClicked() {
        mLlPartOne.setVisibility(View.GONE);
        mLlPartTwo.setVisibility(View.VISIBLE);
        int slot = 1;
        if (groupIndexes != null) {
            for (int i = 1; i <= 30; i++) {
                if (!groupIndexes.contains(i)) {
                    groupIndexes.add(i);
                    slot = i;
                    break;
                }
            }
        }
        sendAddFingerprint(slot);
    }

    /**
     * Packs the device and the occupied slots into a Bundle stored under "bundle", the key that
     * initData reads.
     */
    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean deviceBean,
                             ArrayList<Integer> groupIndex) {
        Intent intent = new Intent(context, NewFingerprintActivity.class);
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("groupIndex", groupIndex);
        bundle.putParcelable("deviceBean", deviceBean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Online, the request waits 1000 ms behind a progress dialog before the network enroll call.
     * Offline, the same wait happens inside addFingerprintLocal.
     */
    private void sendAddFingerprint(final int slot) {
        if (deviceBean.isOnline()) {
            dialog = IosProgressDialog.create(activity, getString(com.dallarex.modulecommon.R.string.toast_requesting), true, null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    ((FingerPrintPresenter) presenter).addFingerPrint(slot, deviceBean);
                }
            }, 1000);
        } else {
            addFingerprintLocal(slot);
        }
    }

    /**
     * Enrolls over Bluetooth after the same one-second delay as the online path. Only the
     * presenter method differs.
     */
    private void addFingerprintLocal(final int slot) {
        dialog = IosProgressDialog.create(activity, getString(com.dallarex.modulecommon.R.string.toast_requesting), true, null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                ((FingerPrintPresenter) presenter).enrollFingerPrintBle(deviceBean, slot);
            }
        }, 1000);

    }

    /**
     * Chooses a network or Bluetooth delete by online status, as enrollment does.
     */
    private void deleteFingerprint(int slot) {
        if (deviceBean.isOnline()) {
            ((FingerPrintPresenter) presenter).deleteFingerPrint(deviceBean, slot);
        } else {
            ((FingerPrintPresenter) presenter).deleteFingerPrintBle(deviceBean, slot);
        }

    }

    protected FingerPrintPresenter newPresenter() {
        return new FingerPrintPresenter(this, this);
    }

    /**
     * Presenter messages are shown through showLoading, not through the inherited message display.
     */
    @Override
    public void showMessage(String msg) {
        showLoading(msg);
    }

    /**
     * Removes pending delayed runnables first, so none of them dismisses a dialog or calls the
     * presenter after destruction. Then it closes any dialog still showing.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
