/*
 * Binds each list row to an ultrasonic water meter reading. The row shows the record time and the
 * labelled positive flow accumulator in its two text views.
 */
package com.dallarex.modulecommon.device.meter.view.adapter;

import android.support.annotation.LayoutRes;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.device.meter.model.entity.UltrasonicWaterMeterResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * List adapter for water meter info
 */

public class WaterInfoAdapter extends BaseQuickAdapter {

    public WaterInfoAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The raw BaseQuickAdapter hands items in as Object, so an item that is not an
        // UltrasonicWaterMeterResult throws ClassCastException here.
        bindResult(helper, (UltrasonicWaterMeterResult) item);
    }

    protected void bindResult(BaseViewHolder helper, UltrasonicWaterMeterResult result) {
        helper.setText(R.id.tv_time, result.getRecordat())
                .setText(R.id.tv_content, mContext.getString(R.string.tv_positive_flow) + ": " + result.getPflowAccumulator());
    }
}
