/*
 * Configures MPAndroidChart bar and line charts in two steps for each chart type. A setup method
 * fixes the look and interaction once: no description, legend or right axis, zoom and drag on X
 * only, the left axis topped at 10, and a step of 1 on both axes. A data method then builds the
 * data set, zooms the X axis by the number of labels, maps X values to label strings and redraws.
 * Each data method expects a chart already passed through the matching setup method, because it
 * relies on those axis settings.
 */
package com.dallarex.modulecommon.view;

import android.graphics.Matrix;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：创建图表的常用方法的汇总
 */
public class ChartUtils {

    /**
     * 使用条形统计图时使用，初始化图表的基本设置
     *
     * @param bar_Chart
     */
    public static void setupBarChart(BarChart bar_Chart, String noDataText) {

        bar_Chart.getDescription().setEnabled(false);//不显示描述
        bar_Chart.setNoDataText(noDataText);    // 图表无数据的情况下显示此文字。
        bar_Chart.setDrawBarShadow(false);      //设置false后柱状下方的阴影就隐藏了
        bar_Chart.setDrawGridBackground(false);//是否显示表格颜色
        bar_Chart.setScaleXEnabled(true);      //可以X轴缩放
        bar_Chart.setScaleYEnabled(false);     //Y轴可否缩放
        bar_Chart.setDragEnabled(true);        // 可否拖拽图表可使数据左右移动

        bar_Chart.animateY(200);//图表展现动画的时长

        bar_Chart.getLegend().setEnabled(false);//不显示比例图标

        bar_Chart.getAxisRight().setEnabled(false);                          //右侧的Y轴不显示

        // The Y range is fixed to 0 to 10 here instead of being taken from the data, and
        // setBarChartData does not change it.
        bar_Chart.getAxisLeft().setAxisMaximum(10f);                              //Y轴最大显示大小
        bar_Chart.getAxisLeft().setAxisMinimum(0f);                               //Y轴最小显示大小

        bar_Chart.setFitBars(true);

        //图表X轴设置
        XAxis xAxis = bar_Chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);   //设置X轴显示在底部
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawAxisLine(false);
        // Granularity 1 keeps the X axis from placing labels between whole positions when zoomed
        // in, so each label lines up with one bar index used by the formatter.
        xAxis.setGranularity(1f);                                   //设置X轴值之间的最小间隔

        bar_Chart.getAxisLeft().setGranularity(1f);

    }


    /**
     * 使用条形统计图时使用,设置图表的数据，流量的条形
     *
     * @param barchart
     */
    public static void setBarChartData(BarChart barchart, int color, List<BarEntry> barEntries, final List<String> labels) {

        //BarDataSet 代表了一系列柱状图（BarEntry）的数据和样式，一般为一组
        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        barDataSet.setColor(color);                //条形柱的颜色(没有显示Y轴的值)

        // The zoom is set through a fresh matrix. Under 5 labels the X scale is 0.2; otherwise it
        // is labels.size()/8, so about eight labels fill the width. For example, 16 labels give a
        // 2x zoom with half the bars visible and the rest reached by dragging.
        Matrix matrix = new Matrix();
        // x轴放大的倍数
        if (labels.size() < 5) {
            matrix.postScale(0.2f, 1f);
        } else {
            matrix.postScale(labels.size() / 8f, 1f);
        }

        // The false argument stops refresh from redrawing; the invalidate at the end of this
        // method redraws once the data and widths are in place.
        barchart.getViewPortHandler().refresh(matrix, barchart, false);

        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet);

        BarData barData = new BarData(barDataSets);

        XAxis xAxis =  barchart.getXAxis();
        // The side padding is a fifth of the bar width BarData has at this point, which is read
        // before the 0.4 or 0.8 width is set below.
        xAxis.setSpaceMin(barData.getBarWidth() / 5f);//x轴 显示的跨度
        xAxis.setSpaceMax(barData.getBarWidth() / 5f);//可见的数据项

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                // X values are used as indices into labels, wrapped by the remainder: with 3
                // labels, x = 4 shows labels.get(1). labels must not be empty when the axis is
                // drawn, or the remainder divides by zero.
                int i = (int) v % labels.size();
                return labels.get(i);
            }
        });

        barchart.setData(barData);

        // Bar width is in X-axis units, so 0.4 leaves wide gaps when there are few bars and 0.8
        // packs them closer when there are five or more.
        if (labels.size() < 5) {
            barData.setBarWidth(0.4f);
        } else {
            barData.setBarWidth(0.8f);
        }
        barchart.invalidate();        // 刷新数据并重绘图表
    }

    /**
     * 使用折线统计图时使用，初始化图表的基本设置
     *
     * @param chart
     */
    public static void setupLineChart(LineChart chart, String noDataText) {

        chart.getDescription().setEnabled(false);
        chart.setNoDataText(noDataText);       // 没有数据的时候显示

        chart.setDrawGridBackground(false);    //是否显示表格颜色
        chart.setScaleXEnabled(true);          //X轴可以缩放
        chart.setScaleYEnabled(false);         //Y轴不可以缩放
        chart.setDragEnabled(true);            // 可否拖拽图表可使数据左右移动


        chart.getLegend().setEnabled(false);    //隐藏比例图标


        chart.getAxisRight().setEnabled(false);                          //右侧的Y轴不显示

        chart.getAxisLeft().setAxisMaximum(10f);                              //Y轴最大显示大小


        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);   //设置X轴显示在底部
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);                        //X轴网格线是否
        xAxis.setDrawAxisLine(false);
        xAxis.setGranularity(1f);                  //设置X轴值之间的最小间隔


        // Vertical grid lines from the X axis stay on while horizontal ones from the left axis are
        // off, so each label position gets its own line.
        chart.getAxisLeft().setDrawGridLines(false);      //横向的坐标线是否可见
        chart.getAxisRight().setEnabled(false);

        chart.getAxisLeft().setGranularity(1f);

    }


    /**
     * 将获取到的数据设置到图表中，流量的折线
     *
     * @param chart
     */
    public static void setLineChartData(LineChart chart, int color, List<Entry> entrys, final List<String> labels) {
        //通过Chart，来设置曲线的样式，比如线条颜色，粗细，小圆点等。
        LineDataSet mLineDataSet = new LineDataSet(entrys, "");

        // With circles off, the radius and circle color set below only take effect if circle
        // drawing is turned back on later.
        mLineDataSet.setDrawCircles(false);    //取消圆点
        mLineDataSet.setLineWidth(1.5f);
        mLineDataSet.setCircleRadius(3f);
        mLineDataSet.setColor(color);
        mLineDataSet.setCircleColor(color);

        LineData lineData = new LineData(mLineDataSet);

        Matrix matrix = new Matrix();
        // x轴放大的倍数
        if (labels.size() < 5) {
            matrix.postScale(0.1f, 1f);
        } else {
            matrix.postScale(labels.size() / 7f, 1f);
        }

        chart.getViewPortHandler().refresh(matrix, chart, false);
        XAxis xAxis = chart.getXAxis();

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                int i = (int) v % labels.size();
                // Negative X values fall back to the first label: with 3 labels, x = -1 gives -1 %
                // 3 = -1, which becomes 0.
                if (i < 0) i = 0;
                return labels.get(i);
            }
        });


        chart.setData(lineData);

        chart.invalidate();        // 刷新数据并重绘图表
    }


}
