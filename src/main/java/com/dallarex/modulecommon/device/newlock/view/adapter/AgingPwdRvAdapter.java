/*
 * Binds each PwdBean of a password list to a row of the layout passed to the constructor. Each row
 * shows the password, start time and failure time in three TextViews, each behind its label string
 * from resources.
 */
package com.dallarex.modulecommon.device.newlock.view.adapter;

import android.support.annotation.LayoutRes;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.device.newlock.model.entity.PwdBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AgingPwdRvAdapter extends BaseQuickAdapter<PwdBean, BaseViewHolder> {
    public AgingPwdRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PwdBean item) {
        // Label and value are joined with no separator, so any spacing has to come from the string
        // resource.
        helper.setText(R.id.tv_pwd, mContext.getString(R.string.tv_aging_pwd) + item.getPwd());
        helper.setText(R.id.tv_start_time, mContext.getString(R.string.tv_begin_time) + item.getStartTime());
        helper.setText(R.id.tv_failure_time, mContext.getString(R.string.tv_failure_time) + item.getEndTime());
    }
}
