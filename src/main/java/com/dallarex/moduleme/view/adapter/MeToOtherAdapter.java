/*
 * Binds each device shared with a user: device name, place name, head image, and a click hook on
 * the switch image. What happens on a switch tap is left to whoever sets the adapter's item-child
 * click listener.
 */
package com.dallarex.moduleme.view.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.model.entity.DeviceUnderShareUser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MeToOtherAdapter extends BaseQuickAdapter<DeviceUnderShareUser, BaseViewHolder> {

    public MeToOtherAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceUnderShareUser item) {
        TextView tvDeviceName = (TextView)holder.itemView.findViewById(R.id.tv_device_name);
        tvDeviceName.setText(item.getDevname());
        tvDeviceName.setSelected(true);//获取焦点

        TextView tvScene = (TextView)holder.itemView.findViewById(R.id.tv_scene);
        tvScene.setText(item.getPlaceName());
        tvScene.setSelected(true);//获取焦点

        // Registers image_switch as a child click target, so taps there go to the item-child click
        // listener instead of the row click.
        holder.addOnClickListener(R.id.image_switch);//点击开关事件

        ImageView imageHead = (ImageView)holder.itemView.findViewById(R.id.image_head);
        // Loads the item's image into the head view, with ic_item_switch as the fallback drawable.
        ImageLoader.loadImageWithFallback(item.getImage(), imageHead, R.drawable.ic_item_switch);
    }

}
