/*
 * Draws a device's trend as a bar chart built from getPositiveValue and a line chart built from
 * getInstantValue, fetched from the presenter for a chosen period. The period is picked with a
 * radio group whose three buttons map to codes 1, 2 and 3, and the screen loads code 1 before any
 * choice is made. Each result arrives in showTrend, which turns each value list into chart entries
 * placed by list position, with the x values used as labels.
 */
package com.dallarex.modulecommon.device.meter.view.activity;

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
import com.dallarex.modulecommon.device.meter.presenter.TrendPresenter;
import com.dallarex.modulecommon.device.meter.contract.TrendContract;
import com.dallarex.modulecommon.view.ChartUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class TrendAnalysisActivity extends RxBaseActivity implements TrendContract.View2 {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.column_chart)
    BarChart barChart;
    @BindView(R.id.broken_line_chart)
    LineChart lineChart;

    /**
     * Taken from the launching intent and passed unchanged to every trend request.
     */
    private HomeDataBean.CategoryBean.DatalistBean device;

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_trend_analysis;
    }

    /**
     * Base-class hook; the TrendPresenter returned here is what requestData and the radio listener
     * cast the presenter field back to.
     */
    protected MvpPresenter newPresenter() {
        return createPresenter();
    }

    protected TrendPresenter createPresenter() {
        return new TrendPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        device = bundle.getParcelable("deviceBean");
        // Views and charts are set up before the first request is sent, so a result arriving in
        // showTrend finds them configured.
        initViews();
        requestData();
    }

    /**
     * The initial load always uses period code 1.
     */
    private void requestData() {
        ((TrendPresenter) presenter).loadTrendData(application.getToken(), device, 1);
    }

    private void initViews() {
        initToolbar(toolbar, tvTitle, getString(com.dallarex.modulecommon.R.string.tv_trend_analysis));
        // period type: 1 = day, 2 = month, 3 = year
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id that matches none of the three buttons sends no request.
                if (checkedId == com.dallarex.modulecommon.R.id.rBtn_day) {
                    ((TrendPresenter) presenter).loadTrendData(application.getToken(), device, 1);
                } else if (checkedId == com.dallarex.modulecommon.R.id.rBtn_month) {
                    ((TrendPresenter) presenter).loadTrendData(application.getToken(), device, 2);
                } else if (checkedId == com.dallarex.modulecommon.R.id.rBtn_year) {
                    ((TrendPresenter) presenter).loadTrendData(application.getToken(), device, 3);
                }
            }
        });

        // Each chart is configured once here; showTrend only replaces its data.
        ChartUtils.setupBarChart(barChart, getString(com.dallarex.modulecommon.R.string.tv_no_data));
        ChartUtils.setupLineChart(lineChart, getString(com.dallarex.modulecommon.R.string.tv_no_data));
    }

    /**
     * Uses the same nested bundle and "deviceBean" key that onCreate reads back.
     */
    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean device) {
        Intent intent = new Intent(context, TrendAnalysisActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", device);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    public void showMessage(String msg) {
        // Presenter messages go to the base class loading display.
        showLoading(msg);
    }

    @Override
    public void showTrend(TrendData trendData) {
        // An empty list leaves this chart as it was, so a period with no values keeps the bars
        // from the previous period.
        List<TrendData.XAndY> barChartXAndY = trendData.getPositiveValue();
        if(barChartXAndY.size()>0){
            List<String> dataY = new ArrayList<>();
            ArrayList<BarEntry> yAxisValues = new ArrayList<>();
            // Bars sit at x = index, not at the reported x value, which becomes the label instead;
            // for example, values ("01", 4.0) and ("02", 6.5) give bars at 0 and 1 labelled "01"
            // and "02".
            for (int i = 0, size = barChartXAndY.size(); i < size; i++) {
                TrendData.XAndY xAndY = barChartXAndY.get(i);
                yAxisValues.add(new BarEntry(i, xAndY.getyValue()));
                dataY.add(xAndY.getxValue());
            }
            ChartUtils.setBarChartData(barChart,getResources().getColor(com.dallarex.modulecommon.R.color.colorMain), yAxisValues, dataY);
        }
        List<TrendData.XAndY> lineChartXAndY = trendData.getInstantValue();
        // The line list is handled on its own, so one chart can update while the other keeps its
        // earlier data.
        if(lineChartXAndY.size()>0){
            ArrayList<Entry> yAxisValues = new ArrayList<>();
            List<String> dataY = new ArrayList<>();
            for (int i = 0, size = lineChartXAndY.size(); i < size; i++) {
                TrendData.XAndY xAndY = lineChartXAndY.get(i);
                yAxisValues.add(new Entry(i, xAndY.getyValue()));
                dataY.add(xAndY.getxValue());
            }
            ChartUtils.setLineChartData(lineChart,getResources().getColor(com.dallarex.modulecommon.R.color.colorMain), yAxisValues, dataY);
        }
    }

}
