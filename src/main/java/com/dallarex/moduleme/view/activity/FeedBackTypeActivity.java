/*
 * Lists the devices a user can send feedback about, grouped under section headers, and opens
 * FeedBackActivity for the one tapped. onCreate builds the RecyclerView and adapter first, then
 * asks FeedBackTypePresenter for the devices of the saved user's house. The presenter answers
 * through showFeedbackDevices, which turns the devices into header and item sections and always
 * adds a final "other" entry. Tapping a section that carries a device starts FeedBackActivity and
 * closes this page.
 */
package com.dallarex.moduleme.view.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.utils.LocaleUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.model.entity.FeedBackDeviceBean;
import com.dallarex.moduleme.model.entity.FeedBackTypeSection;
import com.dallarex.moduleme.presenter.FeedBackTypePresenter;
import com.dallarex.moduleme.contract.FeedBackDeviceContract;
import com.dallarex.moduleme.view.adapter.FeedBackTypeSectionAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备类型页
 */
public class FeedBackTypeActivity extends RxBaseActivity implements FeedBackDeviceContract.FeedBackDeviceContractView {
    /**
     * 页面标题
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * 右侧图标
     */
    @BindView(R.id.img_right)
    ImageView mImgRight;
    /**
     * 确定
     */
    @BindView(com.dallarex.cloud.R.id.tv_select_server)
    TextView mTvOk;
    /**
     * 头部布局
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * RecyclerView
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * 页面根布局
     */
    @BindView(R.id.activity_feed_back_type)
    LinearLayout mActivityFeedBackType;
    /**
     * 页面适配器
     */
    private FeedBackTypeSectionAdapter adapter;
    /**
     * 头部与设备列表
     */
    private List<FeedBackTypeSection> sections = new ArrayList<>();

    /**
     * Delegates to newPresenter; loadDevices casts the inherited presenter field to
     * FeedBackTypePresenter.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before loadDevices, because showFeedbackDevices writes into the
        // adapter that initView creates.
        initView();
        loadDevices();
    }

    protected FeedBackTypePresenter newPresenter() {
        return new FeedBackTypePresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back_type;
    }

    /**
     * 初始化
     */
    private void initView() {
        //初始化头部布局
        initToolbar(mToolbar, mTvTitle, getString(R.string.tv_feedback_type));
        //设置LinearLayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置item增加/移除动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //获取DividerItemDecoration
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        //设置分割线drawable
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.view_line));
        //添加分割线
        mRecyclerView.addItemDecoration(itemDecoration);
        //初始化FeedBackTypeSectionAdapter
        adapter = new FeedBackTypeSectionAdapter(R.layout.item_feedback_type, R.layout.item_add_device_list_title, null);
        // The adapter starts with null data; showFeedbackDevices fills it through setNewData.
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data, which is the sections list. t holds the
                // device of an item section, and any section without a device fails the null check
                // below and is ignored.
                FeedBackDeviceBean deviceBean = FeedBackTypeActivity.this.adapter.getData().get(position).t;
                if (deviceBean != null) {
                    //跳转
                    FeedBackActivity.start(FeedBackTypeActivity.this, deviceBean);
                    // finish removes this page, so pressing back on the feedback page does not
                    // return here.
                    finish();
                }
            }
        });
    }

    /**
     * 加载设备反馈类型数据
     */
    private void loadDevices() {
        // Login data is read from the preference key "user_msg_new". When it is absent, no request
        // is sent and the list stays empty.
        LoginData loginData = (LoginData) PreferenceUtils.getObject(activity, "user_msg_new", LoginData.class);
        if (loginData != null) {
            //语言
            int lang = LocaleUtils.getLanguageIndex(this);
            ((FeedBackTypePresenter) presenter).loadFeedBackDevices(application.getToken(), loginData.getHouse().getHouseId(), lang);
        }
    }

    /**
     * Example: two devices produce [header "usual", device1, device2, header "more", other]. An
     * empty list skips the first block and produces only [header "more", other].
     */
    @Override
    public void showFeedbackDevices(List<FeedBackDeviceBean> devices) {
        //设备数据
        if (devices.size() != 0) {
            //常用设备标题
            this.sections.add(new FeedBackTypeSection(true, getString(R.string.tv_usual)));
            //添加设备数据到list
            for (int i = 0; i < devices.size(); i++) {
                sections.add(new FeedBackTypeSection(devices.get(i)));
            }
        }
        //更多
        this.sections.add(new FeedBackTypeSection(true, getString(R.string.tv_more)));
        // The fixed "other" entry carries proId -1, which FeedBackActivity.submitFeedback routes
        // to submitFeedbackOther.
        this.sections.add(new FeedBackTypeSection(new FeedBackDeviceBean("", -1, getString(R.string.tv_other))));
        //由list更新数据
        adapter.setNewData(sections);
    }

    @Override
    public void showMessage(String info) {
        // Presenter messages go to the inherited showLoading.
        showLoading(info);
    }
}
