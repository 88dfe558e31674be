/*
 * Hosts a single MeFragment in the fl_content container and adds it only on a fresh start, so a
 * restored activity keeps the fragment the system brings back instead of gaining a second one.
 */
package com.dallarex.moduleme;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.moduleme.view.fragment.MeFragment;

public class MainActivity extends BaseActivity {
    FrameLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // When the activity is recreated, the FragmentManager restores the earlier fragment
        // itself, so adding one here as well would stack a duplicate.
        if (savedInstanceState == null) {
            MeFragment meFragment = MeFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, meFragment, MeFragment.class.getName()).show(meFragment).commit();
        }
    }

    private void initView() {
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
