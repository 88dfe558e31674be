/*
 * Shows server entries as checkboxes that reflect each entry's check flag. The label is the
 * Chinese or English server name, chosen once for the whole adapter by the constructor flag. The
 * tv_server_recommend text is appended when isdefault is 1.
 */
package com.dallarex.moduleme.view.adapter;

import android.support.annotation.LayoutRes;
import android.widget.CheckBox;

import com.dallarex.modulecommon.entity.ServerAddress;
import com.dallarex.moduleme.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * <p>
 * 服务器列表adapter
 */
public class ServerAdapter extends BaseQuickAdapter<ServerAddress, BaseViewHolder> {

    private boolean useChineseName = false;//是否显示中文服务器名

    public ServerAdapter(@LayoutRes int layoutResId, boolean useChineseName) {
        super(layoutResId);
        this.useChineseName = useChineseName;
    }

    @Override
    protected void convert(BaseViewHolder holder, ServerAddress item) {
        CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.checkBox);

        checkBox.setChecked(item.isCheck());
        // Example: with useChineseName false and isdefault 1, the label is getServerNameEn()
        // followed by the recommend string. Any other isdefault value shows the bare name.
        if (item.getIsdefault() == 1) {
            if (useChineseName) {
                checkBox.setText(item.getServerName() + mContext.getString(R.string.tv_server_recommend));
            } else {
                checkBox.setText(item.getServerNameEn() + mContext.getString(R.string.tv_server_recommend));
            }
        } else {
            if (useChineseName) {
                checkBox.setText(item.getServerName());
            } else {
                checkBox.setText(item.getServerNameEn());
            }
        }
    }
}
