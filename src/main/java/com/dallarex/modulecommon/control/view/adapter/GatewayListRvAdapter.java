/*
 * Binds each device record into a list row showing the place name, the device name, a device image
 * and a status dot drawn left of the name. Taps on the switch image are registered with the
 * library's child-click mechanism, so the list's owner handles them rather than this adapter.
 */
package com.dallarex.modulecommon.control.view.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GatewayListRvAdapter extends BaseQuickAdapter<HomeDataBean.CategoryBean.DatalistBean, BaseViewHolder> {

    public GatewayListRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeDataBean.CategoryBean.DatalistBean item) {
        holder.setText(R.id.tv_scene, item.getPlaceName());
        holder.addOnClickListener(R.id.image_switch);
        TextView textView = (TextView) holder.itemView.findViewById(R.id.tv_device_name);
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.image_head);
        textView.setText(item.getDevname());
        // The selected state is what lets a TextView with marquee ellipsizing scroll long names.
        textView.setSelected(true);

        // A null or empty image URL skips the loader and shows the unknown-device icon at once;
        // otherwise the same icon is passed as the loader's fallback.
        if (!TextUtils.isEmpty(item.getImage())) {
            ImageLoader.loadImageWithFallback(item.getImage(), imageView, R.drawable.ic_unknown_device);
        } else {
            imageView.setImageResource(R.drawable.ic_unknown_device);
        }
        Drawable drawable;
        // The filled dot shows when the device is reachable either online or over a Bluetooth LE
        // connection; the plain dot covers every other case.
        if (item.isOnline() || item.isBleConnection()) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_point_press);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_point_normal);
        }
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

}
