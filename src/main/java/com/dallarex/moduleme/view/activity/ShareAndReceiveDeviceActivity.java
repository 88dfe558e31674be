/*
 * Hosts a two-tab screen, share and receive, whose pages come from SharePagerAdapter inside a
 * ViewPager linked to a TabLayout, and relays header button taps to those pages over RxBus. Each
 * NamedCount it posts carries a tag string and the index of the tab showing at tap time, so a
 * listener can tell which page should react. The tv_ok label doubles as the select-all toggle
 * state: its current text decides which tag is sent, and the text is then flipped.
 */
package com.dallarex.moduleme.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.moduleme.pair.NamedCount;
import com.dallarex.moduleme.view.adapter.SharePagerAdapter;
import com.dallarex.rxhttp.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

public class ShareAndReceiveDeviceActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(com.dallarex.moduleme.R.id.item_repeat)
    ImageView mImgRight;
    @BindView(com.dallarex.moduleme.R.id.tv_tip)
    TabLayout mTablayout;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.activity_share_device)
    LinearLayout mActivityShareDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mViewpager and mTablayout must already be bound when this runs, because initViewPager
        // calls straight into them.
        initViewPager();
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.moduleme.R.layout.activity_share_and_receive_device;
    }

    private void initViewPager() {
        // The titles go to the adapter in this order, share then receive; onViewClicked sends the
        // ViewPager's current index, so listeners and this list must agree on which index means
        // which page.
        List<String> mTitles = new ArrayList<>();
        mTitles.add(getString(com.dallarex.moduleme.R.string.btn_share));
        mTitles.add(getString(com.dallarex.moduleme.R.string.btn_receive));
        SharePagerAdapter sharePagerAdapter = new SharePagerAdapter(getSupportFragmentManager(), mTitles);
        mViewpager.setAdapter(sharePagerAdapter);
        // Linking after setAdapter lets the TabLayout build its tabs from the adapter's pages and
        // keep the selected tab in step with swipes.
        mTablayout.setupWithViewPager(mViewpager);
    }

    @OnClick({R.id.iv_back, R.id.tv_ok, R.id.img_right})
    public void onViewClicked(View view) {
        // Read once before branching, so every posted event names the page that was visible when
        // the button was tapped.
        int tabPosition = mViewpager.getCurrentItem();
        int id = view.getId();
        if (id == com.dallarex.moduleme.R.id.iv_back) {
            finish();
        } else if (id == com.dallarex.moduleme.R.id.tv_ok) {
            // The label is the toggle state: if it reads select-all, the tap selects all and the
            // label becomes un-select; otherwise the reverse happens and ALL_UNSELECT_TAG is sent.
            if (TextUtils.equals(mTvOk.getText(), getString(com.dallarex.moduleme.R.string.tv_all_select))) {
                mTvOk.setText(com.dallarex.moduleme.R.string.tv_all_un_select);
                RxBus.getInstance().post(new NamedCount("ALL_SELECT_TAG", tabPosition));
            } else {
                mTvOk.setText(com.dallarex.moduleme.R.string.tv_all_select);
                RxBus.getInstance().post(new NamedCount("ALL_UNSELECT_TAG", tabPosition));
            }
        } else if (id == com.dallarex.moduleme.R.id.img_right) {
            // Entering select mode resets the label to select-all, so the first tv_ok tap
            // afterwards posts ALL_SELECT_TAG; the right icon is then hidden and tv_ok shown in
            // its place.
            mTvOk.setText(com.dallarex.moduleme.R.string.tv_all_select);
            RxBus.getInstance().post(new NamedCount("READY_TAG", tabPosition));
            mImgRight.setVisibility(View.GONE);
            mTvOk.setVisibility(View.VISIBLE);
        }
    }
}
