/*
 * Attaches MainActivity's fragment container, four tab radio buttons and unread marker from the
 * layout to its fields. Clicks on each tab button go to onViewClicked with the clicked view, and
 * the activity switches on that view's id. A lookup throws, naming the field, when its id is
 * missing or the view has the wrong type. The four button views are held separately so unbind can
 * remove their listeners. Unbind nulls the target first, so it succeeds once and throws
 * IllegalStateException after that.
 */
package com.dallarex.cloud.main.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.cloud.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;
    private View rBtnHomeView;
    private View rBtnPlaceView;
    private View rBtnSmartView;
    private View rBtnMeView;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.mFragmentContent = Utils.findRequiredViewAsType(source, R.id.fragment_content, "field 'mFragmentContent'", FrameLayout.class);
        // The description names both the field and the click method, so an error for this view
        // mentions both.
        view = Utils.findRequiredView(source, R.id.rBtn_home, "field 'mRBtnHome' and method 'onViewClicked'");
        target.mRBtnHome = Utils.castView(view, R.id.rBtn_home, "field 'mRBtnHome'", RadioButton.class);
        rBtnHomeView = view;
        // Passing the clicked view lets one handler serve all four tabs, and debouncing ignores
        // taps in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rBtn_place, "field 'mRBtnPlace' and method 'onViewClicked'");
        target.mRBtnPlace = Utils.castView(view, R.id.rBtn_place, "field 'mRBtnPlace'", RadioButton.class);
        rBtnPlaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rBtnSmart, "field 'mRBtnSmart' and method 'onViewClicked'");
        target.mRBtnSmart = Utils.castView(view, R.id.rBtnSmart, "field 'mRBtnSmart'", RadioButton.class);
        rBtnSmartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rBtnMe, "field 'mRBtnMe' and method 'onViewClicked'");
        target.mRBtnMe = Utils.castView(view, R.id.rBtnMe, "field 'mRBtnMe'", RadioButton.class);
        rBtnMeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The unread marker is bound as a field only and gets no listener.
        target.mIvUnreadPoint = Utils.findRequiredViewAsType(source, R.id.iv_unread_point, "field 'mIvUnreadPoint'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFragmentContent = null;
        target.mRBtnHome = null;
        target.mRBtnPlace = null;
        target.mRBtnSmart = null;
        target.mRBtnMe = null;
        target.mIvUnreadPoint = null;

        // Removing the listeners releases the anonymous listeners, each of which holds the
        // activity.
        rBtnHomeView.setOnClickListener(null);
        rBtnHomeView = null;
        rBtnPlaceView.setOnClickListener(null);
        rBtnPlaceView = null;
        rBtnSmartView.setOnClickListener(null);
        rBtnSmartView = null;
        rBtnMeView.setOnClickListener(null);
        rBtnMeView = null;
    }
}
