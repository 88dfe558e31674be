/*
 * Controls a single wall socket or switch device: it reads the device bean from the launch intent,
 * draws any cached on/off state, and sends toggle and delay-timer requests through
 * WallSocketPresenter. State reaches the screen in three ways: presenter callbacks through the
 * ControlView methods, RxBus events handled in subscribeBus, and a screen-on broadcast that asks
 * the presenter to refresh. deviceBean, switchId and deviceType are shared by all three paths, and
 * presenter calls pass deviceBean, so onCreate runs loadDeviceInfo before its own presenter call.
 * The bus subscription, countdown and receiver acquired while running are released in onDestroy.
 */
package com.dallarex.modulecommon.device.wallsocket.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.view.activity.AboutDeviceActivity;
import com.dallarex.modulecommon.control.view.activity.TimeListActivity;
import com.dallarex.modulecommon.common.ProductCodeUtils;
import com.dallarex.modulecommon.device.wallsocket.presenter.WallSocketPresenter;
import com.dallarex.modulecommon.device.wallsocket.contract.WallSocketControlContract;
import com.dallarex.modulecommon.event.FinishEvent;
import com.dallarex.modulecommon.event.HomeItemEvent;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.modulecommon.utils.AlarmAndVibrator;
import com.dallarex.modulecommon.utils.StatusBarUtils;
import com.dallarex.modulecommon.utils.SocketStateManager;
import com.dallarex.modulecommon.utils.entity.DelayTime;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.modulecommon.view.dialog.DelayTimeDialog;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ControlWallSocketActivity extends RxBaseActivity implements WallSocketControlContract.ControlView {
    @BindView(com.dallarex.cloud.R.id.viewpager)
    View statusBarFix;
    @BindView(com.dallarex.cloud.R.id.rlToolbar)
    TextView tvTitle;
    @BindView(com.dallarex.cloud.R.id.tv_title)
    TextView tvControl;
    @BindView(com.dallarex.cloud.R.id.img_return)
    TextView tvTouchTip;
    @BindView(com.dallarex.cloud.R.id.img_right)
    TextView tvDelayTime;
    @BindView(com.dallarex.cloud.R.id.ll_layout_version)
    RelativeLayout relativeLayout;
    @BindView(com.dallarex.cloud.R.id.rl_title)
    ImageView imageControl;
    @BindView(com.dallarex.cloud.R.id.et_pwd)
    TextView tvCurrentElectricCurrent;
    @BindView(com.dallarex.cloud.R.id.btn_confirm_modify)
    TextView tvCurrentPower;
    @BindView(com.dallarex.cloud.R.id.btn_download)
    TextView tvCurrentVoltage;

    /**
     * Subscription to the shared RxBus stream; created in subscribeBus and disposed in onDestroy.
     */
    private Disposable busSubscription;
    /**
     * The switch the controls act on; this class never reassigns it, and it is sent with toggle,
     * delay and timer requests and compared in showDelayCancelled.
     */
    private int switchId = 1;
    /**
     * Protocol version derived from the device's protocol code in loadDeviceInfo; the value 6
     * selects the big-switch images instead of the socket images.
     */
    private int deviceType;
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;
    /**
     * Vibration helper created in dismissLoading, used for tap feedback in onViewClicked and
     * stopped in onDestroy.
     */
    private AlarmAndVibrator controlHelper;
    /**
     * The running countdown; showDelayTime disposes it before starting a new one, so only one
     * countdown writes tvDelayTime at a time.
     */
    private Disposable delaySubscription;

    /**
     * Registered in onCreate and unregistered in onDestroy; each time the screen turns on, it asks
     * the presenter to refresh through onDelayTimeSet, passing the current switchId as the int
     * argument.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (android.content.Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                ((WallSocketPresenter) presenter).onDelayTimeSet(application.getToken(), switchId, deviceBean);
            }
        }
    };

    @Override
    protected MvpPresenter createPresenter() {
        // Delegates to newPresenter, whose WallSocketPresenter return type makes the casts to
        // WallSocketPresenter elsewhere in this class succeed.
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: this step sets the default title and creates controlHelper, then
        // loadDeviceInfo overwrites the title with the device name and sets deviceType before any
        // state is drawn, and the energy request runs only after deviceBean is known.
        dismissLoading();
        subscribeBus();
        loadDeviceInfo();
        registerScreenReceiver();
        ((WallSocketPresenter) presenter).loadEnergyStatistics(application.getToken(), deviceBean);
    }

    /**
     * Sets the default title and makes the status bar translucent. It sizes statusBarFix to the
     * status bar height so the content starts below the bar, then creates the vibration helper.
     */
    private void dismissLoading() {
        tvTitle.setText(getString(R.string.title_socket));
        StatusBarUtils.setTranslucent(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(this));
        statusBarFix.setLayoutParams(params);
        controlHelper = new AlarmAndVibrator(this);
    }

    private void registerScreenReceiver() {
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, screenFilter);
    }

    private void loadDeviceInfo() {
        // Reads the bean that start packs under the nested "bundle" extra; both key strings must
        // match the ones used in start.
        deviceBean = getIntent().getBundleExtra("bundle").getParcelable("deviceBean");
        if (deviceBean != null) {
            // deviceType must be set before showSocketState below, because updateSwitchView picks
            // its images from it.
            deviceType = ProductCodeUtils.getProtocolVersion(deviceBean.getProtocolCode());
            if (deviceType == 6) {
                imageControl.setImageResource(R.drawable.ic_big_switch_normal);
            } else {
                imageControl.setImageResource(R.drawable.ic_wall_socket_normal);
            }
            tvTitle.setText(deviceBean.getDevname());
            tvTitle.setSelected(true);
            // When this device number has cached states, each cached entry for switch 1 or 0 is
            // drawn and triggers a delay-time request for switch 0, so a cache holding both
            // switches issues two requests. With no cache, the presenter is asked to refresh
            // through onDelayTimeSet instead.
            List<SocketState> states = SocketStateManager.getSocketStates(deviceBean.getDevno());
            if (states != null) {
                for (SocketState state : states) {
                    if (state.getSwitchId() == 1 || state.getSwitchId() == 0) {
                        showSocketState(state);
                        ((WallSocketPresenter) presenter).loadDelayTimes(application.getToken(), 0, deviceBean);
                    }
                }
            } else {
                ((WallSocketPresenter) presenter).onDelayTimeSet(application.getToken(), switchId, deviceBean);
            }
        } else {
            // No bean was passed in the intent, so the activity finishes.
            finish();
        }
    }

    /**
     * Launches this screen for the given device, nesting the bean in a Bundle under "bundle" as
     * loadDeviceInfo expects.
     */
    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
        Intent starter = new Intent(context, ControlWallSocketActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    /**
     * Creates the presenter with this activity as both constructor arguments; it is protected, so
     * a subclass can supply its own WallSocketPresenter.
     */
    protected WallSocketPresenter newPresenter() {
        return new WallSocketPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_control_wall_socket;
    }

    @Override
    public void showMessage(String message) {
        // Presenter messages are shown through the base class's loading display, using the message
        // text.
        showLoading(message);
    }

    @Override
    public void showSocketState(SocketState socketState) {
        // Only the on/off flag is used; the state's switch id and device number are not checked
        // here.
        updateSwitchView(socketState.isState());
    }

    @Override
    public void showDelayCancelled(int switchId) {
        // Resets the delay label only when the cancelled switch is the one this screen controls.
        if (this.switchId == switchId) {
            tvDelayTime.setText(getString(R.string.tv_delay_time));
        }
    }

    @Override
    public void showDelayTimes(List<DelayTime> delayTimes) {
        // Only the first entry is displayed; callers must pass a non-empty list, since get(0)
        // throws IndexOutOfBoundsException on an empty one.
        DelayTime delayTime = delayTimes.get(0);
        showDelayTime(delayTime);
    }

    /**
     * Redraws the control for one state. On shows the open label, the touch-to-close hint, the
     * pressed image and the main-colour background; off shows the reverse with a gray background.
     * The image set is chosen by deviceType.
     */
    private void updateSwitchView(boolean state) {
        if (state) {
            tvControl.setText(R.string.tv_open);
            tvTouchTip.setText(R.string.tv_touch_close);
            if (deviceType == 6) {
                imageControl.setImageResource(R.drawable.ic_big_switch_press);
            } else {
                imageControl.setImageResource(R.drawable.ic_wall_socket_press);
            }
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorMain));
            Drawable edge = getResources().getDrawable(R.drawable.ic_open_normal);
            edge.setBounds(0, 0, edge.getMinimumWidth(), edge.getMinimumHeight());
        } else {
            tvControl.setText(R.string.tv_close);
            tvTouchTip.setText(R.string.tv_touch_open);
            if (deviceType == 6) {
                imageControl.setImageResource(R.drawable.ic_big_switch_normal);
            } else {
                imageControl.setImageResource(R.drawable.ic_wall_socket_normal);
            }
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorMediumGray));
            Drawable edge = getResources().getDrawable(R.drawable.ic_open_press);
            edge.setBounds(0, 0, edge.getMinimumWidth(), edge.getMinimumHeight());
        }
    }

    @Override
    public void showDelayTime(DelayTime delayTime) {
        // Disposing the previous countdown first stops two timers from overwriting tvDelayTime in
        // turn.
        if (delaySubscription != null) {
            delaySubscription.dispose();
        }
        startDelayCountdown(delayTime);
    }

    private void startDelayCountdown(DelayTime delayTime) {
        // The text shown under the time is the delay-open label when the delayed action switches
        // the device on, and the delay-close label otherwise.
        String finalStatus = delayTime.isState() ?
                getString(R.string.tv_delay_open) : getString(R.string.tv_delay_close);
        int second = delayTime.getSec();
        // A negative second count starts no countdown. Example: sec 3 makes interval emit 0, 1, 2,
        // 3 (the first immediately, cut off by take(4)), which map to 3, 2, 1, 0 remaining. The
        // final 0 tick replaces the text with the default delay label, and sec 0 gives a single
        // tick that resets at once.
        if (second >= 0) {
            delaySubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(second + 1)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            return second - aLong;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // formatTime turns the remaining seconds into display text, which is
                            // followed on a new line by the pending action.
                            String time = MacUtils.formatTime(aLong);
                            tvDelayTime.setText(time + "\n" + finalStatus);
                            if (aLong == 0)
                                tvDelayTime.setText(R.string.tv_delay_time);
                        }
                    });
        }
    }
    /**
     * Opens the device details screen for the current bean; the right toolbar icon reaches this
     * through onViewClicked.
     */
    public void openAboutDevice() {
        AboutDeviceActivity.start(activity, deviceBean);
    }

    @Override
    public void showRemovedDialog() {
        // Confirming posts a HomeItemEvent for this device on RxBus and closes the screen;
        // setCancelable(false) keeps back or outside taps from dismissing the dialog.
        ConfirmDialog dialog = new ConfirmDialog.Builder(activity)
                .setContent(getString(R.string.dialog_redd_device))
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RxBus.getDefault().post(new HomeItemEvent(deviceBean));
                        finish();
                    }
                }).create();
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Each value is paired with its label string by setValueWithUnit and shown in its own
     * TextView.
     */
    @Override
    public void showElectricData(String electric, String electricity, String power, String voltage) {
        //电压
        setValueWithUnit(voltage, getString(R.string.tv_current_voltage), tvCurrentVoltage);
        //功率
        setValueWithUnit(power, getString(R.string.tv_current_power), tvCurrentPower);
        //电流
        setValueWithUnit(electricity, getString(R.string.tv_current_electric_current), tvCurrentElectricCurrent);
    }

    /**
     * Shows the label above the value and sizes only the value at 22dp. Example: unit "Power" (5
     * chars) and value "12W" give the text "Power\n12W" of length 9, so the span covers indices 6
     * to 9, which is "12W".
     */
    private void setValueWithUnit(String value, String unit, TextView textView) {
        String fullText = unit + "\n" + value;
        SpannableString valueText = new SpannableString(fullText);
        AbsoluteSizeSpan unitSpan = new AbsoluteSizeSpan(22, true);
        valueText.setSpan(unitSpan, unit.length() + 1, fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(valueText);
    }

    @Override
    public void setControlClickable(boolean clickable) {
        // Enables or disables both toggle targets together, so neither the image nor the label can
        // toggle the switch while it is disabled.
        imageControl.setClickable(clickable);
        tvControl.setClickable(clickable);
    }

    /**
     * Single handler for every clickable view; it tells the views apart by id.
     */
    @OnClick({2131755206,
            2131755247,
            2131755248,
            2131755250,
            2131755245,
            2131755204,
            2131755253})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_right) {
            openAboutDevice();
        } else if (view.getId() == R.id.tv_control || view.getId() == R.id.image_control) {
            // The current state is read back from the label. If the label shows the open text, the
            // request closes the switch; for any other text it opens it.
            boolean openSwitch = !TextUtils.equals(tvControl.getText().toString(),
                    getResources().getString(R.string.tv_open));
            ((WallSocketPresenter) presenter).switchSocket(application.getToken(), openSwitch, switchId, deviceBean);
            // Short vibration as tap feedback once the toggle request has been sent.
            controlHelper.vibrateShort();
        } else if (view.getId() == R.id.tv_set_delay_time) {
            showDelaySetDialog();
        } else if (view.getId() == R.id.tv_time) {
            TimeListActivity.start(activity, deviceBean, switchId);
        } else if (view.getId() == R.id.mTvElectricityCount) {
            ElectricityCountActivity.start(activity, deviceBean);
        } else if (view.getId() == R.id.img_return) {
            finish();
        }
    }

    /**
     * Listens to every object posted on RxBus and reacts only to the four types checked below; all
     * other objects are ignored.
     */
    private void subscribeBus() {
        busSubscription = RxBus.getDefault()
                .toObservable(Object.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o instanceof HomeItemEvent) {
                            // A device update carrying a non-null bean replaces deviceBean, so
                            // later presenter calls and device-number checks use the new bean, and
                            // the title is refreshed.
                            HomeDataBean.CategoryBean.DatalistBean deviceBean = ((HomeItemEvent) o).getDatalistBean();
                            if (deviceBean != null) {
                                ControlWallSocketActivity.this.deviceBean = deviceBean;
                                tvTitle.setText(ControlWallSocketActivity.this.deviceBean.getDevname());
                                tvTitle.setSelected(true);
                            }
                        } else if (o instanceof SocketState) {
                            // Single state updates are drawn only when they belong to this
                            // device's number.
                            SocketState state = (SocketState) o;
                            if (TextUtils.equals(state.getDevno(), deviceBean.getDevno()))
                                updateSwitchView(state.isState());
                        } else if (o instanceof ArrayList) {
                            // Lists are treated as state lists only when the first element is a
                            // SocketState; each matching entry redraws the control, so the last
                            // match in the list wins.
                            int length = ((ArrayList) o).size();
                            if (length > 0 && ((ArrayList) o).get(0) instanceof SocketState) {
                                for (int i = 0; i < length; i++) {
                                    SocketState state = (SocketState) ((ArrayList) o).get(i);
                                    if (TextUtils.equals(state.getDevno(), deviceBean.getDevno())) {
                                        updateSwitchView(state.isState());
                                    }
                                }

                            }
                        } else if (o instanceof FinishEvent) {
                            // A FinishEvent on the bus closes this screen.
                            finish();
                        }
                    }
                });
    }

    /**
     * Delay selection last reported by the dialog listener; it stays 0, 0 and false if the
     * listener never runs before the user confirms.
     */
    private int delayHour, delayMinute;
    private boolean delayState;

    private void showDelaySetDialog() {
        // The positive button is labelled cancel and has no listener; the negative button,
        // labelled ok, sends the stored hour, minute and state to the presenter.
        DelayTimeDialog delayTimeDialog = new DelayTimeDialog.Builder(activity)
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((WallSocketPresenter) presenter).setDelayTime(application.getToken(), delayHour, delayMinute, switchId, deviceBean, delayState);
                    }
                }).setOnDelayChangedListener(new DelayTimeDialog.OnDelayTimeChangedListener() {
                    @Override
                    public void onSelected(int hour, int minute, String status) {
                        delayHour = hour;
                        delayMinute = minute;
                        // delayState is true only when the chosen status text equals the open
                        // string.
                        delayState = status.equals(getString(R.string.tv_open));
                    }
                }).create();
        delayTimeDialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the current bean, which may have been replaced by a bus event, across recreation.
        outState.putParcelable("deviceBean", deviceBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate in the activity lifecycle, so it replaces the intent's bean
        // with the saved one for all later calls.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            deviceBean = savedInstanceState.getParcelable("deviceBean");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate acquired. The receiver is registered in onCreate even when
        // loadDeviceInfo finishes early, so it is always unregistered here.
        busSubscription.dispose();
        if (delaySubscription != null) {
            delaySubscription.dispose();
        }
        unregisterReceiver(screenReceiver);
        controlHelper.stopVibration();
        super.onDestroy();
    }
}
