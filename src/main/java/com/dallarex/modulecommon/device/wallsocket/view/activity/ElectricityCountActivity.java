/*
 * Shows a switch device's electricity usage as a bar chart over a chosen period. start() packs the
 * device into the launching Intent, and onCreate sets up the toolbar, chart and period buttons
 * before reading the device back and asking the TrendDataPresenter for day data. Each period
 * button asks the presenter again with its own code. The presenter answers through showTrendData,
 * which turns the points into bars and x labels. The device field, set once in loadDeviceData, is
 * shared by every later request.
 */
package com.dallarex.modulecommon.device.wallsocket.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.meter.model.entity.TrendData;
import com.dallarex.modulecommon.device.wallsocket.presenter.TrendDataPresenter;
import com.dallarex.modulecommon.device.wallsocket.contract.TrendContract;
import com.dallarex.modulecommon.view.ChartUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:智能开关电量统计
 */
public class ElectricityCountActivity extends RxBaseActivity implements TrendContract.TrendView {
    @BindView(R.id.bar_chart)
    BarChart barChart;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Set in loadDeviceData and reused by every period request from the radio group listener; it
     * stays null until then.
     */
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;

    /**
     * Delegates to buildPresenter. Every presenter call in this class casts the result to
     * TrendDataPresenter, so an override of buildPresenter must still return one.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before loadDeviceData, so the chart setup and the radio listener are in
        // place before the first request is made.
        initViews();
        loadDeviceData();
    }

    private void loadDeviceData() {
        Intent intent = getIntent();
        // Reads the same "bundle" extra and "deviceBean" key that start() writes; an Intent
        // without that bundle makes getBundleExtra return null and this line throw. The request
        // that follows uses period code 1, the same code as the day button.
        deviceBean = intent.getBundleExtra("bundle").getParcelable("deviceBean");
        ((TrendDataPresenter) presenter).loadTrendData(application.getToken(),deviceBean, 1);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_electricity_count;
    }


    private void initViews() {
        initToolbar(toolbar, tvTitle, getString(com.dallarex.modulecommon.R.string.tv_electricity_count));
        // The chart is configured once here; showTrendData only supplies new data to it.
        ChartUtils.setupBarChart(barChart, getString(com.dallarex.modulecommon.R.string.tv_no_data));
        // Period codes sent to the presenter are day 1, week 2, month 3 and year 4. A checked id
        // matching none of the four buttons sends nothing. Each change starts a new request with
        // the stored device.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //日
                if (checkedId == com.dallarex.modulecommon.R.id.rBtn_day) {
                    ((TrendDataPresenter) presenter).loadTrendData(application.getToken(),deviceBean, 1);
                } else if (checkedId == com.dallarex.modulecommon.R.id.rBtn_week) {
                    ((TrendDataPresenter) presenter).loadTrendData(application.getToken(),deviceBean, 2);
                } else if (checkedId == com.dallarex.modulecommon.R.id.rBtn_month) {
                    ((TrendDataPresenter) presenter).loadTrendData(application.getToken(),deviceBean, 3);
                } else if (checkedId == com.dallarex.modulecommon.R.id.rBtn_year) {
                    ((TrendDataPresenter) presenter).loadTrendData(application.getToken(),deviceBean, 4);
                }
            }
        });
    }

    /**
     * This activity is passed for both constructor arguments; it implements
     * TrendContract.TrendView, whose showTrendData and showMessage receive the presenter's
     * results.
     */
    protected TrendDataPresenter buildPresenter() {
        return new TrendDataPresenter(this, this);
    }

    /**
     * 跳转方法
     */
    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
        // Other screens call this to open the chart. The device is wrapped in a Bundle under
        // "deviceBean", and the Bundle is stored as the "bundle" extra, which loadDeviceData
        // unwraps in that order.
        Intent intent = new Intent(context, ElectricityCountActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Messages from the presenter are shown through the base activity's showLoading.
     */
    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    /**
     * @param xAndYList 显示实现数据
     */
    @Override
    public void showTrendData(List<TrendData.XAndY> xAndYList) {
        // An empty list leaves the chart as it was, so whatever the previous period drew stays; a
        // null list would throw here.
        if (xAndYList.size() > 0) {
            ArrayList<BarEntry> barData = new ArrayList<>();
            List<String> xData = new ArrayList<>();
            int size = xAndYList.size();
            for (int i = 0; i < size; i++) {
                TrendData.XAndY xAndY = xAndYList.get(i);
                BarEntry barEntry;
                // Bars are placed at their list position, not at any numeric x from the data, and
                // xData keeps the matching label at the same index. Example: [("Mon", 3), ("Tue",
                // 5)] gives entries (0, 3) and (1, 5) with labels ["Mon", "Tue"].
                barEntry = new BarEntry(i, xAndY.getyValue());
                barData.add(barEntry);
                xData.add(xAndY.getxValue());
            }
            //显示柱状图
            ChartUtils.setBarChartData(barChart, getResources().getColor(com.dallarex.modulecommon.R.color.colorPrimary), barData, xData);
        }
    }

}
