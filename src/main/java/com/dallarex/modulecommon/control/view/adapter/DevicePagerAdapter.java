/*
 * Supplies the pages of a device's tab pager from one device record and index given to the
 * constructor: position 0 is a timer fragment and position 1 an energy-saving fragment. The page
 * count and tab labels both come from the titles list, so its length decides how many pages the
 * pager asks for.
 */
package com.dallarex.modulecommon.control.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.view.fragment.SaveEnergyFragment;
import com.dallarex.modulecommon.control.view.fragment.TimerFragment;

import java.util.List;

/**
 * Describe:ViewPager适配器
 */
public class DevicePagerAdapter extends FragmentPagerAdapter {

    private final List<String> titles;
    private final HomeDataBean.CategoryBean.DatalistBean datalistBean;
    private final int index;

    public DevicePagerAdapter(FragmentManager fm, List<String> titles, HomeDataBean.CategoryBean.DatalistBean datalistBean, int index) {
        super(fm);
        this.titles = titles;
        this.datalistBean = datalistBean;
        this.index = index;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns this blank Fragment, so a titles list longer than
        // two yields empty pages.
        Fragment fragment = new Fragment();
        switch (position) {
            case 0:
                fragment = TimerFragment.newInstance(datalistBean, index);
                break;
            case 1:
                fragment = SaveEnergyFragment.newInstance(datalistBean, index);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The pager trusts this count, so titles must hold one label per page that getItem can
        // fill.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
