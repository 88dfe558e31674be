/*
 * Shows background images for selection. Each row loads its picture, and the currently selected
 * background gets a frame and a "current" label.
 */
package com.dallarex.cloud.main.view.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.dallarex.cloud.R;
import com.dallarex.cloud.main.model.entity.HouseDetailBean;
import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BgPicRvAdapter extends BaseQuickAdapter<HouseDetailBean.ImgListBean, BaseViewHolder> {
    public BgPicRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseDetailBean.ImgListBean item) {
        bindPic(helper, (HouseDetailBean.ImgListBean) item);
    }

    /**
     * 绑定背景内容
     */
    protected void bindPic(BaseViewHolder helper, HouseDetailBean.ImgListBean imgListBean) {
        ImageView imageView = (ImageView) helper.itemView.findViewById(R.id.iv_pic);//背景图片
        // Only a null value uses the local default background without loading; any non-null value,
        // even an empty string, goes to the image loader with a shape placeholder.
        if (imgListBean.getValue() == null) {
            imageView.setImageResource(R.drawable.bg_default);
        } else {
            ImageLoader.loadImageWithPlaceholder(imgListBean.getValue(), imageView,  R.drawable.shape_default_bg);
        }
        // The frame and label both follow isSelect, so changing the selection needs the affected
        // rows rebound through a notify call to update them.
        helper.setVisible(R.id.iv_frame, imgListBean.isSelect());//当前选择的背景会有框
        helper.setVisible(R.id.tv_current_use, imgListBean.isSelect());//显示：当前使用的背景
    }
}
