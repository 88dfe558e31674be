/*
 * Binds ShareDeviceActivity's views and two click targets under the Butter Knife Unbinder
 * contract. The constructor stores the six field views by id and type. It then attaches debouncing
 * listeners to the area row and the OK button, each forwarding to onViewClicked; those two views
 * are not fields of the activity, so they are held here. unbind clears every field and listener
 * once and throws on a repeat call.
 */
package com.dallarex.moduleme.view.activity;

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

import com.dallarex.moduleme.R;

public class ShareDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind treats null as a sign that the binding was already released.
     */
    private ShareDeviceActivity target;

    private View selectAreaView;
    private View okView;

    @UiThread
    public ShareDeviceActivity_ViewBinding(ShareDeviceActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
        target.editUserName = Utils.findRequiredViewAsType(source, R.id.edit_user_name, "field 'editUserName'", EditText.class);
        target.editUserRelation = Utils.findRequiredViewAsType(source, R.id.edit_user_relation, "field 'editUserRelation'", EditText.class);
        target.checkboxPass = Utils.findRequiredViewAsType(source, R.id.checkbox_pass, "field 'checkboxPass'", CheckBox.class);
        // This view is needed only for its click, so it is looked up without a cast and kept just
        // so unbind can detach the listener.
        View view = Utils.findRequiredView(source, R.id.ll_select_area, "method 'onViewClicked'");
        selectAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
        okView = view;
        // Debouncing stops a quick double tap on OK from reaching onViewClicked twice, which would
        // call shareDevice twice.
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
        ShareDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.tvTitle = null;
        target.toolbar = null;
        target.tvAreaCode = null;
        target.editUserName = null;
        target.editUserRelation = null;
        target.checkboxPass = null;

        // Removing the listeners drops the references to the target that they captured.
        selectAreaView.setOnClickListener(null);
        selectAreaView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
