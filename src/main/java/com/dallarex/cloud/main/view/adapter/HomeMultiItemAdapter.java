/*
 * Drives the home screen's list of mixed sections, mapping item types 17 to 20 to the
 * weather/voice, scene, device-grid and empty-device layouts. Each device section builds a fresh
 * HomeDeviceListAdapter. Its item clicks, long clicks and switch toggles are relayed to the
 * listeners set here, together with the section's CategoryBean. The scene section splits scenes
 * into pages of at most four ScenePageViews in a ViewPager. This adapter acts as the pager's
 * page-change listener, keeping the dot row and the page click binding in step. Pager, pages, dots
 * and device adapter are single fields, so they refer to the section of each type that was bound
 * last.
 */
package com.dallarex.cloud.main.view.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallarex.cloud.R;
import com.dallarex.cloud.main.model.entity.HomeMultiItem;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.model.entity.TianQiBean;
import com.dallarex.modulecommon.utils.entity.SceneBean;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.view.ScenePageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.clj.fastble.BleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页多类型item适配器（天气语音类型item、常用场景类型item、自定义设备类型item等）
 */

public class HomeMultiItemAdapter extends BaseMultiItemQuickAdapter<HomeMultiItem, BaseViewHolder> implements ViewPager.OnPageChangeListener {

    /**
     * The nested callbacks call these listeners without null checks, so each must be set before
     * the user can click or toggle.
     */
    private OnCategoryItemClickListener categoryClickListener;

    private OnCategoryItemLongClickListener categoryLongClickListener;

    private OnDeviceSwitchListener deviceSwitchListener;

    private OnSceneClickListener sceneClickListener;

    /**
     * Gets the device position together with the whole section, so the receiver finds the device
     * in item.getDatalist().
     */
    public interface OnCategoryItemClickListener {
        void onItemClick2(BaseQuickAdapter adapter, View view, HomeDataBean.CategoryBean item, int position);
    }

    public interface OnCategoryItemLongClickListener {
        void onItemLongClick2(BaseQuickAdapter adapter, View view, HomeDataBean.CategoryBean item, int position);
    }

    /**
     * Gets the device bean already looked up by position in the section's list.
     */
    public interface OnDeviceSwitchListener {
        void onDeviceSwitch(HomeDataBean.CategoryBean.DatalistBean item, boolean isSwitchOpen, int position);
    }

    public interface OnSceneClickListener {
        void onSceneClick(SceneBean sceneBean, int position);
    }

    public void setOnCategoryItemClickListener(final OnCategoryItemClickListener listener) {
        this.categoryClickListener = listener;
    }

    public void setOnCategoryItemLongClickListener(final OnCategoryItemLongClickListener listener) {
        this.categoryLongClickListener = listener;
    }

    public void setOnDeviceSwitchListener(final OnDeviceSwitchListener listener) {
        this.deviceSwitchListener = listener;
    }

    public void setOnSceneClickListener(final OnSceneClickListener listener) {
        this.sceneClickListener = listener;
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Replaced on each bind of a device section.
     */
    private HomeDeviceListAdapter deviceAdapter;
    private ViewPager scenePager;
    /**
     * Cleared and refilled on each scene bind; the same list instance is handed to every
     * ScenePagerAdapter built from it.
     */
    private ArrayList<ScenePageView> scenePages;
    private ScenePagerAdapter scenePagerAdapter;
    private LinearLayout dotContainer;

    /**
     * The dot currently drawn as pressed; addPageDots sets it and onPageSelected moves it.
     */
    private ImageView currentDot;
    private int currentPage;

    /**
     * Passed to every HomeDeviceListAdapter as its token.
     */
    private final String cacheKey;

    /**
     * 创建列表类型items适配器
     */
    public HomeMultiItemAdapter(List<HomeMultiItem> data, String cacheKey) {
        super(data);
        this.cacheKey = cacheKey;
        // The base adapter picks the layout by each HomeMultiItem's item type, so these ids must
        // match the values the items report.
        addItemType(17, R.layout.item_weather_voice_control);
        addItemType(18, R.layout.item_usual_scene);
        addItemType(19, R.layout.item_device_list);
        addItemType(20, R.layout.item_device_list_empty);
        scenePages = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItem item) {
        convertItem(helper, item);
    }

    /**
     * 填充数据,同时增加各项点击事件处理
     *
     * @param helper viewholder
     * @param item   item
     */
    protected void convertItem(BaseViewHolder helper, HomeMultiItem item) {
        // img_remove is registered as a child-click target for every section type, before the type
        // switch.
        helper.addOnClickListener(R.id.img_remove);
        switch (helper.getItemViewType()) {
            case 17:
                // For type 17 the item's object must be a TianQiBean.
                TianQiBean tianQiBean = (TianQiBean) item.getObject();
                if (tianQiBean != null) {
                    try {
                        // A temperature of exactly 0 or empty air-quality text shows as "- -", and
                        // an empty city falls back to the current-place string. A null getTianqi()
                        // throws inside the try and leaves the previous texts in place.
                        helper.setText(R.id.tv_tem,
                                tianQiBean.getTianqi().getWendu() == 0 ? "- -" : tianQiBean.getTianqi().getWendu() + "°");
                        helper.setText(R.id.tv_quality,
                                TextUtils.isEmpty(tianQiBean.getTianqi().getAqi_level()) ? "- -" : tianQiBean.getTianqi().getAqi_level());
                        helper.setText(R.id.tv_location,
                                TextUtils.isEmpty(tianQiBean.getTianqi().getCity_info()) ?
                                        mContext.getString(R.string.tv_current_place) : tianQiBean.getTianqi().getCity_info());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The voice icon is clickable even without weather data.
                helper.addOnClickListener(R.id.iv_voice);
                break;

            case 18:
                final HomeDataBean.CategoryBean dataBean = (HomeDataBean.CategoryBean) item.getObject();
                helper.setText(R.id.tv_usual_scene, dataBean.getName());
                scenePager = helper.itemView.findViewById(R.id.viewpager_scene);
                dotContainer = helper.itemView.findViewById(R.id.ll_dot_container);
                // Clearing first keeps a rebind from appending duplicate pages to the shared list.
                scenePages.clear();
                if (null != dataBean.getDatalist() && dataBean.getDatalist().size() > 0) {
                    List<SceneBean> scenes = new ArrayList<>();
                    LogUtils.debug("HomeMultiItemAdapter", "场景数: " + dataBean.getDatalist().size());
                    for (int i = 0; i < dataBean.getDatalist().size(); i++) {
                        SceneBean scene = new SceneBean(dataBean.getDatalist().get(i).getName(),
                                dataBean.getDatalist().get(i).getIcon(),
                                dataBean.getDatalist().get(i).getId());
                        scenes.add(scene);
                        // Scenes go four to a page, and a page is closed after every fourth scene
                        // (i = 3, 7, ...). When the count is not a multiple of four, the last
                        // partial page is closed at the final index. Example: 6 scenes close a
                        // page of four at i=3 and a page of two at i=5. A single scene closes one
                        // page at i=0.
                        if (dataBean.getDatalist().size() % 4 == 0) {  // 是4的整倍数
                            if (i != 0 && (i + 1) % 4 == 0) {
                                LogUtils.debug("HomeMultiItemAdapter", "是4的整倍数: i=============" + i);
                                ScenePageView pageView = new ScenePageView(mContext);
                                pageView.setData(scenes);
                                scenePages.add(pageView);
                                scenes = new ArrayList<>(); // 换页后累加场景数据需要new 局部对象
                            }
                        } else {                               // 不是4的整倍数
                            if (i != 0 && (i + 1) % 4 == 0) {  // 此处不是最后一条场景数据
                                LogUtils.debug("HomeMultiItemAdapter", "setUsualSceneData: i=============" + i);
                                ScenePageView pageView = new ScenePageView(mContext);
                                pageView.setData(scenes);
                                scenePages.add(pageView);
                                scenes = new ArrayList<>(); // 换页后累加场景数据需要new 局部对象
                            } else if (i == dataBean.getDatalist().size() - 1) { // 此处是最后一条场景数据
                                LogUtils.debug("HomeMultiItemAdapter", "setUsualSceneData: 最后一条i=============" + i);
                                ScenePageView pageView = new ScenePageView(mContext);
                                pageView.setData(scenes);
                                scenePages.add(pageView);
                            }
                        }
                    }
                }
                // A new pager adapter is built on every bind. With no scenes there are zero pages,
                // the dots are hidden, and the page lookup in bindSceneClickListener throws and is
                // caught.
                scenePagerAdapter = new ScenePagerAdapter(mContext, scenePages);
                scenePager.setAdapter(scenePagerAdapter);
                addPageDots(scenePages);
                // Removing before adding keeps repeated binds from registering this adapter twice
                // on the same pager.
                scenePager.removeOnPageChangeListener(this);
                scenePager.addOnPageChangeListener(this);
                // bindSceneClickListener uses the current item, so the pager must be reset before
                // it runs.
                scenePager.setCurrentItem(0);
                bindSceneClickListener();
                break;

            case 19:
                helper.setText(R.id.tv_device_list_title, item.getTitle());
                final HomeDataBean.CategoryBean categoryBean = (HomeDataBean.CategoryBean) item.getObject();
                RecyclerView rv_device_list = helper.itemView.findViewById(R.id.rv_device_list);
                // Three devices per row.
                rv_device_list.setLayoutManager(new GridLayoutManager(mContext, 3));
                rv_device_list.setItemAnimator(new DefaultItemAnimator());
                // Requires a non-null datalist. Each bean gets its BLE connection state from
                // BleManager by mac, which HomeDeviceListAdapter reads for offline cells.
                for (final HomeDataBean.CategoryBean.DatalistBean datalistBean : categoryBean.getDatalist()) {
                    datalistBean.setBleConnection(BleManager.getInstance().isConnected(datalistBean.getMac()));
                }
                // The child adapter shares the section's list, so the positions it reports index
                // categoryBean.getDatalist() directly.
                deviceAdapter = new HomeDeviceListAdapter(R.layout.view_home_device, categoryBean.getDatalist(), cacheKey);
                //设置适配器
                rv_device_list.setAdapter(deviceAdapter);
                deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        categoryClickListener.onItemClick2(adapter, view, categoryBean, position);
                    }
                });

                deviceAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        categoryLongClickListener.onItemLongClick2(adapter, view, categoryBean, position);
                        // Returning true consumes the long click.
                        return true;
                    }
                });

                // 设备列表开关状态切换监听
                deviceAdapter.setOnSwitchListener(new HomeDeviceListAdapter.OnSwitchCheckedListener() {
                    @Override
                    public void onSwitchChanged(boolean isOn, int position) {
                        // The position comes from the child adapter's holder, so it indexes the
                        // list the child displays.
                        final HomeDataBean.CategoryBean.DatalistBean device = categoryBean.getDatalist().get(position);
                        deviceSwitchListener.onDeviceSwitch(device, isOn, position);
                    }
                });
                break;
            case 20:
                // The empty section only exposes its add-device button as a child click.
                helper.addOnClickListener(R.id.tv_add_device);
                break;
        }
    }

    /**
     * 绑定场景类型item视图点击事件
     */
    private void bindSceneClickListener() {
        // Only the page now showing gets a click listener; onPageSelected calls this again after
        // each page change. Any failure is printed and ignored.
        try {
            final ScenePageView pageView = scenePagerAdapter.getPages().get(scenePager.getCurrentItem());
            pageView.setOnItemClickListener(new ScenePageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position is an index into this page's own data, not into the whole scene
                    // list, and the listener receives that page-local index.
                    final SceneBean sceneBean = pageView.getData().get(position);
                    sceneClickListener.onSceneClick(sceneBean, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //圆点
        currentDot.setImageResource(R.drawable.ic_banner_normal);
        currentDot = null;
        // Dots are added in page order, so the child at the selected position is that page's dot.
        currentDot = (ImageView) dotContainer.getChildAt(position);
        currentDot.setImageResource(R.drawable.ic_banner_press);
        // Rebinds scene clicks for the newly shown page.
        bindSceneClickListener();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 添加圆点
     */
    private void addPageDots(ArrayList<ScenePageView> Pages) {
        // 先删除所有圆点
        dotContainer.removeAllViews();
        // With one page the row is hidden, but a dot is still created, so the child count always
        // equals the page count.
        if (Pages.size() <= 1) {
            dotContainer.setVisibility(View.INVISIBLE);
        } else {
            dotContainer.setVisibility(View.VISIBLE);
        }
        // new出所有圆点并添加到容器中
        for (int i = 0; i < Pages.size(); i++) {
            ImageView dot = new ImageView(mContext);
            // The x16 dimension, in pixels, becomes the left margin of every dot, including the
            // first.
            int margin = (int) mContext.getResources().getDimension(R.dimen.x16);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // The dot at currentPage starts pressed and is remembered, so onPageSelected can reset
            // it later.
            if (i == currentPage) {     // 判断是否为当前页
                dot.setImageResource(R.drawable.ic_banner_press);
                currentDot = dot;
            } else {
                dot.setImageResource(R.drawable.ic_banner_normal);
            }

            params.leftMargin = margin;//左边距

            dotContainer.addView(dot, params);//添加至容器中
        }
    }
}
