/*
 * Renders energy-saving schedules as rows showing the delay, start and end times as zero-padded
 * HH:MM, the repeat days and an activation switch. Turning the switch reports the new state and
 * the row's adapter position to the listener given through setListener. setListener must be called
 * before rows can be toggled, because the switch callback invokes the listener directly.
 */
package com.dallarex.modulecommon.control.view.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.dallarex.device.entity.PowerSaveBean;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.utils.WeekdayFormatter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SaveEnergyRvAdapter extends BaseQuickAdapter<PowerSaveBean, BaseViewHolder> {

    /**
     * Receives every switch toggle from all rows; set once through setListener.
     */
    private OnSwitchChangeListener listener;

    public SaveEnergyRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder holder, PowerSaveBean item) {

        // Appending to an empty string turns the delay number into text, which fills the
        // placeholder in the string resource.
        String delayTimeStr = String.format(mContext.getString(R.string.tv_save_energy_delay_close), item.getDelayTime() + "");

        String startHour;
        String startMin;
        // Values below 10 get a leading zero: hour 7 and minute 5 become "07:05", while 12 and 30
        // stay "12:30".
        if (item.getStartHour() < 10) {
            startHour = "0" + item.getStartHour();
        } else {
            startHour = item.getStartHour() + "";
        }
        if (item.getStartMin() < 10) {
            startMin = "0" + item.getStartMin();
        } else {
            startMin = item.getStartMin() + "";
        }
        String startStr = mContext.getString(R.string.tv_start_time) + ": " + startHour + ":" + startMin;

        String endHour;
        String endMin;
        // Same padding as the start time, e.g. hour 9 and minute 0 give "09:00".
        if (item.getEndHour() < 10) {
            endHour = "0" + item.getEndHour();
        } else {
            endHour = item.getEndHour() + "";
        }
        if (item.getEndMin() < 10) {
            endMin = "0" + item.getEndMin();
        } else {
            endMin = item.getEndMin() + "";
        }
        String endStr = mContext.getString(R.string.tv_end_time) + ": " + endHour + ":" + endMin;

        ((SwitchCompat) holder.itemView.findViewById(R.id.sw_open)).setOnCheckedChangeListener(null);
        // The old listener is cleared just above before setChecked, so restoring a recycled row's
        // state does not fire the callback meant for the row it showed before.
        holder.setText(R.id.tv_delay_time, delayTimeStr)
                .setText(R.id.tv_start_time, startStr)
                .setText(R.id.tv_end_time, endStr)
                .setText(R.id.tv_repeat, mContext.getString(R.string.tv_repeat) + ": " + WeekdayFormatter.formatRepeatDays(mContext, item.getRepeat()))
                .setChecked(R.id.sw_open, item.isActivate());
        SwitchCompat swOpen = (SwitchCompat) holder.itemView.findViewById(R.id.sw_open);
        // A fresh listener is attached on each bind so the callback captures this holder.
        swOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // getAdapterPosition is read at toggle time, so it gives the row's current
                // position, or RecyclerView.NO_POSITION (-1) if the row is being removed.
                listener.onSwitchChanged(isChecked, holder.getAdapterPosition());
            }
        });
    }

    public void setListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the activation switch; position indexes the adapter's data list.
     */
    public interface OnSwitchChangeListener {
        void onSwitchChanged(boolean isChecked, int position);
    }
}
