/*
 * Lets the user switch one socket channel of a device that is passed in through the launch intent.
 * After reading the device, it either loads the switch state at once (transport kind 4 or device
 * online) or first connects over Bluetooth, checks the device password and then queries the state
 * through ControlDevicePresenter2. The presenter's results arrive through the SocketContract.View
 * methods below. An RxBus subscription keeps the on/off display in step with state, online and
 * finish events posted elsewhere. Delay timers are shown as a one-second countdown, and onDestroy
 * releases both subscriptions, the dialog, the presenter and pending commands.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.presenter.ControlDevicePresenter2;
import com.dallarex.modulecommon.control.contract.SocketContract;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.event.FinishEvent;
import com.dallarex.modulecommon.event.HomeItemEvent;
import com.dallarex.modulecommon.utils.AlarmAndVibrator;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.modulecommon.utils.SocketStateManager;
import com.dallarex.modulecommon.utils.StatusBarUtils;
import com.dallarex.modulecommon.utils.entity.DelayTime;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.modulecommon.view.dialog.DelayTimeDialog;
import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.command.CommandSender;
import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.product.device.entity.DeviceMsgBean;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.exception.BleException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ControlSocketActivity extends RxBaseActivity implements SocketContract.View {

    @BindView(com.dallarex.cloud.R.id.viewpager)
    View mStatusBarFix;
    @BindView(com.dallarex.cloud.R.id.image_type)
    ImageView mImgReturn;
    @BindView(com.dallarex.cloud.R.id.rlToolbar)
    TextView mTvTitle;
    @BindView(com.dallarex.cloud.R.id.btn_next_step)
    ImageView mImgRight;
    @BindView(com.dallarex.cloud.R.id.rl_title)
    ImageView mImageControl;
    @BindView(com.dallarex.cloud.R.id.img_return)
    TextView mTvTouchTip;
    @BindView(com.dallarex.cloud.R.id.tv_title)
    TextView mTvControl;
    @BindView(com.dallarex.cloud.R.id.img_right)
    TextView mTvSetDelayTime;
    @BindView(com.dallarex.cloud.R.id.tv_empty)
    TextView mTvTime;
    @BindView(com.dallarex.cloud.R.id.rl_content)
    TextView mTvDelayCounter;
    @BindView(com.dallarex.cloud.R.id.item_view_execute_scene)
    RelativeLayout mLinearLayout;


    /**
     * The device this screen controls, read from the intent in initData; every lookup, event match
     * and presenter call below depends on it.
     */
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;

    /**
     * Never changed here, so every presenter call and the showIndex check use channel 1.
     */
    private int switchId = 1; //开关路

    /**
     * Bus subscription made in onCreate; onDestroy disposes it without a null check, relying on
     * onCreate having run.
     */
    private Disposable stateDisposable;
    /**
     * The running delay countdown, if any; each showDelayTime replaces it, so at most one ticks at
     * a time.
     */
    private Disposable countdownDisposable;

    /**
     * The last values picked in the delay dialog, written by its change listener and sent when OK
     * is pressed; if nothing was picked they keep their earlier values, which start as zero and
     * false.
     */
    private int delayHours;
    private int delayMinutes;
    private boolean delayState;
    /**
     * Shared by the progress dialog and the reconnect dialog, so dismissLoading closes whichever
     * of the two was created last.
     */
    private Dialog loadingDialog4;

    private AlarmAndVibrator controlHelper;
    private int protocolType;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        subscribeDeviceEvents();  //注册rxbus事件
    }

    private void subscribeDeviceEvents() {
        // A single subscriber receives every event type on the bus and chooses its action by the
        // runtime class of the event.
        stateDisposable = RxBus.getDefault().toObservable(Object.class).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o instanceof SocketState) {
                            SocketState socketState = (SocketState) o;
                            // A single state belongs to this device when its device number equals
                            // either the device number or the MAC address.
                            if (TextUtils.equals(socketState.getDevno(), deviceBean.getDevno()) || TextUtils.equals(socketState.getDevno(), deviceBean.getMac())) {
                                //如果是当前设备 显示设备状态
                                updateSwitchUi(socketState.isState());
                            }
                        } else if (o instanceof ArrayList) {
                            // A list is treated as states only when it is non-empty and its first
                            // element is a SocketState; the casts below assume every later element
                            // is one too.
                            int listSize = ((ArrayList) o).size();
                            if (listSize > 0) {
                                if (((ArrayList) o).get(0) instanceof SocketState) {
                                    for (int i = 0; i < listSize; i++) {
                                        SocketState socketState = (SocketState) ((ArrayList) o).get(i);
                                        // Unlike the single-state case, list entries are matched
                                        // on device number only. updateSwitchUi is used instead of
                                        // showSocketState so the state is not posted back onto the
                                        // bus this subscriber listens to.
                                        if (TextUtils.equals(socketState.getDevno(), deviceBean.getDevno())) {
                                            //如果是当前设备 显示设备状态
                                            updateSwitchUi(socketState.isState());
                                        }
                                    }
                                }
                            }
                        } else if (o instanceof DeviceOnlineChangeEvent) {
                            // Online changes are matched by MAC. Both outcomes close the progress
                            // dialog, and going offline also offers to reconnect.
                            if (TextUtils.equals(deviceBean.getMac(), ((DeviceOnlineChangeEvent) o).getMac())) {
                                //设备在线状态改变
                                if (((DeviceOnlineChangeEvent) o).getOnline()) {
                                    dismissLoading();
                                } else {
                                    dismissLoading();
                                    showReconnectDialog();
                                }
                            }
                        } else if (o instanceof FinishEvent) {
                            // Any FinishEvent closes this screen, because no device check is made.
                            finish();
                        }
                    }
                });
    }

    private void initView() {
        StatusBarUtils.setTranslucent(this);
        // With a translucent status bar the content starts underneath it, so the spacer view is
        // sized to the status bar height.
        mStatusBarFix.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(this)));
        controlHelper = new AlarmAndVibrator(this);
    }

    private void initData() {
        // Reads the nested bundle written by start; a missing bean closes the screen and skips the
        // rest.
        deviceBean = getIntent().getBundleExtra("bundle").getParcelable("deviceBean");
        if (deviceBean == null) {
            finish();
            return;
        }
        protocolType = ProductCodeUtils.getProtocolVersion(deviceBean.getProtocolCode());

        mTvTitle.setText(deviceBean.getDevname());
        // Transport kind 4 or an online device goes straight to the state lookup. Otherwise a
        // Bluetooth link must exist first, and if there is none, connecting starts and
        // bleConnectCallback continues the flow.
        if (ProductCodeUtils.getTransportKind(deviceBean.getProtocolCode()) == 4 ||
                deviceBean.isOnline()) {
            LogUtils.debug("ControlSocketActivity", "initData: wifi路线");
            loadSwitchStates();
        } else {
            LogUtils.debug("ControlSocketActivity", "initData: 蓝牙路线");
            if (BleManager.getInstance().isConnected(deviceBean.getMac())) {
                loadSwitchStates();
            } else {
                showLoading2(getString(R.string.dialog_connect_device));
                BleManager.getInstance().connect(deviceBean.getMac(), bleConnectCallback);
            }
        }

    }

    private void loadSwitchStates() {
        // Cached states stored under the device number win, otherwise the MAC cache is used, and
        // when both are null the state is queried through the presenter instead. For example, a
        // device with a cached list only under its MAC shows that list without a query.
        List<SocketState> datas = SocketStateManager.getSocketStates(deviceBean.getMac());
        if (SocketStateManager.getSocketStates(deviceBean.getDevno()) != null) {
            datas = SocketStateManager.getSocketStates(deviceBean.getDevno());
        } else if (SocketStateManager.getSocketStates(deviceBean.getMac()) != null) {
            datas = SocketStateManager.getSocketStates(deviceBean.getMac());
        }
        if (datas != null) {
            for (SocketState state : datas) {
                // Channel 0 and channel 1 entries both drive the single switch shown here, and
                // each such entry also triggers a delay-time query for index 0.
                if (state.getSwitchId() == 1 || state.getSwitchId() == 0) {
                    showSocketState(state);
                    ((ControlDevicePresenter2) presenter).queryDelayTimes(application.getToken(), 0, deviceBean);
                }
            }
        } else {
            ((ControlDevicePresenter2) presenter).queryState(application.getToken(), switchId, deviceBean);
        }
    }

    /**
     * Drives the Bluetooth path: success goes on to the password check, failure offers a retry,
     * and a disconnect only closes the progress dialog.
     */
    BleGattCallback bleConnectCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            LogUtils.debug("ControlSocketActivity", "onStartConnect: ");
        }

        @Override
        public void onConnectSuccess(String mac, BluetoothGatt gatt) {
            LogUtils.debug("ControlSocketActivity", "onConnectSuccess: ");
            dismissLoading();
            // A fresh connection is not used for queries until the password check in
            // reconnectDevice passes.
            reconnectDevice();
        }

        @Override
        public void onConnectFail(String mac, BleException exception) {
            LogUtils.debug("ControlSocketActivity", "onConnectFail: ");
            dismissLoading();
            showReconnectDialog();
        }

        @Override
        public void onDisConnected(boolean isActiveDisconnected, String device_mac, BluetoothGatt gatt, int status) {
            LogUtils.debug("ControlSocketActivity", "onDisConnected: ");
            dismissLoading();

        }
    };

    protected void showReconnectDialog() {
        try {
            // The button labelled cancel is the positive one and has no listener, so it only
            // closes the dialog. The OK button, set as the negative one, reconnects with the same
            // callback.
            ConfirmDialog dialogLq = new ConfirmDialog.Builder(activity)
                    .setContent(getString(R.string.dialog_reconnect_device))
                    .setPositiveButton(getString(R.string.btn_cancel), null)
                    .setNegativeButton(getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface p1, int p2) {
                                    showLoading2(getString(R.string.dialog_connect_device));
                                    BleManager.getInstance().connect(deviceBean.getMac(), bleConnectCallback);
                                }
                            }).create();
            // Stored in the shared dialog field so that a later dismissLoading or showLoading2
            // closes it.
            loadingDialog4 = dialogLq;
            loadingDialog4.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is printed and dropped, which
            // leaves no prompt on screen.
            e.printStackTrace();
        }
    }

    private void reconnectDevice() {
        DeviceMsgBean deviceMsg = new DeviceMsgBean(deviceBean.getDevno(), deviceBean.getMac(), deviceBean.getProId());
        // Passing this activity lets onDestroy cancel the request through cancelRequest. onDone
        // queries the state over the new link, while any onResult, whatever its code, is handled
        // as a rejected password.
        CommandSender.getInstance().verifyPassword(deviceMsg, deviceBean.getBpwd(), this, new VoidCallback() {

            @Override
            public void onDone() {
                LogUtils.debug("ControlSocketActivity", "onSuccess: 重连成功");
                ((ControlDevicePresenter2) presenter).queryState(application.getToken(), switchId, deviceBean);
            }

            @Override
            public void onResult(int code, String error) {
                //密码错误 重置设备
                dismissLoading();
                showMessage(getString(R.string.toast_device_reset));
                // Drops the link so that a device whose password was rejected is not left
                // connected.
                if (BleManager.getInstance().isConnected(deviceBean.getMac())) {
                    BleManager.getInstance().disconnect(deviceBean.getMac());
                }
            }
        });
    }

    protected ControlDevicePresenter2 newPresenter() {
        return new ControlDevicePresenter2(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_control_socket;
    }

    @Override
    public void showSocketState(SocketState socketState) {
        updateSwitchUi(socketState.isState());
        // Reposting lets other subscribers see the state; this activity's own subscriber also
        // receives it and applies the same display again.
        RxBus.getDefault().post(socketState);
    }

    private void updateSwitchUi(boolean open) {
        // The displayed text doubles as the state: onViewClicked compares mTvControl with the
        // tv_open string to decide which way to switch, so these branches must keep setting
        // exactly these strings.
        if (open) {
            mTvControl.setText(R.string.tv_open);
            mTvTouchTip.setText(R.string.tv_touch_close);
            mImageControl.setImageResource(R.drawable.ic_switch_on_one);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_open_normal);
            //必须设置图片大小，否则不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvControl.setCompoundDrawables(null, drawable, null, null);
        } else {
            mTvControl.setText(R.string.tv_close);
            mTvTouchTip.setText(R.string.tv_touch_open);
            mImageControl.setImageResource(R.drawable.ic_switch_off_one);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_open_press);
            //必须设置图片大小，否则不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvControl.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    public void showIndex(int index) {
        // Only a result for this screen's channel resets the delay label.
        if (switchId == index) {
            mTvSetDelayTime.setText(getString(R.string.tv_delay_time));
        }
    }

    @Override
    public void showDelayTimes(List<DelayTime> datas) {
        // Only the first delay entry is shown; an empty list throws IndexOutOfBoundsException
        // here.
        showDelayTime(datas.get(0));
    }

    @Override
    public void showDelayTime(DelayTime delayTime) {
        // The previous countdown is stopped before another starts, so two timers never write to
        // the counter at once.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        startDelayCountdown(delayTime);
    }

    private void startDelayCountdown(DelayTime delayTime) {
        final String text = delayTime.isState() ? getString(R.string.tv_delay_open) : getString(R.string.tv_delay_close);
        final int sec = delayTime.getSec();
        // A negative second count starts nothing and leaves the counter as it was.
        if (sec >= 0) {
            // interval emits 0, 1, 2 and so on once a second, starting at once; take keeps sec + 1
            // values and map turns them into a countdown. For example, sec = 3 gives 3, 2, 1, 0
            // over three seconds, and sec = 0 gives a single 0 that hides the counter straight
            // away.
            countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(sec + 1)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            return sec - aLong;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        // Runs on the main thread because of the observeOn above, since interval
                        // ticks on a background scheduler.
                        @Override
                        public void accept(Long aLong) throws Exception {
                            String min = MacUtils.formatTime(aLong);
                            mTvDelayCounter.setText(min + " " + text);
                            mTvDelayCounter.setVisibility(View.VISIBLE);
                            // At zero the counter is hidden and the label returns to its default
                            // text.
                            if (aLong == 0) {
                                mTvDelayCounter.setVisibility(View.GONE);
                                mTvSetDelayTime.setText(R.string.tv_delay_time);
                            }
                        }
                    });
        }
    }

    @Override
    public void showLoading() {
        // Shows a confirm dialog whose only button posts a HomeItemEvent and closes this screen.
        final ConfirmDialog dialog = new ConfirmDialog.Builder(activity)
                .setContent(getString(R.string.dialog_redd_device))
                .setNegativeButton(getString(R.string.btn_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface p1, int p2) {
                                RxBus.getDefault().post(new HomeItemEvent());
                                finish();
                            }
                        }).create();
        dialog.show();
        // Set after show, so back presses and outside taps can no longer close the dialog.
        dialog.setCancelable(false);
    }

    @Override
    public void showMessage(String msg) {
        // Hands the text to the inherited one-argument showLoading.
        showLoading(msg);
    }

    @OnClick({2131755204, 2131755206, 2131755245, 2131755248, 2131755250, 2131755247})
    public void onViewClicked(View view) {
        // The branch is chosen by the id of the tapped view.
        int viewId = view.getId();
        if (viewId == R.id.img_return) {
            finish();
        } else if (viewId == R.id.img_right) {
            // Uses the same route test as initData to choose between the Wi-Fi and the Bluetooth
            // device details screen.
            if (ProductCodeUtils.getTransportKind(deviceBean.getProtocolCode()) == 4 ||
                    deviceBean.isOnline()) {
                LogUtils.debug("ControlSocketActivity", "initData: wifi路线");
                AboutDeviceActivity.start(activity, deviceBean);
            } else {
                LogUtils.debug("ControlSocketActivity", "initData: 蓝牙路线");
                AboutBleDeviceActivity.start(activity, deviceBean);
            }
        } else if (viewId == R.id.image_control) {
            // The requested state is the opposite of what the label shows: if the label reads
            // tv_open, a close request is sent, and any other text sends an open request.
            boolean isOpen = TextUtils.equals(mTvControl.getText().toString(), getResources().getString(R.string.tv_open));
            ((ControlDevicePresenter2) presenter).switchSocket(application.getToken(), !isOpen, switchId, deviceBean);
            // The short vibration runs right after the request is handed to the presenter.
            controlHelper.vibrateShort();
        } else if (viewId == R.id.tv_set_delay_time) {
            showDelayPicker();
        } else if (viewId == R.id.tv_time) {
            // Opens the timer list for this device and channel.
            TimeListActivity.start(activity, deviceBean, switchId);
        } else if (viewId == R.id.tv_control) {
        }
    }

    private void showDelayPicker() {
        // Cancel, set as the positive button, closes with no action; OK, set as the negative one,
        // sends the last picked values through the presenter.
        final DelayTimeDialog.Builder builder = new DelayTimeDialog.Builder(activity);
        builder.setPositiveButton(getString(R.string.btn_cancel), null);
        builder.setNegativeButton(getString(R.string.btn_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface p1, int p2) {
                        ((ControlDevicePresenter2) presenter).setDelayTime(application.getToken(), delayHours, delayMinutes, switchId, deviceBean, delayState);
                    }
                }).setOnDelayChangedListener(new DelayTimeDialog.OnDelayTimeChangedListener() {
            @Override
            public void onSelected(int hourOfDay, int minute, String state) {
                delayHours = hourOfDay;
                delayMinutes = minute;
                // The picked state means open only when its string equals the tv_open text; any
                // other string means close.
                delayState = state.equals(getString(R.string.tv_open));
            }
        });
        builder.create().show();
    }

    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean bean) {
        // Wraps the device in a nested bundle under the same keys that initData reads back.
        Intent intent = new Intent(context, ControlSocketActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", bean);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    private void showLoading2(String msg) {
        // Closes any earlier dialog first, so only one is held in the shared field.
        dismissLoading();
        try {
            // Any key press, back included, only closes the dialog and is consumed.
            loadingDialog4 = IosProgressDialog.create(activity, msg, true, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    dismissLoading();
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading() {
        // Cancels only a dialog that is showing, so with none open, or on a second call, it does
        // nothing.
        if (loadingDialog4 != null && loadingDialog4.isShowing()) {
            loadingDialog4.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the bus subscription and any countdown so neither touches this activity's views
        // after it is gone.
        stateDisposable.dispose();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        if (loadingDialog4 != null) {
            loadingDialog4.cancel();
        }
        ((ControlDevicePresenter2) presenter).dispose(); //释放presenter

        // Cancels command requests tagged with this activity, such as the password check started
        // in reconnectDevice.
        CommandSender.getInstance().cancelRequest(this);
        controlHelper.stopVibration();
        super.onDestroy();
    }
}
