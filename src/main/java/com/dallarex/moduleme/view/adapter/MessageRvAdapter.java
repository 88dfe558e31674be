/*
 * Writes each string into the tv_msg_name view of its row; the protected constructor passes layout
 * id 0 to the base.
 */
package com.dallarex.moduleme.view.adapter;

import com.dallarex.moduleme.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * <p>
 * 消息
 */
public class MessageRvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    protected MessageRvAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_msg_name, item);
    }
}
