/*
 * Binds rows of upgradable device names: each row shows its string in tv_device_name and makes
 * tv_can_upgrade visible.
 */
package com.dallarex.moduleme.view.adapter;

import android.support.annotation.LayoutRes;

import com.dallarex.moduleme.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 可升级item
 */
public class UpgradeRvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public UpgradeRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_device_name, item);
        // Set visible on every bind, so a recycled row always shows the marker.
        helper.setVisible(R.id.tv_can_upgrade, true);
        String version = "1.0.2";
        String strFirmVersion = String.format(mContext.getString(R.string.tv_current_firm_version), version);
    }
}
