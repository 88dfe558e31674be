/*
 * Final step of adding a device: shows the bound device's name and a list of suggested rooms, lets
 * the user edit both, submits them through AddSuccessPresenter, then opens the control screen that
 * matches the device. start() packs a BindSuccessBean into the launch intent. initData reads it
 * back, fills the form and clears any stored socket state for the device. The button handler sends
 * the form to the presenter, which reports back through showBindConfirm. That method posts events,
 * converts the bean into the home-list item type, routes it to a control activity by protocol code
 * and closes this screen. Back and toolbar navigation instead return to AddDeviceActivity.
 */
package com.dallarex.cloud.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.cloud.main.presenter.AddSuccessPresenter;
import com.dallarex.cloud.main.contract.BindConfirmContract;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.common.model.entity.BindSuccessBean;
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
import com.dallarex.modulecommon.event.FinishEvent;
import com.dallarex.modulecommon.event.HomeItemEvent;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.SocketStateManager;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.rxhttp.rx.RxBus;
import com.clj.fastble.BleManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

public class AddSuccessActivity extends RxBaseActivity implements BindConfirmContract.BindConfirmView {
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rlToolbar)
    RelativeLayout mRlToolbar;
    @BindView(R.id.et_device_name)
    EditText mEtDeviceName;
    @BindView(R.id.et_place_name)
    EditText mEtPlaceName;
    @BindView(R.id.flow_recommend_name)
    TagFlowLayout mFlowRecommendName;
    @BindView(R.id.btn_to_control)
    Button mBtnToControl;
    /**
     * Icon of the room last picked from the suggestion tags. It stays null if no tag was tapped,
     * and is reset to an empty string on submit when the place field is blank.
     */
    private String placeIcon;
    /**
     * Bean read from the launch intent in initData. It is null when the bundle holds no such
     * parcelable, in which case the form stays unfilled.
     */
    private BindSuccessBean bindBean;

    @Override
    protected MvpPresenter createPresenter() {
        // Delegates to newPresenter so a subclass can supply its own AddSuccessPresenter;
        // onViewClicked casts presenter back to that type.
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs second and, when a bean is present, overwrites mTvTitle with the device
        // name after the toolbar has been given its default title.
        setupToolbar();
        initData();
    }

    /**
     * 构建presenter
     *
     * @return AddSuccessPresenter
     */
    protected AddSuccessPresenter newPresenter() {
        return new AddSuccessPresenter(this, this);
    }

    /**
     * 返回布局id
     *
     * @return 布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_success;
    }

    /**
     * 初始化toolbar
     */
    private void setupToolbar() {
        initToolbar(mToolbar, mTvTitle, getString(R.string.title_add_device));
        //返回键的点击事件
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoading();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Requires the intent built by start(). The "bundle" extra is dereferenced without a null
        // check, so launching this activity any other way throws here.
        bindBean = (BindSuccessBean) getIntent().getBundleExtra("bundle").getParcelable("bindSuccessBean");
        if (bindBean != null) {
            mEtDeviceName.setText(bindBean.getDevname());
            mTvTitle.setText(bindBean.getDevname());
            // Each tag shows one room from getRoomr(). The click listener below indexes the same
            // list, so tag position and room position always match.
            mFlowRecommendName.setAdapter(new TagAdapter<BindSuccessBean.RoomrBean>(bindBean.getRoomr()) {
                @Override
                public View getView(FlowLayout parent, int position, BindSuccessBean.RoomrBean bean) {
                    TextView tv = (TextView) LayoutInflater.from(AddSuccessActivity.this).inflate(R.layout.flow_item_recommend, null);
                    tv.setText(bean.getPlace_name());
                    return tv;
                }
            });
            mFlowRecommendName.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Picking a tag copies its room name into the editable place field and
                    // remembers its icon. Editing the field afterwards does not change placeIcon.
                    mEtPlaceName.setText(bindBean.getRoomr().get(position).getPlace_name());
                    placeIcon = bindBean.getRoomr().get(position).getIcon();
                    return false;
                }
            });
        }
        if (bindBean == null) {
            return;
        }
        // 按产品类型选择以mac或设备号清除状态
        boolean flag = ProductCodeUtils.getProductFlag(bindBean.getProtocolCode()) == 0x51;
        if (flag) {
            SocketStateManager.removeSocketStates(bindBean.getMac());
        } else {
            SocketStateManager.removeSocketStates(bindBean.getDevno());
        }
    }

    /**
     * 返回添加设备页面
     */
    private void dismissLoading() {
        // With CLEAR_TOP plus SINGLE_TOP, an AddDeviceActivity already in the task is brought to
        // the front and the activities above it are removed, instead of a new copy being created.
        // This screen is then finished.
        Intent intent = new Intent(activity, AddDeviceActivity.class);
        //回到已有的AddDeviceActivity并关闭其上的页面
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        //发送event
        RxBus.getDefault().post(new HomeItemEvent());
    }

    @OnClick({R.id.btn_to_control})
    public void onViewClicked() {
        // The device name is required; the place name is optional.
        if (TextUtils.isEmpty(mEtDeviceName.getText().toString().trim())) {
            showMessage(getString(R.string.tv_input_devname_empty));
        } else {
            // The house id from the stored login is sent to the presenter as a decimal string,
            // together with bindBean as read in initData.
            LoginData loginData = (LoginData) PreferenceUtils.getObject(activity, "user_msg_new", LoginData.class);
            // Without stored login data under "user_msg_new", the tap does nothing and shows no
            // message.
            if (loginData != null) {
                String placeInfo = mEtPlaceName.getText().toString().trim();
                // A blank place sends empty strings for both name and icon, overriding any icon
                // left from an earlier tag tap.
                if (TextUtils.isEmpty(mEtPlaceName.getText().toString().trim())) {
                    placeInfo = "";
                    placeIcon = "";
                }
                ((AddSuccessPresenter) presenter).submitDevice(application.getToken(), loginData.getHouse().getHouseId() + "", bindBean,
                        mEtDeviceName.getText().toString().trim(), placeInfo, placeIcon);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // Messages from this screen and its presenter are shown through the base class's
        // showLoading.
        showLoading(message);
    }

    /**
     * start this Activity
     */
    public static void start(Context context, BindSuccessBean bindSuccessBean) {
        // Wraps the bean in a nested Bundle under "bundle" and "bindSuccessBean", the same keys
        // initData reads back.
        Intent intent = new Intent(context, AddSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bindSuccessBean", bindSuccessBean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 绑定成功后，发送事件并进入该设备的页面
     *
     * @param bindSuccessBean 绑定数据
     */
    @Override
    public void showBindConfirm(BindSuccessBean bindSuccessBean) {
        // Both events are posted before the control screen starts. This screen finishes even when
        // openDeviceControl opens nothing.
        RxBus.getDefault().post(new HomeItemEvent());
        RxBus.getDefault().post(new FinishEvent());
        // 跳转到控制页面
        openDeviceControl(bindSuccessBean);
        finish();
    }

    /**
     * 按具体类型打开控制界面
     *
     * @param bindSuccessBean 控制的实体类
     */
    private void openDeviceControl(BindSuccessBean bindSuccessBean) {
        // Routing uses the home-list item type because every control activity below is started
        // with that type rather than BindSuccessBean.
        HomeDataBean.CategoryBean.DatalistBean datalistBean = toDatalistBean(bindSuccessBean);
        // A device without a protocol code gets no control screen; showBindConfirm still finishes
        // this activity.
        if (datalistBean.getProtocolCode() == null) {
            return;
        }
        // Specific protocol codes are matched first, each to its own screen. Any code not listed
        // falls through to routing by transport kind.
        if ("CURTAIN002".equals(datalistBean.getProtocolCode()) ||
                "CURTAIN001".equals(datalistBean.getProtocolCode())) {
            //窗帘控制
            ControlCurtainActivity.start(activity, datalistBean);
        } else if ("DALLAREX1012".equals(datalistBean.getProtocolCode())) {
            //门磁
            GateMagnetismActivity.start(activity, GateMagnetismActivity.class, datalistBean);
        } else if ("DALLAREX1013".equals(datalistBean.getProtocolCode())) {
            //燃气
            GassSensorActivity.start(activity, GassSensorActivity.class, datalistBean);
        } else if ("DALLAREX1014".equals(datalistBean.getProtocolCode())) {
            //烟雾
            SmokeSensorActivity.start(activity, SmokeSensorActivity.class, datalistBean);
        } else if ("DALLAREX1015".equals(datalistBean.getProtocolCode())) {
            //水浸
            WaterSensorActivity.start(activity, WaterSensorActivity.class, datalistBean);
        } else if ("DALLAREX1016".equals(datalistBean.getProtocolCode())) {
            //红外
            InfraSensorActivity.start(activity, InfraSensorActivity.class, datalistBean);
        } else if ("DALLAREX1019".equals(datalistBean.getProtocolCode())) {
            // 超声波水表
            UltrasonicWaterActivity.start(activity, datalistBean);
        } else if ("DALLAREX1020".equals(datalistBean.getProtocolCode())) {
            // 新锁
            NewControlBleLockActivity.start(activity, NewControlBleLockActivity.class, datalistBean);
        } else if ("EXTERNAL003".equals(datalistBean.getProtocolCode())) {
            // 水表
            CheckWaterActivity.start(activity, CheckWaterActivity.class, datalistBean);
        } else if ("EXTERNAL004".equals(datalistBean.getProtocolCode())) {
            // EXTERNAL004 opens the electricity meter screen.
            CheckElectricActivity.start(activity, CheckElectricActivity.class, datalistBean);
        } else {
            //开关、插座控制
            int transportKind = ProductCodeUtils.getTransportKind(datalistBean.getProtocolCode());
            // Kinds 1 and 2 open a screen only when the MAC is valid and a bpwd is present.
            // Otherwise nothing opens, and only the fade transition below is applied.
            if (transportKind == 1) {
                //蓝牙开关
                if (MacUtils.isValidMac(datalistBean.getMac()) && !TextUtils.isEmpty(datalistBean.getBpwd())) {
                    ControlBleSwitchActivity.start(this, ControlBleSwitchActivity.class, datalistBean);
                }
            } else if (transportKind == 2) {
                if (MacUtils.isValidMac(datalistBean.getMac()) && !TextUtils.isEmpty(datalistBean.getBpwd())) {
                    ControlSocketActivity.start(activity, datalistBean);
                }
            } else if (transportKind == 4) {
                if (TextUtils.equals(datalistBean.getProtocolCode(), "EXTERNAL001")) {
                    //墙壁插座
                    ControlWallSocketActivity.start(activity, datalistBean);
                } else {
                    //其他类型插座控制
                    ControlSocketActivity.start(activity, datalistBean);
                }
            } else if (transportKind == 3) {
                // Kind 3 opens the BLE switch screen without the MAC and bpwd checks used for kind
                // 1.
                ControlBleSwitchActivity.start(this, ControlBleSwitchActivity.class, datalistBean);
            } else if (transportKind == 0x30) {
                //网关及其子设备
                GateWayNodeListActivity.launch(activity, datalistBean);
            }
            // The fade animation is applied only on this transport-kind path, not after the
            // protocol-code branches above. A kind matching none of the cases opens nothing.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @NonNull
    private HomeDataBean.CategoryBean.DatalistBean toDatalistBean(BindSuccessBean bindSuccessBean) {
        // Copies the name, device number, protocol code, product id and name, and bpwd, and marks
        // the item as bound with 1.
        HomeDataBean.CategoryBean.DatalistBean datalistBean = new HomeDataBean.CategoryBean.DatalistBean();
        datalistBean.setDevname(bindSuccessBean.getDevname());
        datalistBean.setDevno(bindSuccessBean.getDevno());
        datalistBean.setProtocolCode(bindSuccessBean.getProtocolCode());
        datalistBean.setProId(bindSuccessBean.getProId());
        datalistBean.setProName(bindSuccessBean.getProName());
        datalistBean.setBpwd(bindSuccessBean.getBpwd());
        datalistBean.setBind(1);
        String mac = bindSuccessBean.getMac();
        // An empty, null or already colon-separated MAC is left as is. Example: "AABBCCDDEEFF"
        // becomes ":AA:BB:CC:DD:EE:FF" after replaceAll, and substring(1) drops the leading colon
        // to give "AA:BB:CC:DD:EE:FF".
        if (!TextUtils.isEmpty(mac) && !mac.contains(":")) {
            mac = mac.replaceAll("(.{2})", ":$1").substring(1);// : 每2位 前补:
        }
        datalistBean.setMac(mac);
        // 81 equals the 0x51 flag checked in initData. Those products take their connection state
        // from BleManager, which is queried with the MAC after colons are added above.
        // All other products are marked online.
        if (ProductCodeUtils.getProductFlag(bindSuccessBean.getProtocolCode()) == 81) {
            datalistBean.setBleConnection(BleManager.getInstance().isConnected(mac));
        } else {
            datalistBean.setOnline(true);
        }
        return datalistBean;
    }

    @Override
    public void onBackPressed() {
        // The system back key goes to dismissLoading instead of the default finish, so
        // AddDeviceActivity is brought back and HomeItemEvent is posted.
        dismissLoading();
    }
}
