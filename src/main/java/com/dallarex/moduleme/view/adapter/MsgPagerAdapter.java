/*
 * Supplies a two-page message pager. Position 0 builds a SystemMsgFragment and position 1 builds a
 * DeviceMsgFragment. The page count and the tab titles both come from the titles list passed to
 * the constructor.
 */
package com.dallarex.moduleme.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dallarex.moduleme.view.fragment.DeviceMsgFragment;
import com.dallarex.moduleme.view.fragment.SystemMsgFragment;

import java.util.List;

public class MsgPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;

    public MsgPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 falls through to this blank Fragment, so every title past
        // the second shows an empty page.
        Fragment fragment = new Fragment();
        switch (position) {
            case 0:
                fragment = SystemMsgFragment.newInstance();
                break;
            case 1:
                fragment = DeviceMsgFragment.newInstance();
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
