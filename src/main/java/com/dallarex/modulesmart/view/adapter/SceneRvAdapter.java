/*
 * Binds smart scene beans to rows with the scene name, an icon loaded from the bean's URL with a
 * default placeholder, and an execute button.
 */
package com.dallarex.modulesmart.view.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.model.entity.smart.SmartSceneBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SceneRvAdapter extends BaseQuickAdapter<SmartSceneBean, BaseViewHolder> {

    public SceneRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmartSceneBean item) {
        convertScene(helper, item);
    }

    protected void convertScene(BaseViewHolder helper, SmartSceneBean item) {
        helper.setText(R.id.tv_mode_name, item.getScName());
        ImageView iconView = (ImageView) helper.itemView.findViewById(R.id.iv_scene);
        ImageLoader.loadImageWithPlaceholder(item.getScIcon(), iconView, R.drawable.ic_smart_scene);
        // Execute button clicks are reported through the adapter's child click listener together
        // with the row's position.
        helper.addOnClickListener(R.id.btn_execute);
    }
}
