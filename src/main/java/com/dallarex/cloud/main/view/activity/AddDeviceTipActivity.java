/*
 * Shows setup instructions for one product and leads on to Wi-Fi setup. start packs the product
 * into a bundle extra. onCreate reads it back to choose the icon, the tip text and the button
 * label, and underlines two link texts. The next-step click passes the same product to
 * AddWifiDeviceActivity. onDestroy disposes the bus subscription and stops the icon animation.
 */
package com.dallarex.cloud.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.cloud.main.model.entity.AddDeviceBean;
import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.event.FinishEvent;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Instructions for the chosen product before Wi-Fi setup. Closes on any FinishEvent.
 */
public class AddDeviceTipActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.image_type)
    ImageView imageType;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_how_set)
    TextView tvHowSet;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;
    private Disposable disposable;
    /**
     * Read from the launch intent in initProductInfo and reused by the next-step click.
     */
    private AddDeviceBean.ProductBean productBean;
    /**
     * Set only when a product icon was found; onDestroy stops it.
     */
    private AnimationDrawable animationDrawable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(toolbar, tvTitle, getString(R.string.title_add_device));
        underlineLinks();
        initProductInfo();
        subscribeCloseEvent();
    }

    /**
     * Same bus pattern as AddDeviceActivity: each posted object is checked, so one FinishEvent
     * closes that screen too when it is open.
     */
    private void subscribeCloseEvent() {
        disposable = RxBus.getInstance().toObservable(Object.class).compose(RxSchedulers.<Object>applySchedulers()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (o instanceof FinishEvent) {
                    finish();
                }
            }
        });
    }

    private void initProductInfo() {
        // Expects the intent built by start(); without the "bundle" extra, getBundleExtra returns
        // null and this line throws.
        productBean = getIntent().getBundleExtra("bundle").getParcelable("productTypeBean");
        if (productBean != null) {
            // A found icon must be an AnimationDrawable for the cast below. A lookup result of -1
            // means no icon, and then only CAMERA001 gets a fixed camera image.
            int productIcon = ProductCodeUtils.getProductIconRes(productBean.getProtocolCode(), productBean
                    .getProductID());
            if (productIcon != -1) {
                imageType.setImageResource(productIcon);
                animationDrawable = (AnimationDrawable) imageType.getDrawable();
                animationDrawable.start();
            } else if ("CAMERA001".equals(productBean.getProtocolCode())) {
                imageType.setImageResource(R.drawable.ic_cfg_camera);
            }
            // CAMERA001 changes both the tip and the button label; CURTAIN001 and CURTAIN002
            // change only the tip; other codes keep the layout's text.
            if ("CAMERA001".equals(productBean.getProtocolCode())) {
                tvTip.setText(getString(R.string.add_camera_tip));
                btnNextStep.setText(getString(R.string.add_camera_next_step));
            } else if ("CURTAIN002".equals(productBean.getProtocolCode()) || "CURTAIN001".equals(productBean.getProtocolCode())) {
                tvTip.setText(R.string.tv_curtain_tip);
            }
        }
    }

    /**
     * Copies the current text of both link views and underlines it from the first to the last
     * character, so the layout text must already be set.
     */
    private void underlineLinks() {
        SpannableString tempString = new SpannableString(tvHowSet.getText().toString());
        tempString.setSpan(new UnderlineSpan(), 0, tempString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHowSet.setText(tempString);
        SpannableString indicatorString = new SpannableString(tvIndicator.getText().toString());
        indicatorString.setSpan(new UnderlineSpan(), 0, indicatorString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvIndicator.setText(indicatorString);
    }

    @OnClick({R.id.tv_how_set, R.id.tv_indicator, R.id.btn_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next_step:
                // Only btn_next_step acts: for any product other than CAMERA001 it opens Wi-Fi
                // setup with the same productBean.
                if (!"CAMERA001".equals(productBean.getProtocolCode())) {
                    AddWifiDeviceActivity.start(activity, productBean);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The product travels as a Parcelable inside a nested bundle stored under "bundle", which is
     * the shape initProductInfo reads back.
     */
    public static void start(Context context, AddDeviceBean.ProductBean productTypeBean) {
        Intent intent = new Intent(context, AddDeviceTipActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("productTypeBean", productTypeBean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The animation exists only when an icon was set, hence the null check.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        disposable.dispose();
        super.onDestroy();
    }
}
