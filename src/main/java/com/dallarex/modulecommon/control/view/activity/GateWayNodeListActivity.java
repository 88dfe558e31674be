/*
 * Lists the node devices for one gateway device bean and lets the user refresh, delete, add or
 * open them, and toggle the gateway's auto agent switch. The gateway bean arrives in the launch
 * intent. A ManageBleNodePresenter does the loading, deleting and switching, and reports back
 * through the HomeContract.View callbacks here. Those callbacks fill the adapter, remove rows, set
 * the switch, and show an empty or load-fail placeholder. An RxBus subscription keeps the title
 * and a content row in step with posted events, including the HomeItemEvent this screen posts
 * after a delete, and is disposed in onDestroy.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.control.contract.HomeContract;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.presenter.ManageBleNodePresenter;
import com.dallarex.modulecommon.control.view.adapter.GatewayListRvAdapter;
import com.dallarex.modulecommon.device.meter.view.activity.CheckElectricActivity;
import com.dallarex.modulecommon.device.meter.view.activity.CheckWaterActivity;
import com.dallarex.modulecommon.device.newlock.view.activity.NewControlBleLockActivity;
import com.dallarex.modulecommon.device.sensor.view.activity.GassSensorActivity;
import com.dallarex.modulecommon.device.sensor.view.activity.GateMagnetismActivity;
import com.dallarex.modulecommon.device.sensor.view.activity.InfraSensorActivity;
import com.dallarex.modulecommon.device.sensor.view.activity.SmokeSensorActivity;
import com.dallarex.modulecommon.device.sensor.view.activity.WaterSensorActivity;
import com.dallarex.modulecommon.event.DeviceContentEvent;
import com.dallarex.modulecommon.event.HomeItemEvent;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.modulecommon.utils.SocketStateManager;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class GateWayNodeListActivity extends RxBaseActivity implements SwipeRefreshLayout.OnRefreshListener, HomeContract.View {
    /**
     * Null until showEmptyState first inflates the stub, then reused for every later empty or
     * load-fail state.
     */
    TextView emptyStateView;
    /**
     * Set by the stub's inflate listener. A ViewStub can be inflated only once, so later calls
     * must restyle emptyStateView instead.
     */
    boolean viewStubInflated = false;
    @BindView(com.dallarex.cloud.R.id.rlToolbar)
    TextView mTvTitle;
    @BindView(com.dallarex.cloud.R.id.tv_tip)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(com.dallarex.cloud.R.id.item_view_net_flow)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(com.dallarex.cloud.R.id.item_view_instant)
    ItemSettingView mItemViewTimeZone;
    @BindView(com.dallarex.cloud.R.id.item_view_negative)
    TextView mTvDeviceNum;
    @BindView(com.dallarex.cloud.R.id.btn_next_step)
    ImageView mImgRight;
    @BindView(com.dallarex.cloud.R.id.item_view_positive)
    SwitchCompat mSwAutoAgent;
    @BindView(R.id.view_stub)
    ViewStub viewStub;
    /**
     * Node list handed over by appendDevices. It is passed, along with the adapter's current rows,
     * when the add-node screen opens.
     */
    private ArrayList<HomeDataBean.CategoryBean.DatalistBean> deviceList = new ArrayList<>();
    private Disposable subscription;
    /**
     * The gateway whose nodes are shown. It is read from the intent and replaced when a
     * HomeItemEvent carries a bean.
     */
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;
    private GatewayListRvAdapter adapter;
    /**
     * Gives every row one right-side swipe action: full row height, x200 wide, and labelled with
     * the cancel-agent string.
     */
    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.x200);

            SwipeMenuItem deleteItem = new SwipeMenuItem(GateWayNodeListActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.colorRed))
                    .setText(getString(R.string.tv_cancel_agent))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(width).setTextSize(16).setTextColor(getResources().getColor(R.color.colorWhite));
            rightMenu.addMenuItem(deleteItem);

        }
    };

    /**
     * Closes the swiped menu, then asks the presenter to delete only that row's node, passing a
     * one-item list and the row's adapter position. A row for which the adapter returns null is
     * ignored.
     */
    SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            final int adapterPosition = menuBridge.getAdapterPosition();
            final HomeDataBean.CategoryBean.DatalistBean item = adapter.getItem(adapterPosition);
            if (item != null) {
                ArrayList<HomeDataBean.CategoryBean.DatalistBean> delNodes = new ArrayList<>();
                delNodes.add(item);
                ((ManageBleNodePresenter) presenter).deleteBleNode(application.getToken(), deviceBean, delNodes, adapterPosition);
            }
        }
    };

    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are set up first because requestDeviceList uses swipeRefreshLayout and
        // readDeviceFromIntent sets the title. deviceBean must be read before the list request
        // hands it to the presenter.
        initViews();
        readDeviceFromIntent();
        requestDeviceList();
        setAutoAgentListener();
        registerRxBus();
    }

    private void setAutoAgentListener() {
        // Every checked change from the user asks the presenter to set auto agent for deviceBean.
        // setRefreshing detaches this listener while it calls setChecked.
        mSwAutoAgent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ((ManageBleNodePresenter) presenter).setAutoAgent(application.getToken(), deviceBean, isChecked);
            }
        });
    }

    /**
     * Reads the gateway bean that launch stored under the "bundle" and "deviceBean" keys. Without
     * a bean, the title stays unset.
     */
    private void readDeviceFromIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        deviceBean = bundle.getParcelable("deviceBean");
        if (deviceBean != null) {
            mTvTitle.setText(deviceBean.getDevname());
        }
    }

    /**
     * Turns on the refresh indicator itself because this path is not started by a swipe.
     * showDevices or showEmptyState turns it off again.
     */
    private void requestDeviceList() {
        swipeRefreshLayout.setRefreshing(true);
        ((ManageBleNodePresenter) presenter).loadDeviceList(application.getToken(), deviceBean);
    }

    /**
     * Subscribes to every object posted on RxBus. Only HomeItemEvent and DeviceContentEvent are
     * acted on; anything else is ignored.
     */
    private void registerRxBus() {
        subscription = RxBus.getDefault().toObservable(Object.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object eventData) {
                        if (eventData instanceof HomeItemEvent) {
                            HomeDataBean.CategoryBean.DatalistBean bean = ((HomeItemEvent) eventData).getDatalistBean();
                            // A HomeItemEvent without a bean leaves the current gateway and title
                            // in place.
                            if (bean != null) {
                                deviceBean = bean;
                                mTvTitle.setText(deviceBean.getDevname());
                            }
                        } else if (eventData instanceof DeviceContentEvent) {
                            // Content updates are matched to this gateway by device number, and
                            // events for other devices are dropped.
                            if (TextUtils.equals(deviceBean.getDevno(), ((DeviceContentEvent) eventData).getDevno())) {
                                mItemViewTimeZone.setContent(((DeviceContentEvent) eventData).getContent());
                            }
                        }
                    }
                });
    }

    /**
     * Wraps the bean in a Bundle under the same keys that readDeviceFromIntent reads.
     */
    public static void launch(Context context, HomeDataBean.CategoryBean.DatalistBean bean) {
        Intent intent = new Intent(context, GateWayNodeListActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", bean);

        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Protected so a subclass can supply another presenter. The casts to ManageBleNodePresenter
     * elsewhere require this type or a subclass of it.
     */
    protected ManageBleNodePresenter buildPresenter() {
        return new ManageBleNodePresenter(activity, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gateway_node_list;
    }

    private void initViews() {
        // The count shows 0 until showDevices fills it. The content row is made non-clickable
        // because it only displays text from showHomeMessage or DeviceContentEvent.
        mTvDeviceNum.setText(String.format(getString(R.string.tv_ble_device_num), "0"));
        mItemViewTimeZone.setClickable(false);
        mImgRight.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorMain));
        // The swipe must travel 200 pixels before onRefresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setSwipeMenuCreator(menuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.view_line));
        mRecyclerView.addItemDecoration(divider);
        adapter = new GatewayListRvAdapter(R.layout.item_gateway);
        mRecyclerView.setAdapter(adapter);
        // Tapping a row opens that node's control screen. If the node's isCheck flag is set, only
        // the shared-device message is shown instead.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeDataBean.CategoryBean.DatalistBean item = GateWayNodeListActivity.this.adapter.getItem(position);
                if (item != null) {
                    if(item.isCheck()){
                        showMessage(getString(R.string.tv_shared_device_delete));
                        return;
                    }
                    navigateToDevice(item);
                }
            }
        });
    }

    /**
     * Chooses the screen from the node's protocol code. Eight exact codes each open a dedicated
     * screen, and any other code falls back to ProductCodeUtils' transport kind. Every path ends
     * by finishing this activity.
     */
    private void navigateToDevice(HomeDataBean.CategoryBean.DatalistBean bean) {
        if (TextUtils.equals(bean.getProtocolCode(), "EXTERNAL004")) {
            CheckElectricActivity.start(activity, CheckElectricActivity.class, bean);
            finish();
            return;
        } else if (TextUtils.equals(bean.getProtocolCode(), "EXTERNAL003")) {
            CheckWaterActivity.start(activity, CheckWaterActivity.class, bean);
            finish();
            return;
        }
        if(TextUtils.equals(bean.getProtocolCode(), "DALLAREX1012")){
           GateMagnetismActivity.start(activity, GateMagnetismActivity.class, bean);
            finish();
            return;

        }else if(TextUtils.equals(bean.getProtocolCode(), "DALLAREX1015")){
            WaterSensorActivity.start(activity, WaterSensorActivity.class, bean);
            finish();
            return;
        }else if(TextUtils.equals(bean.getProtocolCode(), "DALLAREX1013")){
            GassSensorActivity.start(activity, GassSensorActivity.class, bean);
            finish();
            return;
        }else if(TextUtils.equals(bean.getProtocolCode(), "DALLAREX1014")){
            SmokeSensorActivity.start(activity, SmokeSensorActivity.class, bean);
            finish();
            return;
        }else if(TextUtils.equals(bean.getProtocolCode(), "DALLAREX1016")){
            InfraSensorActivity.start(activity, InfraSensorActivity.class, bean);
            finish();
            return;
        }else if(TextUtils.equals(bean.getProtocolCode(), "DALLAREX1020")){
            NewControlBleLockActivity.start(activity, NewControlBleLockActivity.class, bean);
            finish();
            return;
        }

        // type 1 opens the switch screen, type 2 the socket screen
        int productCodeType = ProductCodeUtils.getTransportKind(bean.getProtocolCode());
        // For a kind other than 1 or 2, or for a node lacking a valid MAC or a bpwd, no screen is
        // started. The activity still fades out and finishes below.
        if (productCodeType == 1) {
            if (MacUtils.isValidMac(bean.getMac()) && !TextUtils.isEmpty(bean.getBpwd())) {
                ControlBleSwitchActivity.start(this, ControlBleSwitchActivity.class, bean);
            }
        } else if (productCodeType == 2) {
            if (MacUtils.isValidMac(bean.getMac()) && !TextUtils.isEmpty(bean.getBpwd())) {
                ControlSocketActivity.start(activity, bean);
            }
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @OnClick({R.id.item_view_time_zone, R.id.btn_new_agent_device, R.id.img_right, R.id.img_return})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_view_time_zone:
                break;
            case R.id.btn_new_agent_device:
                // Opens the add-node screen with the gateway, the list from appendDevices and the
                // rows currently shown. The cast requires the adapter's data to be an ArrayList.
                AddBleNodeDeviceActivity.start(activity, deviceBean, deviceList, (ArrayList<HomeDataBean.CategoryBean.DatalistBean>) adapter.getData());
                break;
            case R.id.img_right:
                AboutDeviceActivity.start(activity, deviceBean);
                break;
            case R.id.img_return:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        // Every presenter message goes through the inherited showLoading(String).
        showLoading(msg);
    }

    @Override
    public void showDevices(List<HomeDataBean.CategoryBean.DatalistBean> list) {
        // Replaces the rows and updates the count; for a 3-item list, "3" is formatted into
        // tv_ble_device_num. It then hides the placeholder and stops the refresh indicator.
        adapter.setNewData(list);
        mTvDeviceNum.setText(String.format(getString(R.string.tv_ble_device_num), "" + list.size()));
        // After inflation, ViewStub.setVisibility acts on the inflated placeholder, so this also
        // hides an already shown empty or load-fail view.
        if (viewStub != null)
            viewStub.setVisibility(View.GONE);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void appendDevices(List<HomeDataBean.CategoryBean.DatalistBean> itemList) {
        // Clears the stored list before adding, so it always holds only the latest list passed in.
        this.deviceList.clear();
        deviceList.addAll(itemList);
    }

    @Override
    public void showIndex(int index) {
        // The node's MAC must be read before adapter.remove drops the row, so that socket state
        // cached for that MAC is cleared along with it.
        SocketStateManager.removeSocketStates(((HomeDataBean.CategoryBean.DatalistBean)adapter.getData().get(index)).getMac());
        adapter.remove(index);
        // Deleting the last node switches to the no-content placeholder.
        if (adapter.getItemCount() == 0) {
            showEmptyState(true);
        }
        mTvDeviceNum.setText(String.format(getString(R.string.tv_ble_device_num), "" + adapter.getData().size()));
        // Tells other subscribers that the node set changed. This screen's own subscriber also
        // receives the event.
        RxBus.getDefault().post(new HomeItemEvent());
    }

    @Override
    public void showHomeMessage(String power) {
        mItemViewTimeZone.setContent(power);
    }

    @Override
    public void showLoading() {
        // Here showLoading clears the list and shows the load-fail placeholder, which retries when
        // tapped.
        showEmptyState(false);
    }

    /**
     * Clears the rows, stops the refresh indicator and shows one placeholder: noData true gives
     * the no-content look, false the load-fail look. Only the load-fail view is enabled, and a
     * disabled view fires no clicks, so only it runs requestDeviceList when tapped.
     */
    private void showEmptyState(boolean noData) {
        adapter.setNewData(null);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (noData) {
            // The layout choice only matters for the first inflation. After that, the inflated
            // view is restyled below instead.
            viewStub.setLayoutResource(R.layout.empty_content_layout_tv);
        } else {
            viewStub.setEnabled(true);
            viewStub.setLayoutResource(R.layout.load_fail_layout_tv);
        }
        // The listener must be set before inflate() so that the flag flips during the first
        // inflation.
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                viewStubInflated = true;
            }
        });
        // On first use, the chosen layout supplies the text and icon. Later calls set the text and
        // drawable by hand because the stub cannot inflate again.
        if (!viewStubInflated) {
            emptyStateView = (TextView) viewStub.inflate();
            emptyStateView.setEnabled(!noData);
            emptyStateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestDeviceList();
                }
            });
        } else if (emptyStateView != null) {
            String emptyView;
            Drawable drawable;
            if (noData) {
                emptyView = activity.getString(R.string.tv_no_content);
                drawable = getResources().getDrawable(R.drawable.ic_no_device);
            } else {
                emptyView = activity.getString(R.string.tv_load_fail);
                drawable = getResources().getDrawable(R.drawable.ic_load_fail);
            }
            // setCompoundDrawables draws nothing without bounds, so the drawable's minimum width
            // and height are used.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            emptyStateView.setCompoundDrawables(null, drawable, null, null);
            emptyStateView.setText(emptyView);
            emptyStateView.setEnabled(!noData);
        }
        if (viewStub != null) {
            viewStub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        // hideLoading clears the list and shows the no-content placeholder, which does not respond
        // to taps.
        showEmptyState(true);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mSwAutoAgent.setOnCheckedChangeListener(null);
        mSwAutoAgent.setChecked(refreshing);
        // Reattaching the listener after setChecked keeps later user toggles reaching the
        // presenter.
        setAutoAgentListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK triggers a full reload with the refresh indicator shown.
        if (requestCode == 1 && resultCode == RESULT_OK)
            requestDeviceList();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops RxBus events from reaching the views of a destroyed activity.
        if (subscription != null)
            subscription.dispose();
        super.onDestroy();
    }

    /**
     * A swipe already shows the indicator, so this only asks the presenter to reload the gateway's
     * nodes.
     */
    @Override
    public void onRefresh() {
        ((ManageBleNodePresenter) presenter).loadDeviceList(application.getToken(), deviceBean);
    }

}
