/*
 * Shows one scene icon per row, loading the image from the entry's value with the default scene
 * drawable as a placeholder. The list library calls convert for each row, and convert passes the
 * work to bindIcon.
 */
package com.dallarex.modulesmart.view.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.model.entity.SmartSceneIcon;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * description 情景图标适配器
 */

public class SmartSceneIconAdapter extends BaseQuickAdapter<SmartSceneIcon.IconBean, BaseViewHolder> {
    public SmartSceneIconAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    protected void bindIcon(BaseViewHolder holder, SmartSceneIcon.IconBean bean) {
        ImageView iconImage = holder.itemView.findViewById(R.id.image_scene_icon);
        // Only the image view is set here; the row has no text binding.
        ImageLoader.loadImageWithPlaceholder(bean.getValue(), iconImage, R.drawable.ic_smart_scene);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmartSceneIcon.IconBean item) {
        bindIcon(helper, item);
    }
}
