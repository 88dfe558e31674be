/*
 * Binds house rows for the house management list: the name, plus one detail line joining the
 * formatted room count and device count with " | ". The constructor takes only the layout, so the
 * list stays empty until data is given to the base adapter.
 */
package com.dallarex.cloud.main.view.adapter;

import android.support.annotation.LayoutRes;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 房屋管理列表适配器
 */

public class HouseManageRvAdapter extends BaseQuickAdapter<HomeDataBean.HouseListBean, BaseViewHolder> {

    public HouseManageRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.HouseListBean item) {
        convertHouse(helper, item);
    }

    /**
     * 显示房屋名称及房间数、设备数
     *
     * @param helper viewholder
     * @param item   item
     */
    protected void convertHouse(BaseViewHolder helper, HomeDataBean.HouseListBean item) {
        helper.setText(R.id.tv_house_name, item.getName());
        // Counts are turned into strings by concatenation, so both resources must take a string
        // argument. Example: 3 rooms and 5 devices fill the formats with "3" and "5".
        helper.setText(R.id.tv_house_detail, String.format(mContext.getString(R.string.tv_place_num), item.getRoomCount() + "") + " | " + String.format(mContext.getString(R.string.tv_device_num), item.getDevCount() + ""));
    }
}
