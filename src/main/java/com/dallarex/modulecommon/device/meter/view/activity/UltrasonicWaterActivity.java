/*
 * Shows one ultrasonic water meter. It reads a device bean passed through an Intent bundle, asks
 * UltrasonicMeterPresenter to load the meter's info, and fills the reading labels when the
 * presenter calls back through showUltrasonicResult. The static start method stores the bean under
 * the keys that onCreate reads, so the two must stay in step. Taps on the get-data, history and
 * trend labels either ask the presenter for a fresh status or open the matching screen with the
 * same bean, and the toolbar's right icon opens the device's about screen.
 */
package com.dallarex.modulecommon.device.meter.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.view.activity.AboutDeviceActivity;
import com.dallarex.modulecommon.device.meter.model.entity.UltrasonicWaterMeterResult;
import com.dallarex.modulecommon.device.meter.presenter.UltrasonicMeterPresenter;
import com.dallarex.modulecommon.device.meter.contract.UltrasonicContract;

public class UltrasonicWaterActivity extends RxBaseActivity implements UltrasonicContract.View2 {
    @BindView(R.id.tv_trend_analysis)
    TextView tvTrendAnalysis;
    @BindView(R.id.tv_voltage)
    TextView tvVoltage;
    @BindView(R.id.tv_net_flow_heat)
    TextView tvNetFlowHeat;
    @BindView(R.id.tv_negative_heat)
    TextView tvNegativeHeat;
    @BindView(R.id.tv_positive_heat)
    TextView tvPositiveHeat;
    @BindView(R.id.tv_instant_heat)
    TextView tvInstantHeat;
    @BindView(R.id.tv_net_flow)
    TextView tvNetFlow;
    @BindView(R.id.tv_negative_flow)
    TextView tvNegativeFlow;
    @BindView(R.id.tv_positive_flow)
    TextView tvPositiveFlow;
    @BindView(R.id.tv_instant_flow)
    TextView tvInstantFlow;
    @BindView(R.id.tv_ps6k_pressure)
    TextView tvPs6kPressure;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.tv_signal)
    TextView tvSignal;
    @BindView(R.id.tv_get_data)
    TextView tvGetData;
    @BindView(R.id.tv_historical_data)
    TextView tvHistoricalData;
    @BindView(R.id.tv_collect_data)
    TextView tvCollectData;
    /**
     * Set in onCreate before anything else reads it; initViews, the icon listener and every click
     * branch dereference it.
     */
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;

    @Override
    protected MvpPresenter createPresenter() {
        // Delegating to newPresenter keeps the concrete UltrasonicMeterPresenter type that
        // onCreate and onViewClicked cast presenter to.
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean is nested in a Bundle under "bundle", as start builds it; launching this screen
        // without that extra makes getBundleExtra return null and this line throw.
        deviceBean = getIntent().getBundleExtra("bundle").getParcelable("deviceBean");
        ((UltrasonicMeterPresenter) presenter).loadMeterInfo(application.getToken(), deviceBean);
        // initViews reads deviceBean, so it has to come after the bean is extracted above.
        initViews();
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        initToolbar(toolbar, tvTitle, deviceBean.getDevname());
        tvDeviceId.setText("ID:" + deviceBean.getDevno());
        // Resources here use the fully qualified modulecommon R because the imported R is a
        // different class.
        imgRight.setImageResource(com.dallarex.modulecommon.R.drawable.ic_more);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutDeviceActivity.start(activity, deviceBean);
            }
        });
    }

    /**
     * Wraps the bean in its own Bundle under "deviceBean" and adds that Bundle as the "bundle"
     * extra, which is exactly the path onCreate unpacks.
     */
    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
        Intent starter = new Intent(context, UltrasonicWaterActivity.class);
        final Bundle deviceBundle = new Bundle();
        deviceBundle.putParcelable("deviceBean", deviceBean);
        starter.putExtra("bundle", deviceBundle);
        context.startActivity(starter);
    }

    //创建Presenter
    protected UltrasonicMeterPresenter newPresenter() {
        return new UltrasonicMeterPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_ultrasonic_water;
    }

    @Override
    public void showMessage(String s) {
        showLoading(s);
    }

    /**
     * The voltage is divided by 1000f, so a raw 3600 shows as "3.6V". Flow values get "m³"
     * appended unchanged, and the pressure row always shows the tv_nothing string rather than a
     * reading from the bean.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showUltrasonicResult(UltrasonicWaterMeterResult bean) {
        //电压
        tvVoltage.setText(bean.getMbatteryVol() / 1000f + "V");
        //GPRS信号强度
        tvSignal.setText(String.valueOf(bean.getGprsSignal()));
        //采集时间
        setLabelText(com.dallarex.modulecommon.R.string.tv_collect_time, bean.getRecordat(), tvCollectData);
        //压力
        setLabelText(com.dallarex.modulecommon.R.string.tv_ps6k_pressure,
                getString(com.dallarex.modulecommon.R.string.tv_nothing), tvPs6kPressure);
        //瞬时流量
        setLabelText(com.dallarex.modulecommon.R.string.tv_instant_flow, bean.getFlowRate() + "m³", tvInstantFlow);
        //正向流量
        setLabelText(com.dallarex.modulecommon.R.string.tv_positive_flow, bean.getPflowAccumulator() + "m³", tvPositiveFlow);
        //反向流量
        setLabelText(com.dallarex.modulecommon.R.string.tv_negative_flow, bean.getNflowAccumulator() + "m³", tvNegativeFlow);
        //净累计流量
        setLabelText(com.dallarex.modulecommon.R.string.tv_net_flow, bean.getNetflowAccumulator() + "m³", tvNetFlow);
    }

    /**
     * <p>具体设置内容</p>
     *
     * @param textResId 标题内容
     * @param textValue 数值
     * @param textView  控件
     */
    private void setLabelText(int textResId, String textValue, TextView textView) {
        String title = getString(textResId);
        // The title and value are joined by a newline so each label shows the title on one line
        // and the reading below it.
        String text = title + "\n" + textValue;
        SpannableString spannableString = new SpannableString(text);
        // The second argument makes 16 a dip size, so the value text scales with screen density
        // instead of being 16 raw pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
        // The span runs from title.length() to the end, covering the newline and the value; for
        // title "Flow" and value "2.5m³" the text "Flow\n2.5m³" has length 10, so indices 4 to 10
        // get the size and the title keeps the TextView's own style.
        spannableString.setSpan(sizeSpan, title.length(),
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The black color covers the same range as the size span, so only the value line is
        // recolored.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        spannableString.setSpan(colorSpan, title.length(),
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    @OnClick({R.id.tv_get_data, R.id.tv_historical_data, R.id.tv_trend_analysis})
    public void onViewClicked(View view) {
        // The ids are compared against modulecommon R, the same ids the binding class attaches
        // listeners to; any other id falls through and does nothing.
        int id = view.getId();
        if (id == com.dallarex.modulecommon.R.id.tv_get_data) {
            ((UltrasonicMeterPresenter) presenter).queryMeterStatus(application.getToken(), deviceBean);
        } else if (id == com.dallarex.modulecommon.R.id.tv_historical_data) {
            // History and trend only open new screens with the current bean; only the get-data
            // branch goes through the presenter.
            HistoryDataActivity.start(activity, deviceBean);
        } else if (id == com.dallarex.modulecommon.R.id.tv_trend_analysis) {
            TrendAnalysisActivity.start(activity, deviceBean);
        }
    }
}
