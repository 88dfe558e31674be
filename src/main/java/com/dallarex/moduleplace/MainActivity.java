/*
 * Opens the place module's screen and puts a PlaceFragment into the fl_content container.
 */
package com.dallarex.moduleplace;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.moduleplace.view.fragment.PlaceFragment;

public class MainActivity extends BaseActivity {

    FrameLayout flContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing fragment, so adding another would stack a duplicate. The class-name tag
        // lets it be found later.
        if (savedInstanceState == null) {
            PlaceFragment placeFragment = PlaceFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content , placeFragment,PlaceFragment.class.getName())
                    .show(placeFragment).commit();
        }
    }

    private void initView() {
        flContent = (FrameLayout) findViewById(R.id.fl_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
