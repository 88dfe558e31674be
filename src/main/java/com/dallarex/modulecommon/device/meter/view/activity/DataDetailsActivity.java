/*
 * Shows one water meter reading as a list of labelled rows, next to the number of the device it
 * came from. The start helper packs the device and the reading as Parcelables into a nested bundle
 * under the key "bundle", and onCreate reads them back with the same keys. Both must be present,
 * or the screen keeps its layout without filling any rows or setting the toolbar title.
 */
package com.dallarex.modulecommon.device.meter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.meter.model.entity.UltrasonicWaterMeterResult;
import com.dallarex.modulecommon.view.ItemSettingView;

public class DataDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.dallarex.modulecommon.R.id.fragment_content)
    ItemSettingView itemViewId;
    @BindView(R.id.item_view_time)
    ItemSettingView itemViewTime;
    @BindView(R.id.item_view_battery_level)
    ItemSettingView itemViewBatteryLevel;
    @BindView(R.id.item_view_signal)
    ItemSettingView itemViewSignal;
    @BindView(R.id.item_view_ps6k)
    ItemSettingView itemViewPs6k;
    @BindView(R.id.item_view_instant)
    ItemSettingView itemViewInstant;
    @BindView(R.id.item_view_positive)
    ItemSettingView itemViewPositive;
    @BindView(R.id.item_view_negative)
    ItemSettingView itemViewNegative;
    @BindView(R.id.item_view_net_flow)
    ItemSettingView itemViewNetFlow;
    @BindView(R.id.item_view_instant_heat)
    ItemSettingView itemViewInstantHeat;
    @BindView(R.id.item_view_positive_heat)
    ItemSettingView itemViewPositiveHeat;
    @BindView(R.id.item_view_negative_heat)
    ItemSettingView itemViewNegativeHeat;

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_data_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match the ones written in start.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        UltrasonicWaterMeterResult result = bundle.getParcelable("waterMeterResult");
        HomeDataBean.CategoryBean.DatalistBean deviceBean = bundle.getParcelable("deviceBean");
        if (deviceBean == null || result == null) {
            return;
        }
        showDetails(deviceBean, result);
    }

    /**
     * Fills each row as text. For example, a batteryVol of 3600 is divided by 1000.0f to 3.6 and
     * shows "3.6V", while flow values only get their unit appended, so a flow rate of 1.25 shows
     * "1.25m³/h".
     */
    private void showDetails(HomeDataBean.CategoryBean.DatalistBean device, UltrasonicWaterMeterResult result) {
        initToolbar(toolbar, tvTitle, getString(com.dallarex.modulecommon.R.string.tv_data_details));
        // Only the id row comes from the device; every other filled row comes from the reading.
        itemViewId.setContent(device.getDevno());
        itemViewTime.setContent(result.getRecordat());
        // battery voltage is reported in millivolts
        itemViewBatteryLevel.setContent(result.getBatteryVol() / 1000.0f + "V");
        itemViewSignal.setContent(String.valueOf(result.getGprsSignal()));
        // The ps6k row always shows the fixed "nothing" string, not a value from the reading.
        itemViewPs6k.setContent(getString(com.dallarex.modulecommon.R.string.tv_nothing));
        itemViewInstant.setContent(result.getFlowRate() + "m³/h");
        itemViewPositive.setContent(result.getPflowAccumulator() + "m³");
        itemViewNegative.setContent(result.getNflowAccumulator() + "m³");
        itemViewNetFlow.setContent(result.getNetflowAccumulator() + "m³");
    }

    /**
     * Called from the history list when a row is tapped; the nested bundle layout and the key
     * names are what onCreate expects.
     */
    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean device, UltrasonicWaterMeterResult result) {
        Intent intent = new Intent(context, DataDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", device);
        bundle.putParcelable("waterMeterResult", result);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }
}
