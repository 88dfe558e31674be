/*
 * Serves a prebuilt list of ScenePageView objects to a ViewPager. Each page view is added to the
 * container when instantiated, removed when destroyed, and is itself the key object the pager
 * tracks. The list is kept by reference, not copied, so changes made by its owner show up the next
 * time the pager reads the count.
 */
package com.dallarex.cloud.main.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dallarex.modulecommon.view.ScenePageView;

import java.util.ArrayList;

/**
 * 场景类型item（页面）适配器
 */

public class ScenePagerAdapter extends PagerAdapter {

    Context context;
    //page页面
    ArrayList<ScenePageView> pages;

    public ScenePagerAdapter(Context context, ArrayList<ScenePageView> pages) {
        this.context = context;
        this.pages = pages;
    }

    /**
     * page将要显示的位置
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateScenePage(container, position);
    }

    /**
     * 页面个数
     *
     * @return page个数
     */
    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * 判断ScenePageView是否从相应位置生成
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    /**
     * page将要显示的位置
     *
     * @param container viewPager
     * @param position  位置
     * @return page视图
     */
    public ScenePageView instantiateScenePage(ViewGroup container, int position) {
        ScenePageView pageView = pages.get(position);
        // Pages are reused objects, so each must be detached by destroyItem before it can be added
        // again; ViewGroup.addView throws if the view already has a parent.
        container.addView(pageView);
        return pageView;
    }

    /**
     * 删除page
     *
     * @param container page视图容器
     * @param position  删除位置
     * @param object    page视图源数据
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ScenePageView) object);
    }

    public ArrayList<ScenePageView> getPages() {
        return pages;
    }
}
