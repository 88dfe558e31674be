/*
 * Looks up each view of the data details layout and stores it in the matching DataDetailsActivity
 * field, then clears those fields again in unbind. Every lookup is required, so a layout that
 * lacks one of these ids, or holds a view of another type there, fails during construction with a
 * message naming the field. No listeners are attached, so unbind only drops references.
 */
package com.dallarex.modulecommon.device.meter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.view.ItemSettingView;

public class DataDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private DataDetailsActivity target;

    @UiThread
    public DataDetailsActivity_ViewBinding(DataDetailsActivity target, View source) {
        this.target = target;

        // Each lookup casts to the class passed here, so changing a field's type in the activity
        // requires the same change in these arguments.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.itemViewId = Utils.findRequiredViewAsType(source, R.id.item_view_id, "field 'itemViewId'", ItemSettingView.class);
        target.itemViewTime = Utils.findRequiredViewAsType(source, R.id.item_view_time, "field 'itemViewTime'", ItemSettingView.class);
        target.itemViewBatteryLevel = Utils.findRequiredViewAsType(source, R.id.item_view_battery_level, "field 'itemViewBatteryLevel'", ItemSettingView.class);
        target.itemViewSignal = Utils.findRequiredViewAsType(source, R.id.item_view_signal, "field 'itemViewSignal'", ItemSettingView.class);
        target.itemViewPs6k = Utils.findRequiredViewAsType(source, R.id.item_view_ps6k, "field 'itemViewPs6k'", ItemSettingView.class);
        target.itemViewInstant = Utils.findRequiredViewAsType(source, R.id.item_view_instant, "field 'itemViewInstant'", ItemSettingView.class);
        target.itemViewPositive = Utils.findRequiredViewAsType(source, R.id.item_view_positive, "field 'itemViewPositive'", ItemSettingView.class);
        target.itemViewNegative = Utils.findRequiredViewAsType(source, R.id.item_view_negative, "field 'itemViewNegative'", ItemSettingView.class);
        target.itemViewNetFlow = Utils.findRequiredViewAsType(source, R.id.item_view_net_flow, "field 'itemViewNetFlow'", ItemSettingView.class);
        // The heat rows are bound and cleared just like the flow rows, so each field added to the
        // activity needs one line here and one in unbind.
        target.itemViewInstantHeat = Utils.findRequiredViewAsType(source, R.id.item_view_instant_heat, "field 'itemViewInstantHeat'", ItemSettingView.class);
        target.itemViewPositiveHeat = Utils.findRequiredViewAsType(source, R.id.item_view_positive_heat, "field 'itemViewPositiveHeat'", ItemSettingView.class);
        target.itemViewNegativeHeat = Utils.findRequiredViewAsType(source, R.id.item_view_negative_heat, "field 'itemViewNegativeHeat'", ItemSettingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DataDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the stored target before the fields stops a repeated unbind at the check above.
        this.target = null;

        // Dropping every field reference lets the views be collected with the layout instead of
        // staying reachable through the activity.
        target.tvTitle = null;
        target.toolbar = null;
        target.itemViewId = null;
        target.itemViewTime = null;
        target.itemViewBatteryLevel = null;
        target.itemViewSignal = null;
        target.itemViewPs6k = null;
        target.itemViewInstant = null;
        target.itemViewPositive = null;
        target.itemViewNegative = null;
        target.itemViewNetFlow = null;
        target.itemViewInstantHeat = null;
        target.itemViewPositiveHeat = null;
        target.itemViewNegativeHeat = null;
    }
}
