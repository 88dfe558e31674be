/*
 * Binds IM message rows with the content, the title, and the push time as month-day and 24-hour
 * clock without a year. A red dot sits before the title while the message's status is 0. A single
 * formatter instance is reused for every row.
 */
package com.dallarex.moduleme.view.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.widget.TextView;

import com.dallarex.moduleme.R;
import com.dallarex.moduleme.model.entity.MessageData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * im消息列表adapter
 */
public class ImMsgAdapter extends BaseQuickAdapter<MessageData.MessageBean, BaseViewHolder> {

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public ImMsgAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageData.MessageBean item) {
        // pushTime is treated as epoch milliseconds by the Date constructor.
        Date date = new Date(item.getPushTime());
        holder.setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, dateFormat.format(date));

        TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_msg_name);
        tvTitle.setText(item.getTitle());
        // Bounds are set because setCompoundDrawables needs them. The else branch clears the dot
        // so a recycled row with any other status does not keep it.
        if (item.getStatus() == 0) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_red_point);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvTitle.setCompoundDrawables(drawable, null, null, null);
        } else {
            tvTitle.setCompoundDrawables(null, null, null, null);
        }
    }
}
