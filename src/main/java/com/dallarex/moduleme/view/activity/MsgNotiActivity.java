/*
 * Shows a two-tab message screen. onCreate builds the tab titles, hands them to a MsgPagerAdapter
 * on the pager and links the TabLayout to that pager. The back icon closes the screen.
 */
package com.dallarex.moduleme.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.modulecommon.view.NoScrollViewPager;
import com.dallarex.moduleme.R;
import com.dallarex.moduleme.R2;
import com.dallarex.moduleme.view.adapter.MsgPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc：通知管理界面
 */
public class MsgNotiActivity extends BaseActivity {

    @BindView(R2.id.iv_back)
    ImageView mIvBack;
    @BindView(R2.id.tablayout)
    TabLayout mTablayout;
    @BindView(R2.id.viewpager)
    NoScrollViewPager mViewpager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_noti;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because initTabs dereferences the bound pager and tab views,
        // which must be set by then.
        initTabs();
    }

    /**
     * List order is tab order: system messages first, device messages second. setupWithViewPager
     * then creates one tab per adapter page, labelled from the adapter's page titles.
     */
    private void initTabs() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.btn_system_msg));
        titles.add(getString(R.string.btn_device_msg));
        MsgPagerAdapter msgPagerAdapter = new MsgPagerAdapter(getSupportFragmentManager(), titles);
        mViewpager.setAdapter(msgPagerAdapter);
        mTablayout.setupWithViewPager(mViewpager);
    }

    /**
     * Only the back icon is routed here, so the clicked view is not inspected and the screen just
     * finishes.
     */
    @OnClick(R2.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
