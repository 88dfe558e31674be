/*
 * Supplies the pages of a tab pager: position 0 is the scene list, 1 is the automatic scene list
 * and 2 is the journal. Each page is shown under the title at the same index of the given list,
 * and because the page count is that list's size, the titles decide how many pages exist.
 */
package com.dallarex.modulesmart.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dallarex.modulesmart.view.fragment.AutoFragment;
import com.dallarex.modulesmart.view.fragment.JournalFragment;
import com.dallarex.modulesmart.view.fragment.SceneFragment;

import java.util.List;

public class SmartPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;

    public SmartPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = new Fragment();
        switch (position) {
            case 0:
                fragment = SceneFragment.newInstance();
                break;
            case 1:
                fragment = AutoFragment.newInstance();
                break;
            case 2:
                fragment = JournalFragment.newInstance();
                break;
            // Positions past 2 get a blank Fragment, not an error, so a title list longer than
            // three still shows pages, but empty ones.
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
