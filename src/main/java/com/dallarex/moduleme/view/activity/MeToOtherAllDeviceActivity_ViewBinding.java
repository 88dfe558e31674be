/*
 * Fills MeToOtherAllDeviceActivity's view fields from a root view and makes the user-name label
 * call onViewClicked, which opens the remark dialog. unbind clears the fields and the label's
 * listener, and it may run only once.
 */
package com.dallarex.moduleme.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.moduleme.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MeToOtherAllDeviceActivity_ViewBinding implements Unbinder {
    private MeToOtherAllDeviceActivity target;
    private View userNameView;

    @UiThread
    public MeToOtherAllDeviceActivity_ViewBinding(final MeToOtherAllDeviceActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // tv_user_name is both a bound field and a click source, so it is looked up once here and
        // then cast with castView, which throws if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'onViewClicked'");
        target.tvUserName = Utils.castView(view, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        // userNameView keeps the view, so unbind can still remove the listener after the field is
        // nulled.
        userNameView = view;
        // DebouncingOnClickListener ignores clicks in quick succession, so a double tap opens only
        // one remark dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeMenuRecyclerView.class);
        target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeToOtherAllDeviceActivity target = this.target;
        // A second unbind throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;
        target.tvUserName = null;
        target.recyclerView = null;
        target.viewStub = null;

        // Removing the listener drops the handler's reference to the activity.
        userNameView.setOnClickListener(null);
        userNameView = null;
    }
}
