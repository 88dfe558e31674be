/*
 * Binds each PwdBean of a temporary-password list to a row of the layout passed to the
 * constructor. Each row shows the password and failure time behind their label strings; unlike the
 * aging list, it shows no start time.
 */
package com.dallarex.modulecommon.device.newlock.view.adapter;

import android.support.annotation.LayoutRes;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.device.newlock.model.entity.PwdBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TemPwdRvAdapter extends BaseQuickAdapter<PwdBean, BaseViewHolder> {
    public TemPwdRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PwdBean item) {
        helper.setText(R.id.tv_pwd, mContext.getString(R.string.tv_temporary_pwd) + item.getPwd());
        helper.setText(R.id.tv_failure_time, mContext.getString(R.string.tv_failure_time) + item.getEndTime());
    }
}
