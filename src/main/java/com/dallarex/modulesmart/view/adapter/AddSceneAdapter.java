/*
 * Shows scene items in a quick adapter. The last row is always an add-custom entry with a fixed
 * label and add icon, and every other row shows its scene name with one fixed icon.
 */
package com.dallarex.modulesmart.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dallarex.modulecommon.entity.SceneData;
import com.dallarex.modulesmart.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AddSceneAdapter extends BaseQuickAdapter<SceneData, BaseViewHolder> {

    /**
     * The constructor is protected, so only subclasses or classes in this package can create the
     * adapter; it passes layout id 0 to the base.
     */
    protected AddSceneAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneData item) {
        convertScene(helper, item);
    }

    /**
     * convert add or custom scene
     *
     * @param helper baseHolder
     * @param data sceneData
     */
    protected void convertScene(BaseViewHolder helper, SceneData data) {
        // The last data position is treated as the add entry whatever its SceneData holds, so with
        // 3 items, position 2 shows the custom label.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.setText(R.id.tv_scene_name, R.string.tv_custom);
            ((ImageView) helper.itemView.findViewById(R.id.image_icon)).setImageResource(R.drawable.ic_add_scene);
        } else {
            TextView textView = (TextView) helper.itemView.findViewById(R.id.tv_scene_name);
            textView.setText(data.getSceneName());
            textView.setSelected(true);
            ((ImageView) helper.itemView.findViewById(R.id.image_icon)).setImageResource(R.drawable.ic_bedroom);
        }
    }
}
