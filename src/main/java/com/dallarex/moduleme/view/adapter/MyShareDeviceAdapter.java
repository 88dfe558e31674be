/*
 * Binds the devices the user has shared, each with its name, share count, image and a checkbox. An
 * edit-mode flag, toggled through setEditMode, swaps the trailing arrow for a checkbox that
 * reflects each item's checked flag. Changing the flag rebinds the rows so the change shows at
 * once.
 */
package com.dallarex.moduleme.view.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.model.entity.MyShareDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyShareDeviceAdapter extends BaseQuickAdapter<MyShareDevice.DataBean, BaseViewHolder> {

    private boolean editMode = false;

    public MyShareDeviceAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // notifyDataSetChanged rebinds the visible rows. This applies the new mode and, when edit
        // mode is turned off, resets their checked flags.
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    protected void convert(BaseViewHolder holder, MyShareDevice.DataBean item) {
        holder.setText(R.id.tv_device_name, item.getDevname());
        // Example: a count of 3 formats tv_share_count with 3, and a count of 0 replaces that text
        // with tv_no_share.
        String strCount = String.format(mContext.getString(R.string.tv_share_count), item.getCount());
        if (item.getCount() == 0) {
            strCount = mContext.getString(R.string.tv_no_share);
        }
        holder.setText(R.id.tv_count, strCount)
                .addOnClickListener(R.id.checkBox);

        if (editMode) {
            CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.checkBox);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(item.isChecked());//是否选中
            holder.itemView.findViewById(R.id.image_arrow).setVisibility(View.GONE);//隐藏右箭头
        } else {
            // Outside edit mode the bound item's checked flag is reset, so selections do not
            // survive leaving edit mode. Items that have not been rebound since then keep their
            // flag.
            item.setChecked(false);
            holder.itemView.findViewById(R.id.checkBox).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.image_arrow).setVisibility(View.VISIBLE);
        }

        ImageView ivIcon = (ImageView) holder.itemView.findViewById(R.id.image_head);
        ImageLoader.loadImageWithFallback(item.getImage(), ivIcon, R.drawable.ic_item_switch);
    }
}
