/*
 * Shows house categories as rows with a name and a checkbox, and exposes a move handle through
 * long clicks.
 */
package com.dallarex.cloud.main.view.adapter;

import android.support.annotation.LayoutRes;

import com.dallarex.cloud.R;
import com.dallarex.cloud.main.model.entity.HouseDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CategoryRvAdapter extends BaseQuickAdapter<HouseDetailBean.DataBean, BaseViewHolder> {
    public CategoryRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseDetailBean.DataBean item) {
        bindCategory(helper, (HouseDetailBean.DataBean) item);
    }

    /**
     * 绑定分类item内容
     */
    protected void bindCategory(BaseViewHolder helper, HouseDetailBean.DataBean dataBean) {
        helper.setText(R.id.tv_category_name, dataBean.getName());//分类的名称
        //当前分类选中，checkBox图标勾选，isSelect为1表示选中
        helper.setChecked(R.id.checkBox, dataBean.getIsSelect() == 1);
        // Long clicks on the move icon are reported through the adapter's item-child long-click
        // listener.
        helper.addOnLongClickListener(R.id.iv_move);
    }



}
