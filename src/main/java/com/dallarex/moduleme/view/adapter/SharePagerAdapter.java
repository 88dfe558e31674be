/*
 * Backs a two-page pager for device sharing. Position 0 builds a ShareDeviceFragment and position
 * 1 builds a ReceiveDeviceFragment. The page count and the tab labels are read from the supplied
 * titles list.
 */
package com.dallarex.moduleme.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dallarex.moduleme.view.fragment.ReceiveDeviceFragment;
import com.dallarex.moduleme.view.fragment.ShareDeviceFragment;

import java.util.List;

public class SharePagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;

    public SharePagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions beyond 1 get this plain Fragment, and getCount follows titles.size(), so each
        // title past the second shows an empty page.
        Fragment fragment = new Fragment();
        switch (position) {
            case 0:
                fragment = ShareDeviceFragment.newInstance();
                break;
            case 1:
                fragment = ReceiveDeviceFragment.newInstance();
                break;

            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
