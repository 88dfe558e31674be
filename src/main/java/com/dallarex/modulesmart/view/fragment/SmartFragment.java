/*
 * Hosts three tabs, scenes, automatic and journal, in a ViewPager tied to a TabLayout, pads the
 * top for the status bar, and offers an add button. onPageSelected records the current tab in
 * mPageType, and the add button passes that value to AddOrEditSceneActivity. The button is hidden
 * while the third tab is shown.
 */
package com.dallarex.modulesmart.view.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.BaseFragment;
import com.dallarex.modulecommon.utils.StatusBarUtils;
import com.dallarex.modulesmart.view.activity.AddOrEditSceneActivity;
import com.dallarex.modulesmart.view.adapter.SmartPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: Intelligent page
 */
public class SmartFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.status_bar_fix)
    View statusBarFix;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    /**
     * 1 for the first tab and 2 for the second; it starts at 1 to match the first page shown.
     */
    private int mPageType = 1;

    @Override
    public void initViews() {
        // The spacer's height equals the status bar height, and it is tinted with the primary
        // color.
        statusBarFix.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(getActivity())));
        statusBarFix.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        StatusBarUtils.setStatusBarView(statusBarFix);

        setupViewPager();
    }

    private void setupViewPager() {
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.btn_scene));
        titleList.add(getString(R.string.btn_automatic));
        titleList.add(getString(R.string.btn_journal));
        // Titles are handed to the adapter in tab order: scene, automatic, journal.
        SmartPagerAdapter adapter = new SmartPagerAdapter(getActivity().getSupportFragmentManager(), titleList);
        mViewpager.setAdapter(adapter);
        mTablayout.setupWithViewPager(mViewpager);
        // Registered after setup, so onPageSelected does not run for the initial page, and
        // mPageType keeps its default of 1.
        mViewpager.addOnPageChangeListener(this);
    }

    /**
     * Nothing is loaded here.
     */
    @Override
    public void lazyLoad() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smart;
    }

    /**
     * Returns a new instance of this fragment.
     */
    public static SmartFragment newInstance() {
        SmartFragment fragment = new SmartFragment();

        return fragment;
    }


    @OnClick(R.id.iv_add)
    public void onViewClicked() {
        // Opens the editor with no scene and the current page type, so it works in add mode.
        AddOrEditSceneActivity.start(getActivity(), mPageType, null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 2 leaves mPageType at its last value, but the button is hidden there anyway.
        if (position == 0) {
            mPageType = 1;
        } else if (position == 1) {
            mPageType = 2;
        }
        mIvAdd.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
