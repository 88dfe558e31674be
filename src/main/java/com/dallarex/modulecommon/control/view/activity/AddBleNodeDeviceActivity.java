/*
 * Lists BLE nodes not yet bound to a gateway device, lets the user tick some of them and submits
 * the ticked ones. start packs the device, all known devices and the already bound nodes into a
 * bundle. onCreate sets up the views, then readIntentData unpacks the bundle and asks
 * GatewayScanPresenter for the unbound devices. The presenter answers through the
 * DeviceListContract.View callbacks. showDeviceList fills the adapter, showEmpty and hideLoading
 * inflate the shared ViewStub, and showLoading ends the screen with RESULT_OK.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.contract.DeviceListContract;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean.CategoryBean.DatalistBean;
import com.dallarex.modulecommon.control.presenter.GatewayScanPresenter;
import com.dallarex.modulecommon.control.view.adapter.NewAgentBleDeviceAdapter;
import com.dallarex.modulecommon.event.HomeItemEvent;
import com.dallarex.product.device.entity.BleNodeBean;
import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.rxhttp.rx.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;

import java.util.ArrayList;
import java.util.List;

public class AddBleNodeDeviceActivity extends RxBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        DeviceListContract.View {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_stub)
    ViewStub viewStub;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * These inputs are read from the launch bundle and passed unchanged to every
     * loadUnboundDevices call; mDeviceBean is also the device given to addBleNodes.
     */
    private ArrayList<DatalistBean> mAllDeviceBeans;
    private ArrayList<DatalistBean> mBindNodeBeans;
    private DatalistBean mDeviceBean;

    private NewAgentBleDeviceAdapter mAdapter;
    /**
     * Shared by showEmpty and hideLoading. A ViewStub can be inflated only once, so after the
     * first inflation both methods only toggle visibility and keep whichever layout was inflated
     * first.
     */
    boolean mViewInflated = false;    //是否视图已加载
    TextView mRetryView;    //失败界面-重试按钮

    /**
     * The bundle keys used here must match those in readIntentData. The caller gets the result
     * under request code 1, and showLoading sets it.
     */
    public static void start(Activity activity, DatalistBean datalistBean,
                             ArrayList<DatalistBean> allDeviceBeans, ArrayList<DatalistBean> bindNodeBeans) {
        Intent starter = new Intent(activity, AddBleNodeDeviceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", datalistBean);
        bundle.putParcelableArrayList("allDeviceBeen", allDeviceBeans);
        bundle.putParcelableArrayList("bindNodeBeen", bindNodeBeans);
        starter.putExtra("bundle", bundle);
        activity.startActivityForResult(starter, 1);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView runs before readIntentData because readIntentData ends in loadDevices, which
        // needs the configured swipeRefreshLayout and adapter.
        super.onCreate(savedInstanceState);
        initView();
        readIntentData();
    }

    protected GatewayScanPresenter buildPresenter() {
        return new GatewayScanPresenter(activity, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_agent_ble_device;
    }

    private void initView() {
        mTvOk.setText(R.string.tv_save);
        mTvOk.setVisibility(View.GONE);
        initToolbar(mToolbar, mTvTitle, getString(R.string.btn_new_agent_ble_device));
        initRecyclerView();
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorMain));
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void readIntentData() {
        // This assumes the launch went through start. Without the "bundle" extra, bundle is null
        // and the reads below throw NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        mDeviceBean = bundle.getParcelable("deviceBean");
        mAllDeviceBeans = bundle.getParcelableArrayList("allDeviceBeen");
        mBindNodeBeans = bundle.getParcelableArrayList("bindNodeBeen");
        loadDevices();
    }

    public void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.view_line));
        mRecyclerView.addItemDecoration(decoration);
        mAdapter = new NewAgentBleDeviceAdapter(R.layout.item_new_agent_ble_device);
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a row flips its check flag in place and redraws only that row; getCheckedNodes
        // later reads these flags from the adapter data.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DatalistBean datalistBean = (DatalistBean) mAdapter.getItem(position);
                if (datalistBean != null) {
                    datalistBean.setCheck(!datalistBean.isCheck());
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    @OnClick({R.id.tv_ok, R.id.item_view_disconnect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // The save button collects the ticked rows and hands them to the presenter with
                // the session token. The cast relies on createPresenter returning a
                // GatewayScanPresenter.
                List<BleNodeBean> bleNodes = getCheckedNodes();
                ((GatewayScanPresenter) presenter).addBleNodes(application.getToken(), mDeviceBean, bleNodes);
                break;

            case R.id.item_view_disconnect:
                showDisconnectDialog();
        }
    }

    private List<BleNodeBean> getCheckedNodes() {
        List<BleNodeBean> bleNodes = new ArrayList<>();
        List<DatalistBean> datalistBeen = mAdapter.getData();
        for (DatalistBean datalistBean : datalistBeen) {
            if (datalistBean.isCheck()) {
                // Colons are stripped from the MAC, so "AA:BB:CC:DD:EE:FF" is sent as
                // "AABBCCDDEEFF", paired with the row's device number.
                bleNodes.add(new BleNodeBean(datalistBean.getMac().replace(":", ""), datalistBean.getDevno()));
            }
        }
        return bleNodes;
    }

    private void showDisconnectDialog() {
        // The positive button is labelled cancel and has no listener. The negative button,
        // labelled OK, drops every BLE connection through BleManager and then reloads the list.
        new ConfirmDialog.Builder(activity)
                .setContent(getString(R.string.toast_disconnect_ble))
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BleManager.getInstance().disconnectAllDevice();
                        loadDevices();
                    }
                })
                .create().show();
    }

    @Override
    public void showMessage(String message) {
        // Presenter messages are shown through the one-argument showLoading of the base activity.
        showLoading(message);
    }

    @Override
    public void showDeviceList(List<DatalistBean> data) {
        // Hides any empty or failure view the stub may show and stops the spinner. The save button
        // is shown only when at least one device came back.
        mAdapter.setNewData(data);
        if (viewStub != null) {
            viewStub.setVisibility(View.GONE);
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (data.size() > 0) {
            mTvOk.setVisibility(View.VISIBLE);
        } else {
            mTvOk.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // This is the completion callback. It returns RESULT_OK to the activity that called start,
        // closes this screen and posts HomeItemEvent on RxBus for other subscribers.
        setResult(RESULT_OK, new Intent(activity, GateWayNodeListActivity.class));
        finish();
        RxBus.getInstance().post(new HomeItemEvent());
    }

    @Override
    public void hideLoading() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // The list is cleared so that the failure layout is the only content shown.
        mAdapter.setNewData(null);

        viewStub.setLayoutResource(R.layout.load_fail_layout_tv);
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                mViewInflated = true;
            }
        });

        // load_fail_layout_tv is inflated only on first use, and its retry text reruns
        // loadDevices.
        if (!mViewInflated) {
            mRetryView = (TextView) viewStub.inflate();
            mRetryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadDevices();
                }
            });
        }
        // After inflation, ViewStub passes setVisibility on to the inflated view, so this still
        // shows the layout.
        if (viewStub != null) {
            viewStub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        mAdapter.setNewData(null);

        // Same stub and flag as hideLoading, so this layout appears only if nothing was inflated
        // before.
        viewStub.setLayoutResource(R.layout.empty_node_layout);
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                mViewInflated = true;
            }
        });

        if (!mViewInflated) {
            View inflate = viewStub.inflate();

            TextView textView = inflate.findViewById(R.id.tv_message);
            // The message is colored in three ranges: gray, then the main color, then gray again.
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(
                    getResources().getColor(R.color.colorMain));
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(
                    getResources().getColor(R.color.colorGray));
            SpannableStringBuilder ssb = new SpannableStringBuilder(
                    getString(R.string.tv_disconnect_all_ble));
            // A span object can only cover one range, so the trailing gray part gets its own span
            if (TextUtils.equals(LanguageUtils.getLanguage(activity), "zh_CN")) {
                // These offsets are character positions in the localized tv_disconnect_all_ble
                // string, fixed per language: 0-14, 14-25 and 25-28 here, and 0-86, 86-118 and
                // 118-130 otherwise. Editing the string text means editing these numbers, and an
                // end past the string length makes setSpan throw.
                ssb.setSpan(foregroundColorSpan2, 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(foregroundColorSpan1, 14, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(foregroundColorSpan2.getForegroundColor()), 25, 28,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // This branch applies to every language other than zh_CN.
                ssb.setSpan(foregroundColorSpan2, 0, 86, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(foregroundColorSpan1, 86, 118, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(foregroundColorSpan2.getForegroundColor()), 118, 130,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(ssb);
        }
        if (viewStub != null) {
            viewStub.setVisibility(View.VISIBLE);
        }
    }

    private void loadDevices() {
        // The spinner is turned on here because this path is not started by a swipe.
        swipeRefreshLayout.setRefreshing(true);
        ((GatewayScanPresenter) presenter).loadUnboundDevices(application.getToken(), mDeviceBean, mAllDeviceBeans, mBindNodeBeans);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The swipe gesture has already turned the spinner on, so unlike loadDevices this does not set
     * it.
     */
    @Override
    public void onRefresh() {
        ((GatewayScanPresenter) presenter).loadUnboundDevices(application.getToken(), mDeviceBean, mAllDeviceBeans, mBindNodeBeans);
    }

}
