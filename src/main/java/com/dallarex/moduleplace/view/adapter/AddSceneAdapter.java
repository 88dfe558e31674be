/*
 * Shows IconBean scenes as a name plus an icon. The icon is loaded from a URL built from the
 * bean's base url, a fixed 70_70 xhdpi path and its value, and an item whose value is
 * "user-defined" is hidden. convert passes each item to fillScene.
 */
package com.dallarex.moduleplace.view.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.moduleplace.R;
import com.dallarex.moduleplace.model.entity.IconBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AddSceneAdapter extends BaseQuickAdapter<IconBean, BaseViewHolder> {


    /**
     * An item whose getValue equals this marker is bound but made GONE.
     */
    private final String userDefinedTag = "user-defined";

    @Override
    protected void convert(BaseViewHolder helper, IconBean item) {
        fillScene(helper, item);
    }

    public AddSceneAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * 设置Item 数据
     */
    protected void fillScene(BaseViewHolder helper, IconBean bean) {
        TextView tvSceneName = helper.itemView.findViewById(R.id.tv_scene_name);
        tvSceneName.setText(bean.getName());
        ImageView sceneIcon = helper.itemView.findViewById(R.id.image_icon);

        // For a base url U and value "bed", the icon is loaded from U +
        // "70_70/android/drawable-xhdpi/bed.png". ic_bedroom is shown while loading.
        ImageLoader.loadImageWithPlaceholder(bean.getUrl() + "70_70/android/drawable-xhdpi/" + bean.getValue() + ".png", sceneIcon, R.drawable.ic_bedroom);
        // Visibility is set in both branches because view holders are reused, so an item could
        // otherwise stay hidden from an earlier "user-defined" bind.
        if (userDefinedTag.equals(bean.getValue())) {
            helper.itemView.setVisibility(View.GONE);
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }
    }
}
