/*
 * Binds a selectable icon grid. Each item shows an icon loaded from its base url, a 70_70 xhdpi
 * path and its value, plus a checkbox that mirrors the bean's check flag. Taps on the checkbox are
 * sent to the adapter's item-child-click listener. convert passes each item to fillIcon.
 */
package com.dallarex.moduleplace.view.adapter;

import android.support.annotation.LayoutRes;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.moduleplace.R;
import com.dallarex.moduleplace.model.entity.IconBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SceneIconAdapter extends BaseQuickAdapter<IconBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, IconBean item) {
        fillIcon(helper, item);
    }

    public SceneIconAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * 设置Item 数据
     */
    protected void fillIcon(BaseViewHolder helper, IconBean bean) {
        ImageView ivIcon = helper.itemView.findViewById(R.id.image_scene_icon);
        CheckBox cbIcon = (CheckBox) helper.itemView.findViewById(R.id.check_box);
        // The box is set from the bean on every bind, so reused holders do not carry another
        // item's state. Tapping the box does not update the bean here, so the next bind shows
        // bean.isCheck() again.
        cbIcon.setChecked(bean.isCheck());
        // Checkbox taps reach the item-child-click listener, where the selection can be handled.
        helper.addOnClickListener(R.id.check_box);
        ImageLoader.loadImageWithPlaceholder(bean.getUrl() + "70_70/android/drawable-xhdpi/" + bean.getValue() + ".png",
                ivIcon, R.drawable.ic_bedroom);
    }
}
