/*
 * Fills each row's setting-item view with the name of one scene task. The list library calls
 * convert per row, and convert delegates to the protected bindTask, so a subclass can change the
 * binding by overriding bindTask.
 */
package com.dallarex.modulesmart.view.adapter;

import android.support.annotation.LayoutRes;

import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.model.entity.smart.SceneTaskBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * description 设置页面文字
 */

public class SmartSceneTvAdapter extends BaseQuickAdapter<SceneTaskBean, BaseViewHolder> {
    public SmartSceneTvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    protected void bindTask(BaseViewHolder holder, SceneTaskBean bean) {
        ItemSettingView tvSmartSceneItem = holder.itemView.findViewById(R.id.item_view);
        tvSmartSceneItem.setLabelContent(bean.getName());
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneTaskBean item) {
        bindTask(helper, item);
    }
}
