/*
 * Shows a two-tab pager, timers and energy saving, for one switch of one device. The add button
 * opens the add screen for whichever tab is visible. deviceBean and switchIndex come from the
 * bundle built by start() and are passed into the pager adapter. The add button reads the item
 * count and the list of used slots straight from static fields of TimerFragment and
 * SaveEnergyFragment. It therefore depends on those fragments having filled in those fields first.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.view.adapter.DevicePagerAdapter;
import com.dallarex.modulecommon.control.view.fragment.SaveEnergyFragment;
import com.dallarex.modulecommon.control.view.fragment.TimerFragment;

import java.util.ArrayList;
import java.util.List;

public class AddTimerAndSaveEnergyActivity extends BaseActivity {

    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;
    private int switchIndex;

    /**
     * Uses startActivity rather than a result request, so this screen returns nothing to its
     * caller.
     */
    public static void start(Context contetx, HomeDataBean.CategoryBean.DatalistBean deviceBean, int switchIndex) {
        Intent intent = new Intent(contetx, AddTimerAndSaveEnergyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        bundle.putInt("switchIndex", switchIndex);
        intent.putExtra("bundle",bundle);
        contetx.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_add_timer_and_save_energy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is read before the pager is built because the adapter needs deviceBean and
        // switchIndex.
        loadIntentData();
        setupViewPager();
    }

    private void loadIntentData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        deviceBean = bundle.getParcelable("deviceBean");
        switchIndex = bundle.getInt("switchIndex");
    }

    private void setupViewPager() {
        // onViewClicked treats position 0 as the timer tab, matching the first title added here.
        List<String> titles = new ArrayList<>();
        titles.add(getString(com.dallarex.modulecommon.R.string.btn_timer));
        titles.add(getString(com.dallarex.modulecommon.R.string.btn_save_energy));
        DevicePagerAdapter pagerAdapter = new DevicePagerAdapter(getSupportFragmentManager(),titles,deviceBean,switchIndex);
        mViewpager.setAdapter(pagerAdapter);
        mTablayout.setupWithViewPager(mViewpager);
    }

    @OnClick({com.dallarex.modulecommon.R.id.iv_add, com.dallarex.modulecommon.R.id.iv_back})
    public void onViewClicked(View view) {
        if (view.getId() == com.dallarex.modulecommon.R.id.iv_add) {
            if (mViewpager.getCurrentItem() == 0) {
                // At most ten entries are allowed per list, matching the ten group slots (0 to 9)
                // that AddTimeActivity searches. The null timeBean opens that screen in add mode.
                if (TimerFragment.adapter.getItemCount() < 10) {
                    AddTimeActivity.start(activity, TimerFragment.timeIndexes, null, switchIndex, deviceBean);
                } else {
                    showLoading(getString(com.dallarex.modulecommon.R.string.toast_max_time_group));
                }
            } else {
                // Any position other than 0 is treated as the energy-saving tab, with the same
                // ten-entry cap.
                if (SaveEnergyFragment.adapter.getItemCount() < 10) {
                    AddOrEditSaveEnergyActivity.start(activity, deviceBean, null, SaveEnergyFragment.timeIndexes, switchIndex);
                } else {
                    showLoading(getString(com.dallarex.modulecommon.R.string.toast_max_save_energy_time_group));
                }
            }
        } else if (view.getId() == com.dallarex.modulecommon.R.id.iv_back) {
            finish();
        }
    }
}
