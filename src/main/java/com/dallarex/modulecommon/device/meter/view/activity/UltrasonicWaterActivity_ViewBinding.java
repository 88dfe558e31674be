/*
 * Wires an UltrasonicWaterActivity to its layout. The constructor finds each required view in
 * source, assigns it to the activity's field, and hooks the get-data, history and trend labels to
 * onViewClicked through debouncing listeners. Those three views are also kept here so that unbind
 * can detach their listeners. unbind nulls every field the constructor set and may run only once.
 */
package com.dallarex.modulecommon.device.meter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class UltrasonicWaterActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, so it also serves as the flag that tells whether
     * unbind has already run.
     */
    private UltrasonicWaterActivity target;

    /**
     * Kept only so unbind can still reach these clickable views after the activity's own fields
     * are nulled.
     */
    private View getDataView;
    private View historicalDataView;
    private View trendAnalysisView;

    @UiThread
    public UltrasonicWaterActivity_ViewBinding(final UltrasonicWaterActivity target, View source) {
        this.target = target;

        target.tvCollectData = Utils.findRequiredViewAsType(source, R.id.tv_collect_data, "field 'tvCollectData'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
        target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tvVoltage'", TextView.class);
        target.tvSignal = Utils.findRequiredViewAsType(source, R.id.tv_signal, "field 'tvSignal'", TextView.class);
        View view;
        // The lookup and the cast are split because the same View is needed both for the activity
        // field and for the stored listener holder; the description names field and method so an
        // error shows which binding failed.
        view = Utils.findRequiredView(source, R.id.tv_get_data, "field 'tvGetData' and method 'onViewClicked'");
        target.tvGetData = Utils.castView(view, R.id.tv_get_data, "field 'tvGetData'", TextView.class);
        getDataView = view;
        // DebouncingOnClickListener ignores a further click until the main thread has handled the
        // previous one, so a rapid double tap on get-data sends a single status query.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_historical_data, "field 'tvHistoricalData' and method 'onViewClicked'");
        target.tvHistoricalData = Utils.castView(view, R.id.tv_historical_data, "field 'tvHistoricalData'", TextView.class);
        historicalDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_trend_analysis, "field 'tvTrendAnalysis' and method 'onViewClicked'");
        target.tvTrendAnalysis = Utils.castView(view, R.id.tv_trend_analysis, "field 'tvTrendAnalysis'", TextView.class);
        trendAnalysisView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The remaining required lookups come after the listener wiring; a layout missing any of
        // these ids still fails in the constructor, before the activity uses them.
        target.tvPs6kPressure = Utils.findRequiredViewAsType(source, R.id.tv_ps6k_pressure, "field 'tvPs6kPressure'", TextView.class);
        target.tvInstantFlow = Utils.findRequiredViewAsType(source, R.id.tv_instant_flow, "field 'tvInstantFlow'", TextView.class);
        target.tvPositiveFlow = Utils.findRequiredViewAsType(source, R.id.tv_positive_flow, "field 'tvPositiveFlow'", TextView.class);
        target.tvNegativeFlow = Utils.findRequiredViewAsType(source, R.id.tv_negative_flow, "field 'tvNegativeFlow'", TextView.class);
        target.tvNetFlow = Utils.findRequiredViewAsType(source, R.id.tv_net_flow, "field 'tvNetFlow'", TextView.class);
        target.tvInstantHeat = Utils.findRequiredViewAsType(source, R.id.tv_instant_heat, "field 'tvInstantHeat'", TextView.class);
        target.tvPositiveHeat = Utils.findRequiredViewAsType(source, R.id.tv_positive_heat, "field 'tvPositiveHeat'", TextView.class);
        target.tvNegativeHeat = Utils.findRequiredViewAsType(source, R.id.tv_negative_heat, "field 'tvNegativeHeat'", TextView.class);
        target.tvNetFlowHeat = Utils.findRequiredViewAsType(source, R.id.tv_net_flow_heat, "field 'tvNetFlowHeat'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UltrasonicWaterActivity target = this.target;
        // A second call throws because target was cleared on the first, so the same binding cannot
        // be released twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled, so the activity keeps no references
        // to views after teardown.
        target.tvCollectData = null;
        target.tvTitle = null;
        target.imgRight = null;
        target.toolbar = null;
        target.tvDeviceId = null;
        target.tvVoltage = null;
        target.tvSignal = null;
        target.tvGetData = null;
        target.tvHistoricalData = null;
        target.tvTrendAnalysis = null;
        target.tvPs6kPressure = null;
        target.tvInstantFlow = null;
        target.tvPositiveFlow = null;
        target.tvNegativeFlow = null;
        target.tvNetFlow = null;
        target.tvInstantHeat = null;
        target.tvPositiveHeat = null;
        target.tvNegativeHeat = null;
        target.tvNetFlowHeat = null;

        // The activity fields were already nulled above, so the stored views are the only way left
        // to detach the listeners that still hold the activity.
        getDataView.setOnClickListener(null);
        getDataView = null;
        historicalDataView.setOnClickListener(null);
        historicalDataView = null;
        trendAnalysisView.setOnClickListener(null);
        trendAnalysisView = null;
    }
}
