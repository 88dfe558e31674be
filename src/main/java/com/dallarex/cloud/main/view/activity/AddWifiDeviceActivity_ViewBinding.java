/*
 * Binds AddWifiDeviceActivity's annotated fields to views in its layout. Clicks on the
 * change-Wi-Fi link and on the next-step button both go to onViewClicked(View), which tells them
 * apart by id. unbind clears every field and listener and may run only once.
 */
package com.dallarex.cloud.main.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.cloud.R;

public class AddWifiDeviceActivity_ViewBinding implements Unbinder {
    private AddWifiDeviceActivity target;

    /**
     * Both clickable views are kept so unbind can remove their listeners.
     */
    private View btnReplaceWifiView;
    private View btnNextStepView;

    @UiThread
    public AddWifiDeviceActivity_ViewBinding(final AddWifiDeviceActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", TextView.class);
        target.editPass = Utils.findRequiredViewAsType(source, R.id.edit_pass, "field 'editPass'", EditText.class);
        target.checkboxPass = Utils.findRequiredViewAsType(source, R.id.checkbox_pass, "field 'checkboxPass'", CheckBox.class);
        View view;
        // This view is both a bound field and a click source, so one lookup serves both. The
        // next-step button has no field and is looked up only for its listener.
        view = Utils.findRequiredView(source, R.id.tv_replace_wifi, "field 'tvReplaceWifi' and method 'onViewClicked'");
        target.tvReplaceWifi = Utils.castView(view, R.id.tv_replace_wifi, "field 'tvReplaceWifi'", TextView.class);
        btnReplaceWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view so onViewClicked can switch on its id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next_step, "method 'onViewClicked'");
        btnNextStepView = view;
        // Debounced like the link above, so rapid repeated taps on next step collapse into one
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddWifiDeviceActivity target = this.target;
        // Throws on a second call; target is cleared first to mark the bindings as released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;
        target.tvWifiName = null;
        target.editPass = null;
        target.checkboxPass = null;
        target.tvReplaceWifi = null;

        // Detaching the listeners drops their captured reference to the activity.
        btnReplaceWifiView.setOnClickListener(null);
        btnReplaceWifiView = null;
        btnNextStepView.setOnClickListener(null);
        btnNextStepView = null;
    }
}
