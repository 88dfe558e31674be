/*
 * Connects an activity's layout views to its fields and sends their clicks to a single handler,
 * then later undoes all of it. The constructor looks up each view by resource id inside `source`
 * and stores it into one of fourteen fields on the activity. For twelve clickable rows it also
 * installs a listener that forwards to `target.onViewClicked(v)`, and it keeps its own reference
 * to each of those rows. `unbind()` uses those references to remove the listeners and clear the
 * activity's fields; it may run only once per instance.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.view.ItemSettingView;

/**
 * Holds the only link between the activity and the listeners attached here, so `unbind()` can
 * release both sides when the activity no longer needs its views.
 */
public class AboutBleDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by `unbind()`; a null value here is the sign that the
     * bindings were already released.
     */
    private com.dallarex.modulecommon.control.view.activity.AboutBleDeviceActivity target;
    /**
     * Each `view*` field keeps the clickable view so `unbind()` can detach its listener.
     * `viewDeviceMsg` and `viewRemoveDevice` are held only here, because the activity has no field
     * for those two rows.
     */
    private View viewModifyName;
    private View viewTimeZone;
    private View viewOta;
    private View viewGatewayState;
    private View viewPowerOn;
    private View viewOpenLockHistory;
    private View viewChangeAdminPwd;
    private View viewShareDevice;
    private View viewInitLock;
    private View viewDeviceInitial;
    private View viewDeviceMsg;
    private View viewRemoveDevice;

    /**
     * Must run after `source` holds the inflated layout. Each `findRequired*` call throws if the
     * id is absent, and the quoted text names the field or method in that error.
     */
    @UiThread
    public AboutBleDeviceActivity_ViewBinding(final com.dallarex.modulecommon.control.view.activity.AboutBleDeviceActivity target, View source) {
        this.target = target;

        // Reused for each clickable row, since the found view is needed both for the typed field
        // and for the listener.
        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Lookup and cast are separate steps so the untyped view can receive the listener.
        // `castView` throws if the view is not an `ItemSettingView`.
        view = Utils.findRequiredView(source, R.id.item_view_modify_name, "field 'itemViewModifyName' and method 'onViewClicked'");
        target.itemViewModifyName = Utils.castView(view, R.id.item_view_modify_name, "field 'itemViewModifyName'", ItemSettingView.class);
        viewModifyName = view;
        // Every row shares one handler, so `onViewClicked` must tell rows apart by `v`. The
        // debouncing listener collapses rapid repeat taps into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_view_set_time_zone, "field 'itemViewTimeZone' and method 'onViewClicked'");
        target.itemViewTimeZone = Utils.castView(view, R.id.item_view_set_time_zone, "field 'itemViewTimeZone'", ItemSettingView.class);
        viewTimeZone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_view_ota, "field 'itemViewOta' and method 'onViewClicked'");
        target.itemViewOta = Utils.castView(view, R.id.item_view_ota, "field 'itemViewOta'", ItemSettingView.class);
        viewOta = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A plain container that is bound only as a field and gets no click listener.
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'linearLayout'", LinearLayout.class);
        // This row is cast to `LinearLayout` rather than `ItemSettingView`, so changing its type
        // in the layout breaks the cast here.
        view = Utils.findRequiredView(source, R.id.ll_gateway_state, "field 'llGatewayState' and method 'onViewClicked'");
        target.llGatewayState = Utils.castView(view, R.id.ll_gateway_state, "field 'llGatewayState'", LinearLayout.class);
        viewGatewayState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_power_on, "field 'llPowerOn' and method 'onViewClicked'");
        target.llPowerOn = Utils.castView(view, R.id.ll_power_on, "field 'llPowerOn'", LinearLayout.class);
        viewPowerOn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_view_open_lock_history, "field 'itemViewOpenLockHistory' and method 'onViewClicked'");
        target.itemViewOpenLockHistory = Utils.castView(view, R.id.item_view_open_lock_history, "field 'itemViewOpenLockHistory'", ItemSettingView.class);
        viewOpenLockHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_view_change_admin_pwd, "field 'itemViewChangeAdminPwd' and method 'onViewClicked'");
        target.itemViewChangeAdminPwd = Utils.castView(view, R.id.item_view_change_admin_pwd, "field 'itemViewChangeAdminPwd'", ItemSettingView.class);
        viewChangeAdminPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_view_share_device, "field 'itemViewShareDevice' and method 'onViewClicked'");
        target.itemViewShareDevice = Utils.castView(view, R.id.item_view_share_device, "field 'itemViewShareDevice'", ItemSettingView.class);
        viewShareDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_view_init_lock, "field 'itemViewInitLock' and method 'onViewClicked'");
        target.itemViewInitLock = Utils.castView(view, R.id.item_view_init_lock, "field 'itemViewInitLock'", ItemSettingView.class);
        viewInitLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_view_device_initial, "field 'itemViewDeviceInitial' and method 'onViewClicked'");
        target.itemViewDeviceInitial = Utils.castView(view, R.id.item_view_device_initial, "field 'itemViewDeviceInitial'", ItemSettingView.class);
        viewDeviceInitial = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The switch gets no listener of its own. Taps meant to toggle power are routed through
        // the `ll_power_on` row bound above.
        target.swPowerOn = Utils.findRequiredViewAsType(source, R.id.switch_power_on, "field 'swPowerOn'", SwitchCompat.class);
        // Only the click is wired for this row; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.item_view_device_msg, "method 'onViewClicked'");
        viewDeviceMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Like the device message row, this row is wired for clicks only, and its view lives only
        // in `viewRemoveDevice`.
        view = Utils.findRequiredView(source, R.id.item_view_remove_device, "method 'onViewClicked'");
        viewRemoveDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Call once, when the activity's views are going away. Subclasses overriding it must call
     * `super`.
     */
    @Override
    @CallSuper
    public void unbind() {
        com.dallarex.modulecommon.control.view.activity.AboutBleDeviceActivity target = this.target;
        // A second call finds `target` already null and fails here instead of dereferencing the
        // cleared views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so even if a later step throws, a repeat call is still rejected.
        this.target = null;

        // Nulling the fields stops the activity from holding views of a layout that is being
        // discarded.
        target.tvTitle = null;
        target.toolbar = null;
        target.itemViewModifyName = null;
        target.itemViewTimeZone = null;
        target.itemViewOta = null;
        target.linearLayout = null;
        target.llGatewayState = null;
        target.llPowerOn = null;
        target.itemViewOpenLockHistory = null;
        target.itemViewChangeAdminPwd = null;
        target.itemViewShareDevice = null;
        target.itemViewInitLock = null;
        target.itemViewDeviceInitial = null;
        target.swPowerOn = null;

        // Each anonymous listener captures `target`, so a view left with its listener would keep
        // the activity reachable. All twelve listeners are removed, including the two rows that
        // have no activity field.
        viewModifyName.setOnClickListener(null);
        viewModifyName = null;
        viewTimeZone.setOnClickListener(null);
        viewTimeZone = null;
        viewOta.setOnClickListener(null);
        viewOta = null;
        viewGatewayState.setOnClickListener(null);
        viewGatewayState = null;
        viewPowerOn.setOnClickListener(null);
        viewPowerOn = null;
        viewOpenLockHistory.setOnClickListener(null);
        viewOpenLockHistory = null;
        viewChangeAdminPwd.setOnClickListener(null);
        viewChangeAdminPwd = null;
        viewShareDevice.setOnClickListener(null);
        viewShareDevice = null;
        viewInitLock.setOnClickListener(null);
        viewInitLock = null;
        viewDeviceInitial.setOnClickListener(null);
        viewDeviceInitial = null;
        viewDeviceMsg.setOnClickListener(null);
        viewDeviceMsg = null;
        viewRemoveDevice.setOnClickListener(null);
        viewRemoveDevice = null;
    }
}
