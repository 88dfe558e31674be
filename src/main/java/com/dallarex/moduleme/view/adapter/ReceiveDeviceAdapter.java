/*
 * Binds devices received from other users. Each row shows a "shared from" line built from
 * tv_share_from and the sender, the device name, an image with ic_item_socket as fallback, and an
 * optional checkbox. setEditMode stores the flag and rebinds the rows, which either shows the
 * checkboxes with each item's checked state or hides them.
 */
package com.dallarex.moduleme.view.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.model.entity.ReceiveOtherDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReceiveDeviceAdapter extends BaseQuickAdapter<ReceiveOtherDevice.DataBean, BaseViewHolder> {

    private boolean editMode = false;

    public ReceiveDeviceAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    protected void convert(BaseViewHolder holder, ReceiveOtherDevice.DataBean item) {
        String strUser = String.format(mContext.getString(R.string.tv_share_from), item.getUser());
        // Registers the checkbox as a child click target on every bind, so its taps reach the
        // item-child listener whenever it is visible.
        holder.addOnClickListener(R.id.checkBox);

        TextView tvShareUser = (TextView) holder.itemView.findViewById(R.id.tv_share_user);
        tvShareUser.setText(strUser);
        tvShareUser.setSelected(true);//获取焦点

        TextView tvDeviceName = (TextView) holder.itemView.findViewById(R.id.tv_device_name);
        tvDeviceName.setText(item.getDevname());
        tvDeviceName.setSelected(true);//获取焦点

        if (editMode) {
            CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.checkBox);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(item.isChecked());
        } else {
            // Outside edit mode the checked flag of each item is reset as it rebinds, so the next
            // edit session starts with those items unchecked.
            item.setChecked(false);
            holder.itemView.findViewById(R.id.checkBox).setVisibility(View.GONE);
        }

        ImageView headImage = (ImageView) holder.itemView.findViewById(R.id.image_head);
        ImageLoader.loadImageWithFallback(item.getImage(), headImage, R.drawable.ic_item_socket);
    }
}
