/*
 * Shows products grouped into sections. Header rows display the section's header text, and item
 * rows display the product name and icon taken from the section's wrapped ProductBean.
 */
package com.dallarex.cloud.main.view.adapter;

import android.widget.ImageView;

import com.dallarex.cloud.R;
import com.dallarex.cloud.main.model.entity.AddDeviceBean;
import com.dallarex.cloud.main.model.entity.AddDeviceSection;
import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class AddDeivceSectionAdapter extends BaseSectionQuickAdapter {
    public AddDeivceSectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every entry in the data list must be an AddDeviceSection, or these casts throw
        // ClassCastException.
        bindItem(helper, (AddDeviceSection) item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        bindHeader(helper, (AddDeviceSection) item);
    }

    /**
     * 绑定item内容
     */
    protected void bindItem(BaseViewHolder helper, AddDeviceSection item) {
        // Item rows carry their product in the section entity's t field; header rows use the
        // header field instead.
        AddDeviceBean.ProductBean productBean = item.t;
        helper.setText(R.id.tv_device, productBean.getProName());
        ImageView imageView = (ImageView) helper.itemView.findViewById(R.id.iv_device);
        // The switch drawable shows while the product icon loads.
        ImageLoader.loadImageWithPlaceholder(productBean.getIcon(), imageView, R.drawable.ic_switch);
    }

    /**
     * 绑定头部内容
     */
    protected void bindHeader(BaseViewHolder helper, AddDeviceSection item) {
        helper.setText(R.id.tv_list_title, item.header);
    }
}
