/*
 * Shows the devices assigned to one place and opens the matching control screen when a row is
 * tapped. The place arrives as a Parcelable inside the "bundle" extra that start() builds, and
 * initData passes its id to the presenter, which answers through showDevices. Each DALLAREX1001
 * device in that answer starts a second request. Its replies land in showResult,
 * showGatewayUnknown or showCode, and each of these rewrites the gateway state text of rows whose
 * devno matches. Taps look up the full home-screen device record in a JSON list cached in
 * preferences, so a row with no match there does nothing. A static instance field points at the
 * live activity until it is destroyed.
 */
package com.dallarex.moduleplace.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.common.model.entity.PlaceDeviceBean;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.view.activity.ControlBleSwitchActivity;
import com.dallarex.modulecommon.control.view.activity.ControlSocketActivity;
import com.dallarex.modulecommon.control.view.activity.GateWayNodeListActivity;
import com.dallarex.modulecommon.device.curtain.view.activity.ControlCurtainActivity;
import com.dallarex.modulecommon.device.meter.view.activity.CheckElectricActivity;
import com.dallarex.modulecommon.device.meter.view.activity.CheckWaterActivity;
import com.dallarex.modulecommon.device.meter.view.activity.UltrasonicWaterActivity;
import com.dallarex.modulecommon.device.newlock.view.activity.NewControlBleLockActivity;
import com.dallarex.modulecommon.device.sensor.view.activity.GassSensorActivity;
import com.dallarex.modulecommon.device.sensor.view.activity.GateMagnetismActivity;
import com.dallarex.modulecommon.device.sensor.view.activity.InfraSensorActivity;
import com.dallarex.modulecommon.device.sensor.view.activity.SmokeSensorActivity;
import com.dallarex.modulecommon.device.sensor.view.activity.WaterSensorActivity;
import com.dallarex.modulecommon.device.wallsocket.view.activity.ControlWallSocketActivity;
import com.dallarex.modulecommon.utils.AlarmAndVibrator;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.moduleplace.R;
import com.dallarex.moduleplace.model.entity.PlaceBean;
import com.dallarex.moduleplace.presenter.PlaceDeviceListPresenter;
import com.dallarex.moduleplace.presenter.contract.DeviceContract;
import com.dallarex.moduleplace.view.adapter.PlaceDevicesAdapter;
import com.dallarex.rxhttp.rx.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;

import java.util.List;

public class PlaceDeviceListActivity extends RxBaseActivity<PlaceDeviceListPresenter> implements DeviceContract.DeviceView {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rlToolbar)
    RelativeLayout mRlToolbar;
    @BindView(R.id.btn_open_all)
    Button mBtnOpenAll;
    @BindView(R.id.btn_close_all)
    Button mBtnCloseAll;
    @BindView(R.id.ll_control_all)
    LinearLayout mLlControlAll;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * The place read from the intent. Its id selects which devices the presenter loads, and the
     * ids -1 and -2 hide the edit text.
     */
    private PlaceBean placeBean;
    private PlaceDevicesAdapter adapter;
    /**
     * Device records parsed from the cached home list. findDevice searches them by devno. The
     * field stays null when nothing is cached or parsing yields null.
     */
    private List<HomeDataBean.CategoryBean.DatalistBean> homeDeviceList;
    /**
     * Set in initView and cleared in onDestroy only while it still points at this activity. A
     * newer instance that is created before an older one is destroyed therefore keeps its
     * reference.
     */
    public static PlaceDeviceListActivity instance;
    private AlarmAndVibrator stateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView builds the adapter and the vibrator helper that presenter callbacks and item
        // clicks use, so it runs before initData starts the device load.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        // The place must come in the "bundle" extra under the key "placeBean", which is how
        // start() packs it.
        placeBean = getIntent().getBundleExtra("bundle").getParcelable("placeBean");
        if (placeBean != null) {
            initToolbar(mToolbar, mTvTitle, placeBean.getName());
            // The house id for the query comes from the logged-in user stored under
            // "user_msg_new". Without that record no load is requested and the list stays empty.
            LoginData data = (LoginData) PreferenceUtils.getObject(activity, "user_msg_new", LoginData.class);
            if (data != null)
                presenter.loadDevices(application.getToken(), placeBean.getId(), data.getHouse().getHouseId());
            //  是否为默认场所
            if (placeBean.getId() == -1 || placeBean.getId() == -2)
                mTvOk.setVisibility(View.GONE);
        }
        // This runs even when placeBean is null. The TypeReference keeps the generic element type,
        // so the parsed elements are DatalistBean objects rather than plain JSON maps.
        String json = (String) PreferenceUtils.getObject(this, "home_device_list", String.class);
        homeDeviceList = JSON.parseObject(json, new TypeReference<List<HomeDataBean.CategoryBean.DatalistBean>>() {});
        if (homeDeviceList != null)
            LogUtils.log("PlaceDeviceListActivity", "initData: 场所获取首页设备数：" + homeDeviceList.size());
    }

    @Override
    protected PlaceDeviceListPresenter createPresenter() {
        return new PlaceDeviceListPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_place_device_list;
    }

    /**
     * Sets the static instance, labels the toolbar action as edit, and lays out the list as a
     * single vertical column with a drawable divider between rows.
     */
    private void initView() {
        instance = this;
        mTvOk.setText(getString(R.string.str_edit));
        stateManager = new AlarmAndVibrator(activity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.view_line));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new PlaceDevicesAdapter(R.layout.item_place_device);
        mRecyclerView.setAdapter(adapter);
        // The row holds a PlaceDeviceBean, but openDeviceControl needs the home list's
        // DatalistBean. The row's devno is used to bridge the two.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // The listener's own adapter parameter shadows the field, so the field is reached
                // through PlaceDeviceListActivity.this.
                HomeDataBean.CategoryBean.DatalistBean bean = findDevice(PlaceDeviceListActivity.this.adapter.getData().get(position).getDevno());
                if (bean == null)
                    return;
                openDeviceControl(activity, bean);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // Only the switch inside a row reacts. Its current checked state is sent to the
                // presenter as the requested state, with 0 as the third argument, and a short
                // vibration follows as feedback.
                if (view.getId() == R.id.iv_switch) {
                    SwitchCompat switchCompat = (SwitchCompat) view;
                    HomeDataBean.CategoryBean.DatalistBean bean = findDevice(PlaceDeviceListActivity.this.adapter.getData().get(position).getDevno());
                    if (bean == null)
                        return;
                    presenter.toggleDevice(application.getToken(), switchCompat.isChecked(), 0, bean);
                    stateManager.vibrateShort();
                }
            }
        });
    }

    /**
     * Linear search with TextUtils.equals, so a null devno matches a record whose devno is also
     * null. The first match wins and later duplicates are ignored. Returns null when nothing is
     * cached.
     */
    private HomeDataBean.CategoryBean.DatalistBean findDevice(String devno) {
        if (homeDeviceList == null)
            return null;
        for (HomeDataBean.CategoryBean.DatalistBean bean : homeDeviceList)
            if (TextUtils.equals(devno, bean.getDevno()))
                return bean;
        return null;
    }

    @OnClick({R.id.tv_ok, R.id.btn_open_all, R.id.btn_close_all})
    public void onViewClicked(View view) {
        // Only tv_ok leads anywhere: it opens the place detail screen for this place with request
        // code 16.
        int id = view.getId();
        if (id == R.id.tv_ok) {
            PlaceDetailActivity.start(this, placeBean, 16);
        } else if (id == R.id.btn_open_all) {
        } else if (id == R.id.btn_close_all) {
        }
    }

    /**
     * Packs the place into a nested Bundle under "bundle", which is the shape that initData
     * expects.
     */
    public static void start(Context context, PlaceBean placeBean) {
        Intent intent = new Intent(context, PlaceDeviceListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("placeBean", placeBean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    public void showDevices(final List<PlaceDeviceBean> list) {
        // Before the list reaches the adapter, each device with a MAC gets its BLE connection flag
        // from BleManager. Devices without a MAC keep whatever flag they already carry.
        for (final PlaceDeviceBean bean : list)
            if (bean.getMac() != null)
                bean.setBleConnection(BleManager.getInstance().isConnected(bean.getMac()));
        adapter.setNewData(list);
        // The empty layout is shown by the adapter whenever the list has no items.
        final View emptyView = this.getLayoutInflater().inflate(R.layout.empty_content_layout, null);

        adapter.setEmptyView(emptyView);
        for (PlaceDeviceBean device : list) {
            // Only DALLAREX1001 devices get a gateway enable check. The answers come back through
            // showResult() or showGatewayUnknown().
            if ("DALLAREX1001".equals(device.getProtocolCode())) {
                // Each request's answer is matched back to rows by devno, so several gateways can
                // be checked at the same time.
                presenter.loadDeviceEnable(application.getToken(), device);
            }
        }
    }

    @Override
    public void onSocketState(SocketState state) {
        // Republishes the socket state on RxBus so that other subscribers receive it as well.
        RxBus.getDefault().post(state);
    }

    @Override
    public void onSocketChange(SocketState state) {
        // A row matches when either its MAC or its devno equals the state's devno. Every matching
        // row is redrawn on its own rather than refreshing the whole list.
        List<PlaceDeviceBean> dataList = adapter.getData();
        for (int i = 0; i < dataList.size(); i++) {
            if (TextUtils.equals(dataList.get(i).getMac(), state.getDevno()) || TextUtils.equals(dataList.get(i).getDevno(), state.getDevno())) {
                LogUtils.log("PlaceDeviceListActivity", "updateStateRv: postion===========" + i);
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void showResult(boolean enabled, String devno) {
        // An enabled gateway triggers a child-device count request, whose answer comes back
        // through showCode. A disabled gateway gets the closed label right away. The whole list is
        // redrawn even when no row matched.
        List<PlaceDeviceBean> dataList = adapter.getData();
        for (PlaceDeviceBean bean : dataList)
            if (TextUtils.equals(devno, bean.getDevno()))
                if (enabled)
                    presenter.loadSonDeviceCount(bean);
                else
                    bean.setGatewayState(getString(R.string.tv_agent_closed));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showGatewayUnknown(String devno) {
        // Marks every row with this devno as having an unknown gateway state, then redraws the
        // list.
        List<PlaceDeviceBean> dataList = adapter.getData();
        for (PlaceDeviceBean bean : dataList)
            if (TextUtils.equals(devno, bean.getDevno()))
                bean.setGatewayState(getString(R.string.tv_unkown));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCode(String devno, Integer code) {
        // The count is formatted into the tv_device_agent_num string resource and stored as the
        // gateway state text of each matching row.
        List<PlaceDeviceBean> dataList = adapter.getData();
        for (PlaceDeviceBean bean : dataList)
            if (TextUtils.equals(devno, bean.getDevno()))
                bean.setGatewayState(String.format(getString(R.string.tv_device_agent_num), code));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        // Messages are shown through the base class's loading display.
        showLoading(message);
    }

    /**
     * Static so that other screens can reuse it. A null protocol code opens nothing. Explicitly
     * listed codes go straight to their screens, and any other code falls through to the transport
     * kind from ProductCodeUtils. Kinds 1 and 2 also need a valid MAC and a non-empty bpwd, or
     * nothing opens. Kind 4 sends EXTERNAL001 to the wall socket screen and everything else to the
     * socket screen. Kinds other than 1, 2, 3, 4 and 48 open nothing.
     */
    public static void openDeviceControl(Activity activity, HomeDataBean.CategoryBean.DatalistBean homeDeviceBean) {
        if (homeDeviceBean.getProtocolCode() == null)
            return;
        //              窗帘
        if ("CURTAIN002".equals(homeDeviceBean.getProtocolCode())
                || "CURTAIN001".equals(homeDeviceBean.getProtocolCode()))
            ControlCurtainActivity.start(activity, homeDeviceBean);
            //  门磁
        else if ("DALLAREX1012".equals(homeDeviceBean.getProtocolCode()))
            GateMagnetismActivity.start(activity, GateMagnetismActivity.class, homeDeviceBean);
            //  可燃气体
        else if ("DALLAREX1013".equals(homeDeviceBean.getProtocolCode()))
            GassSensorActivity.start(activity, GassSensorActivity.class, homeDeviceBean);
            //  烟雾
        else if ("DALLAREX1014".equals(homeDeviceBean.getProtocolCode()))
            SmokeSensorActivity.start(activity, SmokeSensorActivity.class, homeDeviceBean);
            //  水浸
        else if ("DALLAREX1015".equals(homeDeviceBean.getProtocolCode()))
            WaterSensorActivity.start(activity, WaterSensorActivity.class, homeDeviceBean);
            //  红外
        else if ("DALLAREX1016".equals(homeDeviceBean.getProtocolCode()))
            InfraSensorActivity.start(activity, InfraSensorActivity.class, homeDeviceBean);
            //              水表
        else if ("DALLAREX1019".equals(homeDeviceBean.getProtocolCode()))
            UltrasonicWaterActivity.start(activity, homeDeviceBean);
            //              智能锁
        else if ("DALLAREX1020".equals(homeDeviceBean.getProtocolCode()))
            NewControlBleLockActivity.start(activity, NewControlBleLockActivity.class, homeDeviceBean);
            //              外接水表
        else if ("EXTERNAL003".equals(homeDeviceBean.getProtocolCode()))
            CheckWaterActivity.start(activity, CheckWaterActivity.class, homeDeviceBean);
            //              外接电表
        else if ("EXTERNAL004".equals(homeDeviceBean.getProtocolCode()))
            CheckElectricActivity.start(activity, CheckElectricActivity.class, homeDeviceBean);
            //              其他 switch
        else {
            int transportKind = ProductCodeUtils.getTransportKind(homeDeviceBean.getProtocolCode());
            LogUtils.log("PlaceDeviceListActivity", "toControlActivity: ui=======> " + transportKind);
            if (transportKind == 1) {
                if (MacUtils.isValidMac(homeDeviceBean.getMac()) && !TextUtils.isEmpty(homeDeviceBean.getBpwd()))
                    ControlBleSwitchActivity.start(activity, ControlBleSwitchActivity.class, homeDeviceBean);
            } else if (transportKind == 2) {
                if (MacUtils.isValidMac(homeDeviceBean.getMac()) && !TextUtils.isEmpty(homeDeviceBean.getBpwd()))
                    ControlSocketActivity.start(activity, homeDeviceBean);
            } else if (transportKind == 4) {
                if (TextUtils.equals(homeDeviceBean.getProtocolCode(), "EXTERNAL001"))
                    ControlWallSocketActivity.start(activity, homeDeviceBean);
                else
                    ControlSocketActivity.start(activity, homeDeviceBean);
            } else if (transportKind == 3) {
                ControlBleSwitchActivity.start(activity, ControlBleSwitchActivity.class, homeDeviceBean);
            } else if (transportKind == 48) {
                GateWayNodeListActivity.launch(activity, homeDeviceBean);
            }
            // The fade transition is applied in every fallback case, including those where no
            // activity was started.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's work and any running vibration before the activity goes away.
        presenter.dispose();
        stateManager.stopVibration();
        if (instance == this)
            instance = null;
        super.onDestroy();
    }
}
