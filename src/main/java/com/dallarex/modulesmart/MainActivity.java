/*
 * Hosts a single SmartFragment in the fl_content container. The fragment is added only on first
 * creation; after recreation the fragment manager restores the one it already holds, so no
 * duplicate is added.
 */
package com.dallarex.modulesmart;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.modulesmart.view.fragment.SmartFragment;

public class MainActivity extends BaseActivity {
    FrameLayout flContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        // A new SmartFragment is built on every onCreate, but it is only used when there is no
        // saved state.
        SmartFragment smartFragment = SmartFragment.newInstance();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, smartFragment, SmartFragment.class.getName())
                    .show(smartFragment)
                    .commit();
        }
    }

    private void findViews() {
        flContent = (FrameLayout) findViewById(R.id.fl_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
