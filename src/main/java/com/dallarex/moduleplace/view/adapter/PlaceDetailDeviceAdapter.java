/*
 * Shows devices with a checkbox that reflects bean.isCheck(). A checked device shows the "already
 * added" string in place of its place name. convert passes each item to fillDevice. When
 * hideCheckBox is true, the checkbox is removed and the row stops responding to clicks.
 */
package com.dallarex.moduleplace.view.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dallarex.modulecommon.common.model.entity.PlaceDeviceBean;
import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.moduleplace.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PlaceDetailDeviceAdapter extends BaseQuickAdapter<PlaceDeviceBean, BaseViewHolder> {
    /**
     * 是否隐藏checkbox
     */
    private boolean hideCheckBox;

    @Override
    protected void convert(BaseViewHolder helper, PlaceDeviceBean item) {
        fillDevice(helper, item);
    }

    public PlaceDetailDeviceAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * 设置Item 数据
     */
    protected void fillDevice(BaseViewHolder helper, PlaceDeviceBean bean) {
        // Each bind hides the switch and shows the checkbox, so this list is in selection mode
        // rather than control mode.
        helper.setVisible(R.id.iv_switch, false);
        helper.setVisible(R.id.checkBox, true);

        String placeName = bean.getName();
        // A checked bean shows tv_has_add; an unchecked one keeps its own place name.
        if (bean.isCheck()) {
            //当前空间有这个设备
            placeName = mContext.getString(R.string.tv_has_add);
        }

        helper.setText(R.id.tv_device_name, bean.getDevname());
        helper.setText(R.id.tv_place, placeName);
        helper.setChecked(R.id.checkBox, bean.isCheck());

        ImageView ivDeviceIcon = helper.itemView.findViewById(R.id.iv_device);
        // ic_switch is shown when the image cannot be loaded.
        ImageLoader.loadImageWithFallback(bean.getImage(), ivDeviceIcon, R.drawable.ic_switch);
        CheckBox checkBox = helper.itemView.findViewById(R.id.checkBox);

        if (hideCheckBox) {
            checkBox.setVisibility(View.GONE);
            helper.itemView.setClickable(false);
        }
    }
}
