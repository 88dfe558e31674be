/*
 * Shows up to four scenes in a fixed set of slots, each slot a clickable layout holding an image
 * and a name. setData fills the slots in list order and hides the unused ones. onClick turns a
 * tapped slot into its position, 0 to 3, and passes it to the listener set by
 * setOnItemClickListener. That position indexes the list last given to setData, which getData
 * returns, so a listener can look the scene up there. The slot views are found once at
 * construction and reused by every setData call.
 */
package com.dallarex.modulecommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.entity.SceneBean;
import com.dallarex.modulecommon.utils.load.ImageLoader;

import java.util.List;

/**
 * 可定义扩展 显示场景 的页面
 */

public class ScenePageView extends LinearLayout implements View.OnClickListener {

    /**
     * Slot n in each of these three groups is the view found by the ids ending in n (tv, iv, ll),
     * so all three must be kept in step if slots are added.
     */
    private ImageView scene1Image, scene2Image, scene3Image, scene4Image;
    private TextView scene1Name, scene2Name, scene3Name, scene4Name;
    private LinearLayout scene1Layout, scene2Layout, scene3Layout, scene4Layout;

    private List<SceneBean> data;
    private OnItemClickListener itemClickListener;

    /**
     * Every constructor inflates the layout and finds the slot views.
     */
    public ScenePageView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        //初始化布局
        View inflate = View.inflate(context, R.layout.view_home_viewpager, this);
        inflate.setBackgroundResource(R.drawable.selector_middle_setting);
        //初始化控件
        scene1Name = inflate.findViewById(R.id.tv1);
        scene2Name = inflate.findViewById(R.id.tv2);
        scene3Name = inflate.findViewById(R.id.tv3);
        scene4Name = inflate.findViewById(R.id.tv4);
        scene1Image = inflate.findViewById(R.id.iv1);
        scene2Image = inflate.findViewById(R.id.iv2);
        scene3Image = inflate.findViewById(R.id.iv3);
        scene4Image = inflate.findViewById(R.id.iv4);
        scene1Layout = inflate.findViewById(R.id.ll1);
        scene2Layout = inflate.findViewById(R.id.ll2);
        scene3Layout = inflate.findViewById(R.id.ll3);
        scene4Layout = inflate.findViewById(R.id.ll4);
        //给控件绑定监听
        scene1Layout.setOnClickListener(this);
        scene2Layout.setOnClickListener(this);
        scene3Layout.setOnClickListener(this);
        scene4Layout.setOnClickListener(this);
    }

    /**
     * Inflates the layout and finds the slot views, as when declared in an XML layout.
     */
    public ScenePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Used when a default style attribute is given; it runs the same init, so the slot views exist
     * before setData is called.
     */
    public ScenePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置数据源
     *
     * @param dataList
     */
    public void setData(List<SceneBean> dataList) {
        // The list is kept by reference, so later changes to it change what getData returns and
        // what a click position refers to.
        this.data = dataList;

        // All slots are hidden first, so a list shorter than the previous one does not leave old
        // scenes showing. INVISIBLE keeps their space, so the layout does not shift.
        scene1Layout.setVisibility(INVISIBLE);
        scene2Layout.setVisibility(INVISIBLE);
        scene3Layout.setVisibility(INVISIBLE);
        scene4Layout.setVisibility(INVISIBLE);
        // dataList must not be null. Items past the fourth have no case in the switch and are
        // skipped; for example, a six-item list shows items 0 to 3.
        for (int i = 0; i < dataList.size(); i++) {
            switch (i) {
                case 0:
                    scene1Layout.setVisibility(VISIBLE);
                    scene1Name.setText(dataList.get(i).getName());
                    ImageLoader.loadImage(dataList.get(i).getImgUrl(), scene1Image);
                    break;
                case 1:
                    scene2Layout.setVisibility(VISIBLE);
                    scene2Name.setText(dataList.get(i).getName());
                    ImageLoader.loadImage(dataList.get(i).getImgUrl(), scene2Image);
                    break;
                case 2:
                    scene3Layout.setVisibility(VISIBLE);
                    scene3Name.setText(dataList.get(i).getName());
                    ImageLoader.loadImage(dataList.get(i).getImgUrl(), scene3Image);
                    break;
                case 3:
                    scene4Layout.setVisibility(VISIBLE);
                    scene4Name.setText(dataList.get(i).getName());
                    ImageLoader.loadImage(dataList.get(i).getImgUrl(), scene4Image);
                    break;
            }
        }
    }

    public List<SceneBean> getData() {
        return data;
    }

    @Override
    public void onClick(View view) {
        LogUtils.log("ScenePageView", "onClick: -------------------");
        int id = view.getId();
        // Ids map to positions 0 to 3 in slot order. If no listener is set, a click is only
        // logged.
        if (id == R.id.ll1) {
            LogUtils.log("ScenePageView", "onClick: 场景1点击");
            if (itemClickListener != null)
                itemClickListener.onItemClick(view, 0);
        } else if (id == R.id.ll2) {
            LogUtils.log("ScenePageView", "onClick: 场景2点击");
            if (itemClickListener != null)
                itemClickListener.onItemClick(view, 1);
        } else if (id == R.id.ll3) {
            LogUtils.log("ScenePageView", "onClick: 场景3点击");
            if (itemClickListener != null)
                itemClickListener.onItemClick(view, 2);
        } else if (id == R.id.ll4) {
            LogUtils.log("ScenePageView", "onClick: 场景4点击");
            if (itemClickListener != null)
                itemClickListener.onItemClick(view, 3);
        }
    }

    /**
     * 定义场景项的点击接口
     */
    public interface OnItemClickListener {
        /**
         * pos is the slot index, which is also the index in the list passed to setData; view is
         * the slot layout that was clicked.
         */
        void onItemClick(View view, int pos);
    }

    /**
     * 定义场景项的点击监听方法，供外部调用
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

}
