/*
 * Shows and controls the separate switches of one multi-switch device. Setup reads the device bean
 * from the intent and picks a route. An offline device whose transport kind is not 3 goes over
 * Bluetooth, connecting first if needed; any other device goes over the network. The list is then
 * filled from cached socket states or from a presenter query. The presenter reports back through
 * view callbacks such as showSwitchStates, setSocketState and showDelayTimes, which update
 * SwitchModel rows and post RxBus events for other screens. Failed or lost Bluetooth connections
 * lead to a reconnect dialog that retries with the same GATT callback.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.command.CommandSender;
import com.dallarex.device.entity.SwitchStateBean;
import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.model.entity.SwitchModel;
import com.dallarex.modulecommon.control.presenter.ControlDevicePresenter;
import com.dallarex.modulecommon.control.view.adapter.SwitchListAdapter;
import com.dallarex.modulecommon.event.DeviceListEvent;
import com.dallarex.modulecommon.event.HomeItemEvent;
import com.dallarex.modulecommon.utils.AlarmAndVibrator;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.SocketStateManager;
import com.dallarex.modulecommon.utils.StatusBarUtils;
import com.dallarex.modulecommon.utils.entity.DelayTime;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.modulecommon.view.dialog.InputDialog;
import com.dallarex.product.device.entity.DeviceMsgBean;
import com.dallarex.rxhttp.rx.RxBus;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ControlBleSwitchActivity extends BaseControlBleActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;          //列表
    @BindView(R.id.tv_title)
    TextView mTvTitle;                             //标题栏
    @BindView(R.id.status_bar_fix)
    View mStatusBarFix;
    private SwitchListAdapter switchAdapter;     //adapter;
    private AlarmAndVibrator autoCloseHelper;           //安卓震动器
    /**
     * The device bean this screen works with. It is read from the intent in loadDeviceData, and
     * the methods here use it rather than the inherited deviceBean.
     */
    private HomeDataBean.CategoryBean.DatalistBean deviceBean2;


    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_switch_list;
    }

    @Override
    protected void dismissLoading() {
        // This screen's setup step. initView must run first, because loadDeviceData can call
        // showSwitchStates, which needs the adapter created there.
        initView();
        loadDeviceData();
    }

    private void initView() {
        autoCloseHelper = new AlarmAndVibrator(this);
        StatusBarUtils.setTranslucent(this);
        mStatusBarFix.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(this)));
        mTvTitle.setText(getString(com.dallarex.modulecommon.R.string.tv_item_switch));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        switchAdapter = new SwitchListAdapter(activity);
        mRecyclerView.setAdapter(switchAdapter);
        switchAdapter.setOnItemChildClickListener(new SwitchListAdapter.OnItemChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                SwitchModel item = switchAdapter.getItem(position);
                if (item != null) {
                    // Each clickable child of a row is told apart by its view ID; rows the adapter
                    // cannot return are ignored.
                    if (view.getId() == com.dallarex.modulecommon.R.id.ll_delay) {
                        showTimerDialog(deviceBean2, item.getDevno(), item.getSwitchId());
                    } else if (view.getId() == com.dallarex.modulecommon.R.id.ll_timer) {
                        // Only the codes DALLAREX003, DALLAREX004 and DALLAREX005 open the
                        // timer-and-energy screen, and only while the Bluetooth connection flag is
                        // set. Every other case opens the plain timer list.
                        boolean isSave = "DALLAREX003".equals(deviceBean2.getProtocolCode()) ||
                                "DALLAREX004".equals(deviceBean2.getProtocolCode()) ||
                                "DALLAREX005".equals(deviceBean2.getProtocolCode());
                        if (isSave && deviceBean2.isBleConnection()) {
                            AddTimerAndSaveEnergyActivity.start(ControlBleSwitchActivity.this.activity, deviceBean2, item.getSwitchId());
                        } else {
                            TimeListActivity.start(ControlBleSwitchActivity.this.activity, deviceBean2, item.getSwitchId());
                        }
                    } else if (view.getId() == com.dallarex.modulecommon.R.id.tv_switch_name) {
                        String switchName = item.getSwitchName();
                        renameSwitch(position, switchName);
                    } else if (view.getId() == com.dallarex.modulecommon.R.id.image_switch) {
                        ((ControlDevicePresenter) presenter).setSocketState(application.getToken(), !item.isSwitchState(), item.getSwitchId(), deviceBean2);
                        // The toggle request above sends the opposite of the row's current state;
                        // the short vibration confirms the tap without waiting for the result.
                        autoCloseHelper.vibrateShort();
                    }
                }

            }
        });
    }


    /**
     * 初始化获取设备
     */
    private void loadDeviceData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        deviceBean2 = bundle.getParcelable("deviceBean");
        // When the intent carries no device bean, nothing is loaded and the list stays empty.
        if (deviceBean2 != null) {
            ((ControlDevicePresenter) presenter).setTarget(deviceBean2.getMac());
            mTvTitle.setText(deviceBean2.getDevname());
            mTvTitle.setSelected(true);
            // Bluetooth is used only when the device is offline and its transport kind is not 3;
            // an online device, or kind 3, takes the network route.
            if (ProductCodeUtils.getTransportKind(deviceBean2.getProtocolCode()) != 3 && !deviceBean2.isOnline()) {
                LogUtils.debug("ControlBleSwitchActivi", "initData: 蓝牙路线");
                boolean bleConnection = BleManager.getInstance().isConnected(deviceBean2.getMac());
                // When not yet connected, states load later: the connect callback verifies the
                // password and then queries them.
                if (!bleConnection) {
                    showConnectingDialogSafely(getString(com.dallarex.modulecommon.R.string.dialog_connect_device));
                    BleManager.getInstance().connect(deviceBean2.getMac(), bleCallback);
                } else {
                    loadSwitchStates();
                }
            } else {
                LogUtils.debug("ControlBleSwitchActivi", "initData: wifi路线");
                loadSwitchStates();
            }
        }
    }

    /**
     * 获取开关状态
     */
    private void loadSwitchStates() {
        List<SocketState> list = new ArrayList<>();
        // The cache is checked by device number first and by MAC second.
        if (SocketStateManager.getSocketStates(deviceBean2.getDevno()) != null) {
            list = SocketStateManager.getSocketStates(deviceBean2.getDevno());
        } else if (SocketStateManager.getSocketStates(deviceBean2.getMac()) != null) {
            list = SocketStateManager.getSocketStates(deviceBean2.getMac());
        }
        // An empty or missing cache falls through to the presenter query at the end.
        if (list != null && list.size() != 0) {// 本地不为空的状态下
            List<SwitchStateBean> switchStates = new ArrayList<>();
            // A single entry with switchId 0 is one state for all switches. It is expanded to IDs
            // 1..2 for DALLAREX004/DALLAREX1017 and to IDs 1..3 for every other code.
            if (list.size() == 1 && list.get(0).getSwitchId() == 0) {
                if (deviceBean2.getProtocolCode().equals("DALLAREX004") || deviceBean2.getProtocolCode().equals("DALLAREX1017")) {
                    for (int j = 1; j <= 2; j++) {
                        switchStates.add(new SwitchStateBean(list.get(0).getDevno(), deviceBean2.getMac(), list.get(0).isState(),
                                Integer.valueOf(j), 0L));
                    }
                } else {
                    for (int j = 1; j <= 3; j++) {
                        switchStates.add(new SwitchStateBean(list.get(0).getDevno(), deviceBean2.getMac(), list.get(0).isState(),
                                Integer.valueOf(j), 0L));
                    }
                }
                // Sorting fixes the row order before showSwitchStates, which assigns names and IDs
                // 1, 2, 3 by list position.
                Collections.sort(switchStates);
                showSwitchStates(switchStates);
                ((ControlDevicePresenter) presenter).queryDelayTimers(application.getToken(), 0, deviceBean2);
            } else {
                // k counts the cached entries with a nonzero switch ID; entries with ID 0 are
                // skipped.
                int k = 0;
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getSwitchId() != 0) {
                        switchStates.add(new SwitchStateBean(list.get(j).getDevno(), deviceBean2.getMac(), list.get(j).isState(),
                                Integer.valueOf(list.get(j).getSwitchId()), 0L));
                        k++;
                    }
                }
                // The cache is used only when it holds exactly the expected number of switches: 2
                // for these two codes, 3 otherwise. For example, cached IDs 0, 1 and 2 give k = 2,
                // so a three-switch device queries the presenter instead.
                if (deviceBean2.getProtocolCode().equals("DALLAREX004") || deviceBean2.getProtocolCode().equals("DALLAREX1017")) {
                    if (k == 2) {
                        Collections.sort(switchStates);
                        showSwitchStates(switchStates);
                        ((ControlDevicePresenter) presenter).queryDelayTimers(application.getToken(), 0, deviceBean2);
                    } else {
                        ((ControlDevicePresenter) presenter).querySwitchStates(application.getToken(), deviceBean2);
                    }
                } else {
                    if (k == 3) {
                        Collections.sort(switchStates);
                        showSwitchStates(switchStates);
                        ((ControlDevicePresenter) presenter).queryDelayTimers(application.getToken(), 0, deviceBean2);
                    } else {
                        ((ControlDevicePresenter) presenter).querySwitchStates(application.getToken(), deviceBean2);
                    }
                }
            }
        } else {
            ((ControlDevicePresenter) presenter).querySwitchStates(application.getToken(), deviceBean2);
        }
    }

    /**
     * 蓝牙连接后，重连设备
     */
    private void reconnectDevice() {
        // Runs after the GATT connection succeeds. The device must accept the stored password
        // before switch states are queried.
        DeviceMsgBean msgBean = new DeviceMsgBean(deviceBean2.getDevno(), deviceBean2.getMac(), deviceBean2.getProId());
        CommandSender.getInstance().verifyPassword(msgBean, deviceBean2.getBpwd(), this, new VoidCallback() {
            @Override
            public void onDone() {
                LogUtils.debug("ControlBleSwitchActivi", "onSuccess: 重连成功");
                ((ControlDevicePresenter) presenter).querySwitchStates(application.getToken(), deviceBean2);
            }

            @Override
            public void onResult(int errorCode, String error) {
                // In this callback the dialog closes, a device-reset message is shown and any open
                // connection is dropped, so a later attempt starts with a new connect.
                dismissDialog();
                showMessage(getString(com.dallarex.modulecommon.R.string.toast_device_reset));
                boolean isConnecting = BleManager.getInstance().isConnected(deviceBean2.getMac());
                if (isConnecting) {
                    BleManager.getInstance().disconnect(deviceBean2.getMac());
                }
            }
        });
    }

    BleGattCallback bleCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {

        }

        @Override
        public void onConnectFail(String mac, BleException even) {
            // A failed connect and a lost connection both close the progress dialog and offer the
            // reconnect dialog.
            dismissDialog();
            showReconnectDialog();
        }

        @Override
        public void onConnectSuccess(String mac, BluetoothGatt bleConnect) {
            // A connection alone does not load states; the password check in reconnectDevice comes
            // first.
            reconnectDevice();
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, String mac, BluetoothGatt bluetoothGatt, int status) {
            dismissDialog();
            showReconnectDialog();
        }
    };

    @Override
    protected void showReconnectDialog() {
        // Confirming reconnects through this class's bleCallback using deviceBean2. Any exception
        // while building or showing the dialog is only printed.
        try {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
            dialog = builder.setContent(getString(com.dallarex.modulecommon.R.string.dialog_reconnect_device))
                    .setPositiveButton(getString(com.dallarex.modulecommon.R.string.btn_cancel), null)
                    .setNegativeButton(getString(com.dallarex.modulecommon.R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showConnectingDialogSafely(getString(com.dallarex.modulecommon.R.string.dialog_connect_device));
                            BleManager.getInstance().connect(deviceBean2.getMac(), bleCallback);
                        }
                    })
                    .create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the inherited connecting dialog, but it uses the given text and catches exceptions from
     * creating the dialog; any key dismisses it and is consumed.
     */
    private void showConnectingDialogSafely(String name) {
        dismissDialog();
        try {
            dialog = IosProgressDialog.create(activity, name, true, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                    dismissDialog();
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 重命名(每个开关按钮)
     *
     * @param switchName :开关名称
     */
    private void renameSwitch(final int position, String switchName) {
        InputDialog.show(ControlBleSwitchActivity.this, getString(com.dallarex.modulecommon.R.string.dialog_input_device_name), switchName, new InputDialog.OnInputListener() {
            @Override
            public void onInput(Dialog dialog, String inputText) {
                // All switch names are sent as one slash-separated string with the edited name put
                // in place. For example, names A, B, C with position 1 and input X give "A/X/C"
                // once the trailing slash is cut off below.
                List<SwitchModel> list = switchAdapter.getItems();
                StringBuilder builder = new StringBuilder();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    SwitchModel switchModel = list.get(i);
                    if (position == i) {
                        builder.append(inputText).append("/");
                    } else {
                        builder.append(switchModel.getSwitchName()).append("/");
                    }
                }
                String allSwitchName = builder.toString();
                allSwitchName = allSwitchName.substring(0, allSwitchName.length() - 1);
                ((ControlDevicePresenter) presenter).renameSwitch(application.getToken(), deviceBean2.getDevno(),
                        allSwitchName, inputText, position);
                // Only a rename of the first switch also passes the new text to sendDeviceCommand.
                if (position == 0) {
                    sendDeviceCommand(inputText, deviceBean2);
                }
            }
        });
    }

    /**
     * 显示开关的状态
     *
     * @param state:  开关状态
     * @param update: 是否需要通知刷新
     */
    @Override
    public void setSocketState(SocketState state, boolean update) {
        // States may be keyed by either the MAC or the device number, so both are accepted; states
        // for other devices are ignored.
        if (TextUtils.equals(state.getDevno(), deviceBean2.getMac()) ||
                TextUtils.equals(state.getDevno(), deviceBean2.getDevno())) {
            if (update) {
                // Forwards the state to other RxBus subscribers only when the caller asks for it.
                RxBus.getDefault().post(state);
            }
            List<SwitchModel> list = switchAdapter.getItems();
            // Switch ID 0 applies to every row, matching the open-all and close-all requests.
            if (state.getSwitchId() == 0) {
                for (SwitchModel item : list) {
                    item.setSwitchState(state.isState());
                }
            } else {
                // Switch IDs start at 1 and adapter positions at 0, so ID 2 updates position 1; an
                // ID with no row is skipped.
                int pos = state.getSwitchId() - 1;
                if (switchAdapter.getItem(pos) != null) {
                    switchAdapter.getItem(pos).setSwitchState(state.isState());
                }
            }
            switchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示多个延时信息
     */
    @Override
    public void showDelayTimes(List<DelayTime> delayTimeResList) {
        for (DelayTime delayTime : delayTimeResList) {
            SwitchModel item = switchAdapter.getItem(delayTime.getSwitchId() - 1);
            if (item != null) {
                // The remaining seconds become an absolute deadline in milliseconds; for example,
                // 90 seconds gives now plus 90000.
                item.setDelayTime(delayTime.getSec() * 1000 + System.currentTimeMillis());
                item.setDelayTimeState(delayTime.isState());
            }
        }
        switchAdapter.notifyDataSetChanged();
    }

    /**
     * 显示单个延时信息
     */
    @Override
    public void showDelayTime(DelayTime delayTimeRes) {
        // Same ID-to-position mapping as showDelayTimes, but the list refreshes only when the row
        // exists.
        int pos = delayTimeRes.getSwitchId() - 1;
        SwitchModel item = switchAdapter.getItem(pos);
        if (item != null) {
            item.setDelayTime(delayTimeRes.getSec() * 1000 + System.currentTimeMillis());
            item.setDelayTimeState(delayTimeRes.isState());
            switchAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showWarning(String deviceName) {
        mTvTitle.setText(deviceName);
        mTvTitle.setSelected(true);
        // Keeps the bean's name in step with the title, since showSwitchStates reads row names
        // from it.
        deviceBean2.setDevname(deviceName);
    }

    @Override
    public void showDelayDetail(int pos, String switchName, String deviceName) {
        showWarning(deviceName);
        SwitchModel item = switchAdapter.getItem(pos);
        if (item != null) {
            item.setSwitchName(switchName);
            switchAdapter.notifyDataSetChanged();
        }
        // Tells other screens that the device item changed after a rename.
        RxBus.getDefault().post(new HomeItemEvent());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showDelay(int switchId) {

    }

    @Override
    public void showSwitchStates(List<SwitchStateBean> results) {
        dismissDialog();
        // The device name holds the switch names separated by "/", the same format renameSwitch
        // builds. Positions past its end fall back to the generic switch label plus a number, so
        // "Lamp/Fan" with three results gives Lamp, Fan and the label followed by 3.
        String[] oldAllName = deviceBean2.getDevname().split("/");
        int size = results.size();
        for (int i = 0; i < size; i++) {
            String oldName = getString(com.dallarex.modulecommon.R.string.tv_item_switch);
            oldName = i < oldAllName.length ? oldAllName[i] : oldName + (i + 1);
            // A row's switch ID is its position plus one, not the index carried in the result.
            SwitchModel model = new SwitchModel(oldName, deviceBean2.getMac(), (i + 1), results.get(i).isState());
            // Rows are appended without clearing the adapter; only showError clears it.
            switchAdapter.addItem(model);
        }
        List<SocketState> list = new ArrayList<>();
        for (SwitchStateBean item : results) {
            list.add(new SocketState(deviceBean2.getMac(), item.isState(), item.getSwitchIndex().intValue()));
        }
        // Offline devices in product category 16 publish their states under the MAC; all others
        // use the device number.
        boolean allSwitch = 16 == ProductCodeUtils.getProductCategory(deviceBean2.getProtocolCode());
        if (allSwitch && !deviceBean2.isOnline()) {
            RxBus.getDefault().post(new DeviceListEvent(deviceBean2.getMac(), list));
        } else {
            RxBus.getDefault().post(new DeviceListEvent(deviceBean2.getDevno(), list));
        }
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showEmpty() {
        // An empty result closes the screen.
        finish();
    }

    @Override
    public void showError(String mac) {
        // The list is cleared for an error on any device, but the reconnect dialog appears only
        // when the MAC matches this one.
        switchAdapter.clearItems();
        if (TextUtils.equals(deviceBean2.getMac(), mac)) {
            dismissDialog();
            showReconnectDialog();
        }
    }

    @OnClick({2131755206, 2131755337, 2131755338, 2131755204})
    public void onViewClicked(View view) {
        if (view.getId() == com.dallarex.modulecommon.R.id.img_right) {//设备详情
            // Online devices open the network detail screen; others open the Bluetooth one.
            if (deviceBean2.isOnline()) {
                AboutDeviceActivity.start(activity, deviceBean2);
            } else {
                AboutBleDeviceActivity.start(activity, deviceBean2);
            }
        } else if (view.getId() == com.dallarex.modulecommon.R.id.btn_open_all) {//开
            ((ControlDevicePresenter) presenter).setSocketState(application.getToken(), true, 0, deviceBean2);
            // Switch ID 0 here addresses all switches at once, matching the ID 0 case in
            // setSocketState.
            autoCloseHelper.vibrateShort();
        } else if (view.getId() == com.dallarex.modulecommon.R.id.btn_close_all) {//关
            ((ControlDevicePresenter) presenter).setSocketState(application.getToken(), false, 0, deviceBean2);
            autoCloseHelper.vibrateShort();
        } else if (view.getId() == com.dallarex.modulecommon.R.id.img_return) {//返回
            finish();
        }
    }

    @Override
    protected MvpPresenter createPresenter() {
        return newControlPresenter();
    }

    @Override
    protected ControlDevicePresenter newControlPresenter() {
        return new ControlDevicePresenter(activity, this);
    }

    /**
     * Wraps the device bean in a "bundle" extra under "deviceBean", the layout that onCreate and
     * loadDeviceData read; the caller chooses which activity class to open.
     */
    public static void start(Context context, Class aClass, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
        Intent intent = new Intent(context, aClass);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.cancel();
        }
        // The adapter is detached from the list, then the presenter is disposed and vibration
        // stopped; the base teardown runs last.
        switchAdapter.onDetachedFromRecyclerView(mRecyclerView);
        ((ControlDevicePresenter) presenter).dispose();
        autoCloseHelper.stopVibration();
        super.onDestroy();
    }
}
