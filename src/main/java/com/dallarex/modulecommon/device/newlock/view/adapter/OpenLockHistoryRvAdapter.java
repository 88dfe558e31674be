/*
 * Shows open-lock history rows, where each item is a plain String, in the fixed
 * item_open_lock_history layout; the constructor is protected, so only this package or a subclass
 * can create one.
 */
package com.dallarex.modulecommon.device.newlock.view.adapter;

import com.dallarex.modulecommon.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class OpenLockHistoryRvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_time, item);
        helper.setText(R.id.tv_name, item);
        helper.setText(R.id.tv_lock_operation, item);
    }

    protected OpenLockHistoryRvAdapter() {
        super(R.layout.item_open_lock_history);
    }
}
