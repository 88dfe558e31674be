/*
 * Binds each curtain timer entry into a list row: the time of day, whether the timer opens or
 * closes the curtain, its weekday repeat text and an on/off switch. BaseQuickAdapter calls convert
 * for each row, which hands the work to bindTimeItem.
 */
package com.dallarex.modulecommon.device.curtain.view.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.SwitchCompat;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.device.curtain.model.entity.CurtainTimeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;

public class TimeGroupAdapter extends BaseQuickAdapter<CurtainTimeBean, BaseViewHolder> {

    /**
     * Pads to two digits, so hour 7 and minute 5 give "07" and "05".
     */
    private DecimalFormat formatter = new DecimalFormat("00");

    public TimeGroupAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurtainTimeBean itemData) {
        bindTimeItem(helper, itemData);
    }

    protected void bindTimeItem(BaseViewHolder holder, CurtainTimeBean item) {
        String content;
        // Type 1 appends the open label, and every other type value gets the close label. For
        // example, hour 7, minute 5 and type 2 give "07: 05" followed by the close text.
        if (item.getTimeType() == 1) {
            content = formatter.format(item.getHour()).concat(": ").concat(formatter.format(item.getMin())).concat(mContext.getString(R.string.tv_time_open));
        } else {
            content = formatter.format(item.getHour()).concat(": ").concat(formatter.format(item.getMin())).concat(mContext.getString(R.string.tv_time_close));
        }

        holder.setText(R.id.tv_time, content)
                .setText(R.id.tv_repeat, item.getWeekday())
                .addOnClickListener(R.id.image_state);

        SwitchCompat switchCompat = holder.itemView.findViewById(R.id.image_state);
        switchCompat.setChecked(item.isActivate());
    }
}
