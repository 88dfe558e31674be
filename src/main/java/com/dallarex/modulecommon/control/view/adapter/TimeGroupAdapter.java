/*
 * Renders timer entries as "HH : MM" followed by an open or close label chosen by the entry's
 * type, the formatted repeat days and a switch showing whether the entry is active. Taps on the
 * switch are registered through the library's child-click mechanism for the list's owner to
 * handle.
 */
package com.dallarex.modulecommon.control.view.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.SwitchCompat;

import com.dallarex.device.entity.TimeBean;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.utils.WeekdayFormatter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;

public class TimeGroupAdapter extends BaseQuickAdapter<TimeBean, BaseViewHolder> {

    /**
     * The "00" pattern pads to two digits, so hour 7 shows as "07" and 12 stays "12".
     */
    private DecimalFormat timeFormat = new DecimalFormat("00");

    public TimeGroupAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, TimeBean timeBean) {
        // A true time type picks the open label; both branches build the same "HH : MM" prefix.
        String timeFormatText = timeBean.isTimeType() ?
                timeFormat.format(timeBean.getHour()).concat(" : ").concat(timeFormat.format(timeBean.getMin())).concat(mContext.getString(R.string.tv_time_open)) :
                timeFormat.format(timeBean.getHour()).concat(" : ").concat(timeFormat.format(timeBean.getMin())).concat(mContext.getString(R.string.tv_time_close));
        holder.setText(R.id.tv_time, timeFormatText)
                .setText(R.id.tv_repeat, WeekdayFormatter.formatRepeatDays(mContext, timeBean.getRepeat()))
                .addOnClickListener(R.id.image_state);
        SwitchCompat imageView = (SwitchCompat) holder.itemView.findViewById(R.id.image_state);
        // The switch state is set on every bind so a recycled row never shows another entry's
        // state.
        imageView.setChecked(timeBean.isActivate());
    }
}
