/*
 * Binds AboutDeviceActivity's @BindView fields to views found in a root view, and sends clicks on
 * eleven views to its onViewClicked through ButterKnife's DebouncingOnClickListener. The
 * constructor looks up every view, casts it into its field where one exists, and keeps a reference
 * to each clickable view. unbind undoes this: it nulls every activity field and removes every
 * listener, and it can succeed only once for each binding.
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

public class AboutDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind, which doubles as the marker that bindings were
     * cleared.
     */
    private AboutDeviceActivity target;

    /**
     * Clickable views kept only so unbind can remove their listeners; the device info, remove and
     * beacon rows have no activity field, so these fields are the binding's only handle on them.
     */
    private View viewModifyName;
    private View viewTimeZone;
    private View viewOta;
    private View viewGatewayState;
    private View viewPowerOn;
    private View viewOpenLockHistory;
    private View viewChangeAdminPwd;
    private View viewShareDevice;
    private View viewDeviceMsg;
    private View viewRemoveDevice;
    private View viewSettingBeacon;

    /**
     * Every lookup is required: Utils.findRequiredView throws with the quoted description when an
     * id is missing from the layout, so the layout must contain all thirteen field ids and the
     * three click-only ids. DebouncingOnClickListener ignores repeat clicks that arrive in quick
     * succession, so a double tap does not open a dialog twice.
     */
    @UiThread
    public AboutDeviceActivity_ViewBinding(AboutDeviceActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Reused for each clickable id: looked up once, cast into the activity field when there is
        // one, stored in its own field for unbind, then given a listener that forwards to
        // onViewClicked.
        View view;
        view = Utils.findRequiredView(source, R.id.item_view_modify_name, "field 'itemViewModifyName' and method 'onViewClicked'");
        target.itemViewModifyName = Utils.castView(view, R.id.item_view_modify_name, "field 'itemViewModifyName'", ItemSettingView.class);
        viewModifyName = view;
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
        // linearLayout, swPowerOn and swGateway are bound as fields with no listener; taps on the
        // power-on and gateway rows reach onViewClicked through their ll_ containers instead.
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'linearLayout'", LinearLayout.class);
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
        target.swPowerOn = Utils.findRequiredViewAsType(source, R.id.switch_power_on, "field 'swPowerOn'", SwitchCompat.class);
        target.swGateway = Utils.findRequiredViewAsType(source, R.id.switch_gateway, "field 'swGateway'", SwitchCompat.class);
        // These three ids have no field on the activity, so only the raw View is kept, for unbind.
        view = Utils.findRequiredView(source, R.id.item_view_device_msg, "method 'onViewClicked'");
        viewDeviceMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_view_remove_device, "method 'onViewClicked'");
        viewRemoveDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_setting_beacon, "method 'onViewClicked'");
        viewSettingBeacon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Nulls target before anything else, so a second call fails at the check with
     * IllegalStateException; then it clears each activity field and removes each listener, so the
     * views no longer hold a listener that refers to the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        AboutDeviceActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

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
        target.swPowerOn = null;
        target.swGateway = null;

        // Each stored view has its listener removed before its own field is nulled; all eleven
        // must be set, as the constructor guarantees, or this would fail on a null view.
        viewModifyName.setOnClickListener(null);
        viewModifyName=null;
        viewTimeZone.setOnClickListener(null);
        viewTimeZone=null;
        viewOta.setOnClickListener(null);
        viewOta=null;
        viewGatewayState.setOnClickListener(null);
        viewGatewayState=null;
        viewPowerOn.setOnClickListener(null);
        viewPowerOn=null;
        viewOpenLockHistory.setOnClickListener(null);
        viewOpenLockHistory=null;
        viewChangeAdminPwd.setOnClickListener(null);
        viewChangeAdminPwd=null;
        viewShareDevice.setOnClickListener(null);
        viewShareDevice=null;
        viewDeviceMsg.setOnClickListener(null);
        viewDeviceMsg=null;
        viewRemoveDevice.setOnClickListener(null);
        viewRemoveDevice=null;
        viewSettingBeacon.setOnClickListener(null);
        viewSettingBeacon=null;
    }
}
