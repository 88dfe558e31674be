/*
 * Binds time-zone entries into rows whose checkbox shows the entry's value as its label and its
 * check flag as its state.
 */
package com.dallarex.modulecommon.control.view.adapter;

import android.support.annotation.LayoutRes;
import android.widget.CheckBox;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.common.model.entity.TimeZoneBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TimeZoneAdapter extends BaseQuickAdapter<TimeZoneBean, BaseViewHolder> {
    public TimeZoneAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, TimeZoneBean item) {
        CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.checkBox);
        // Set on every bind so a recycled row never keeps another entry's check.
        checkBox.setChecked(item.isCheck());
        checkBox.setText(item.getValue());
    }
}
