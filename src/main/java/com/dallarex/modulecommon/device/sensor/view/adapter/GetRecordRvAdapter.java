/*
 * Fills each row of a sensor history list. Every row shows the record's time as yyyy-MM-dd HH:mm.
 * For the sensor kind set through setType, the title text and the icon are picked from the
 * record's close-defense flag and its two status flags. convert passes each row to convertRecord
 * while BaseQuickAdapter binds rows, so setType should be called before the data is shown;
 * otherwise the default of 0 applies.
 */
package com.dallarex.modulecommon.device.sensor.view.adapter;

import android.support.annotation.LayoutRes;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.device.sensor.model.entity.SensorRecordBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetRecordRvAdapter extends BaseQuickAdapter<SensorRecordBean, BaseViewHolder> {
    // Sensor kind whose record texts and icons are shown; 0 shows only the time
    private int type;

    /**
     * The layout must contain tv_time, and for any non-zero type it must also contain tv_title and
     * imageView, because those cases write to all three.
     */
    public GetRecordRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SensorRecordBean item) {
        convertRecord(helper, item);
    }

    /**
     * Within each case the checks run one after another and each match overwrites the title and
     * the icon, so the last matching check decides the row. For example, type 2 with close-defense
     * and status2 both set ends as device fault.
     */
    protected void convertRecord(BaseViewHolder helper, SensorRecordBean item) {
        // getDatetime is read as milliseconds since the epoch. A new formatter is built for every
        // row, using the default locale and the default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(item.getDatetime()));
        helper.setText(R.id.tv_time, time);
        switch (type) {
            case 0:

                break;
            // In this case the status1 check writes in both branches, so the close-defense title
            // set above is always replaced. Only status2 can still change it, to the tamper alarm.
            case 1:
                if (item.isCloseDefense()) {
                    helper.setText(R.id.tv_title, mContext.getString(R.string.sensor_close_defense));
                    helper.setImageResource(R.id.imageView, R.drawable.ic_close_defense);
                }

                if (item.isStatus1()) {
                    helper.setText(R.id.tv_title, mContext.getString(R.string.gate_sensor_open));
                    helper.setImageResource(R.id.imageView, R.drawable.ic_gate_sensor_open);
                } else {
                    helper.setText(R.id.tv_title, mContext.getString(R.string.gate_sensor_close));
                    helper.setImageResource(R.id.imageView, R.drawable.ic_gate_sensor_close);
                }

                if (item.isStatus2()) {
                    helper.setText(R.id.tv_title, mContext.getString(R.string.tamper_alarm));
                    helper.setImageResource(R.id.imageView, R.drawable.ic_device_alarm);
                }
                break;
            case 2:
                if (item.isCloseDefense()) {
                    helper.setText(R.id.tv_title, mContext.getString(R.string.sensor_close_defense));
                    helper.setImageResource(R.id.imageView, R.drawable.ic_close_defense);
                }

                if(item.isStatus1()){
                    helper.setText(R.id.tv_title,mContext.getString(R.string.gass_sensor_alarm));
                    helper.setImageResource(R.id.imageView, R.drawable.ic_device_alarm);
                }
                if(item.isStatus2()){
                    helper.setText(R.id.tv_title, mContext.getString(R.string.device_fault));
                    helper.setImageResource(R.id.imageView, R.drawable.ic_device_fault);
                }
                break;
            case 3:
                if (item.isCloseDefense()) {
                    helper.setText(R.id.tv_title, mContext.getString(R.string.sensor_close_defense));
                    helper.setImageResource(R.id.imageView, R.drawable.ic_close_defense);
                }

                // Here the alarm shows when status1 is false, the reverse of the other cases. For
                // example, a record with status1 false and status2 false reads as water sensor
                // alarm.
                if(!item.isStatus1()){
                    helper.setText(R.id.tv_title,mContext.getString(R.string.water_sensor_alarm));
                    helper.setImageResource(R.id.imageView, R.drawable.ic_device_alarm);
                }

                if(item.isStatus2()){
                    helper.setText(R.id.tv_title, mContext.getString(R.string.tamper_alarm));
                    helper.setImageResource(R.id.imageView, R.drawable.ic_device_fault);
                }
                break;
            // Only close-defense and status1 are read for this type; status2 is ignored.
            case 4:
                if (item.isCloseDefense()) {
                    helper.setText(R.id.tv_title, mContext.getString(R.string.sensor_close_defense));
                    helper.setImageResource(R.id.imageView, R.drawable.ic_close_defense);
                }

                if(item.isStatus1()){
                    helper.setText(R.id.tv_title,mContext.getString(R.string.smoke_sensor_alarm));
                    helper.setImageResource(R.id.imageView, R.drawable.ic_device_alarm);
                }
                break;
            case 5:
                if (item.isCloseDefense()) {
                    helper.setText(R.id.tv_title, mContext.getString(R.string.sensor_close_defense));
                    helper.setImageResource(R.id.imageView, R.drawable.ic_close_defense);
                }

                if(item.isStatus1()){
                    helper.setText(R.id.tv_title,mContext.getString(R.string.infra_sensor_alarm));
                    helper.setImageResource(R.id.imageView, R.drawable.ic_device_alarm);
                }
                if(item.isStatus2()){
                    helper.setText(R.id.tv_title, mContext.getString(R.string.tamper_alarm));
                    helper.setImageResource(R.id.imageView, R.drawable.ic_device_fault);
                }
                break;
        }
    }

    /**
     * Only stores the value; rows already shown keep their content, and the new type applies to
     * rows bound afterwards.
     */
    public void setType(int type) {
        this.type = type;
    }
}
