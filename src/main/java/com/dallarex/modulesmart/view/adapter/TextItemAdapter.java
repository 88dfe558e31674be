/*
 * Shows a list of plain strings, one per row, as the label of the row's setting-item view. convert
 * hands each string to bindText unchanged, so a null string is passed straight to setLabelContent.
 */
package com.dallarex.modulesmart.view.adapter;

import android.support.annotation.LayoutRes;

import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulesmart.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * description 文字条目适配器
 */

public class TextItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TextItemAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    protected void bindText(BaseViewHolder holder, String text) {
        ItemSettingView tvSmartSceneItem = holder.itemView.findViewById(R.id.item_view);
        tvSmartSceneItem.setLabelContent(text);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindText(helper, item);
    }
}
