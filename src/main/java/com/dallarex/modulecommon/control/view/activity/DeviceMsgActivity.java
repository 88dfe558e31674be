/*
 * Shows one device's number and MAC address on a settings-style screen, and lets the user copy
 * either value to the clipboard with a long press. launch packs the device bean into a Bundle
 * under "deviceBean" and nests that Bundle in the intent extra "bundle". loadDeviceInfo reads the
 * bean back with the same two keys, so the keys must change together. onCreate wires the
 * long-press handlers and then fills the rows. The IP row is bound but never filled here.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.view.ItemSettingView;

public class DeviceMsgActivity extends BaseActivity {
    @BindView(R.id.item_view_devno)
    ItemSettingView mItemViewDevno;
    @BindView(R.id.item_view_ip)
    ItemSettingView mItemViewIp;
    @BindView(R.id.item_view_mac)
    ItemSettingView mItemViewMac;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    public static void launch(Context context, HomeDataBean.CategoryBean.DatalistBean datalistBean) {
        Intent intent = new Intent(context, DeviceMsgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", datalistBean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLongClickListeners();
        loadDeviceInfo();
    }

    /**
     * Each handler copies the row's trimmed content, with the row's label as the clip label. It
     * then shows the copy-success string through the inherited showLoading and returns true, so
     * the long press is consumed and no click follows it.
     */
    private void setLongClickListeners() {
        mItemViewDevno.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(mItemViewDevno.getLabelContent(), mItemViewDevno.getContent().trim());
                // Without a clipboard service the copy is skipped, but the success string is still
                // shown.
                if (clipboard != null)
                    clipboard.setPrimaryClip(clip);
                showLoading(getString(com.dallarex.modulecommon.R.string.toast_copy_success));

                return true;
            }
        });
        mItemViewMac.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(mItemViewMac.getLabelContent(), mItemViewMac.getContent().trim());
                if (clipboard != null)
                    clipboard.setPrimaryClip(clip);
                showLoading(getString(com.dallarex.modulecommon.R.string.toast_copy_success));
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_device_msg;
    }


    private void loadDeviceInfo() {
        initToolbar(mToolbar, mTvTitle, getString(com.dallarex.modulecommon.R.string.tv_device_message));
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        HomeDataBean.CategoryBean.DatalistBean mDeviceBean = bundle.getParcelable("deviceBean");
        // With no bean in the bundle, both rows keep their layout defaults.
        if (mDeviceBean != null) {
            mItemViewDevno.setContent(mDeviceBean.getDevno());
            if (!TextUtils.isEmpty(mDeviceBean.getMac())) {
                // Colons are stripped before display, so "AA:BB:CC:DD:EE:FF" becomes
                // "AABBCCDDEEFF". The long-press handler on this row therefore copies the
                // colon-free form.
                mItemViewMac.setContent(mDeviceBean.getMac().replace(":",""));
            }else{
                // A null or empty MAC hides the whole row instead of showing a blank value.
                mItemViewMac.setVisibility(View.GONE);
            }
        }
    }
}
