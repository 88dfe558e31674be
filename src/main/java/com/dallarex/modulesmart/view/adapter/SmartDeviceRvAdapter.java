/*
 * Binds each device entry of a list to a row by filling in the device name and scene name and
 * loading a head image from the entry's image address, with a built-in switch icon as fallback.
 * The list library calls convert for each row, and convert passes the work to bindDevice.
 */
package com.dallarex.modulesmart.view.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.model.entity.NewSmartDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * description 设备列表
 */

public class SmartDeviceRvAdapter extends BaseQuickAdapter<NewSmartDevice.UdListBean, BaseViewHolder> {
    public SmartDeviceRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    protected void bindDevice(BaseViewHolder holder, NewSmartDevice.UdListBean bean) {
        // An empty or null place name is replaced by the default scene text. The replacement is
        // written back into the entry itself, so anything that reads the bean later sees the
        // default text too.
        if (TextUtils.isEmpty(bean.getPlaceName())) {
            bean.setPlaceName(mContext.getString(R.string.tv_default_scene));
        }
        holder.setText(R.id.tv_device_name, bean.getDevname())
                .setText(R.id.tv_scene_name, bean.getPlaceName());
        ImageView headImage = holder.itemView.findViewById(R.id.image_head);
        ImageLoader.loadImageWithFallback(bean.getImage(), headImage, R.drawable.ic_item_switch);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewSmartDevice.UdListBean item) {
        bindDevice(helper, item);
    }
}
