/*
 * Binds a sectioned list of feedback device types. Header rows show the section title, and item
 * rows show the product name and image of the wrapped FeedBackDeviceBean. The
 * BaseSectionQuickAdapter base decides from each entry whether it uses the header or the item
 * layout.
 */
package com.dallarex.moduleme.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.model.entity.FeedBackDeviceBean;
import com.dallarex.moduleme.model.entity.FeedBackTypeSection;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * <p>
 * 反馈设备类型列表adpater
 */
public class FeedBackTypeSectionAdapter extends BaseSectionQuickAdapter<FeedBackTypeSection, BaseViewHolder> {

    public FeedBackTypeSectionAdapter(int layoutResId, int sectionHeadResId, List<FeedBackTypeSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, FeedBackTypeSection item) {
        helper.setText(R.id.tv_list_title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBackTypeSection item) {
        FeedBackDeviceBean feedBackDeviceBean = item.t;
        helper.setText(R.id.tv_feedback_type, feedBackDeviceBean.getProName());

        ImageView imageView = (ImageView) helper.itemView.findViewById(R.id.iv_device);
        // Entries with proId -1 get no icon. Any other entry loads its image with ic_switch as the
        // placeholder. Visibility is set in both branches because a recycled row keeps its
        // previous state.
        if (feedBackDeviceBean.getProId() != -1) {
            ImageLoader.loadImageWithPlaceholder(feedBackDeviceBean.getImage(), imageView, R.drawable.ic_switch);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
