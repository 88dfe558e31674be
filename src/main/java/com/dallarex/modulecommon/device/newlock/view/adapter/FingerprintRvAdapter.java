/*
 * Binds each FpBean to a fingerprint row: the nickname, and a line made of a label, a zero-padded
 * index and the creation time. It also registers child clicks on the icon and name views, which
 * BaseQuickAdapter passes to its item-child click listener.
 */
package com.dallarex.modulecommon.device.newlock.view.adapter;

import android.support.annotation.LayoutRes;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.device.newlock.model.entity.FpBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;

public class FingerprintRvAdapter extends BaseQuickAdapter<FpBean, BaseViewHolder> {
    public FingerprintRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FpBean item) {
        String index;
        // Pads the index with zeros: 5 becomes "005" and 12 becomes "012", while 123 gets a single
        // zero and becomes "0123".
        if (item.getIndex() < 10) {
            index = "00" + item.getIndex();
        } else {
            index = "0" + item.getIndex();
        }
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String strDate = sf.format(item.getCreateTime());

        helper.setText(R.id.tv_name, item.getNickName())
                .setText(R.id.tv_time, mContext.getString(R.string.tv_fp_manage) + index + "：" + strDate)
                .addOnClickListener(R.id.iv_fingerprint)
                .addOnClickListener(R.id.tv_name);
    }
}
