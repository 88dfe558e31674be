/*
 * Binds device records into a selection row with name, place, image and a checkbox that mirrors
 * the record's check flag.
 */
package com.dallarex.modulecommon.control.view.adapter;

import android.support.annotation.LayoutRes;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NewAgentBleDeviceAdapter extends BaseQuickAdapter<HomeDataBean.CategoryBean.DatalistBean, BaseViewHolder> {

    public NewAgentBleDeviceAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeDataBean.CategoryBean.DatalistBean item) {
        TextView textView = (TextView) holder.itemView.findViewById(R.id.tv_device_name);
        textView.setSelected(true);
        textView.setText(item.getDevname());

        TextView sceneTV = (TextView) holder.itemView.findViewById(R.id.tv_scene);
        sceneTV.setSelected(true);
        sceneTV.setText(item.getPlaceName());

        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.image_head);
        // Unlike the gateway list, the URL is handed to the loader even when empty, with the
        // switch icon as the fallback image.
        ImageLoader.loadImageWithFallback(item.getImage(), imageView, R.drawable.ic_item_switch);
        CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.checkBox);
        checkBox.setChecked(item.isCheck());
        // Disabled so taps cannot toggle it; its state only follows item.isCheck(), so selection
        // changes must be made on the record and the row rebound.
        checkBox.setEnabled(false);

    }
}
