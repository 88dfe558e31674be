/*
 * Binds one house name per row for the house picker, using the layout given to the constructor;
 * the list stays empty until data is given to the base adapter.
 */
package com.dallarex.cloud.main.view.adapter;

import android.support.annotation.LayoutRes;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 房屋选择 适配器
 */

public class HouseSelectRvAdapter extends BaseQuickAdapter<HomeDataBean.HouseListBean, BaseViewHolder> {

    public HouseSelectRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.HouseListBean item) {
        convertHouse(helper, item);
    }

    protected void convertHouse(BaseViewHolder helper, HomeDataBean.HouseListBean item) {
        // The layout must contain tv_house.
        helper.setText(R.id.tv_house, item.getName());
    }
}
