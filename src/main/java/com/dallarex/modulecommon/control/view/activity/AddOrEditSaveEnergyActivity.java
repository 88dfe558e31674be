/*
 * Screen for adding or editing one power-save schedule entry of a device: a start time, an end
 * time, a weekday repeat mask and a delay count, sent through SaveEnergyPresenter. The launch
 * bundle from start() sets the mode: a PowerSaveBean means edit, so the fields are filled and the
 * delete row is shown; without one a new entry is made in the first free time group slot. The
 * repeat mask and repeatList are kept in step by showRepeatText, and saveData sends repeatList,
 * not the mask. The presenter reports back through the RenameContract.View methods, and a report
 * of a lost link for this device's MAC starts a BLE reconnect followed by a password check.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.dallarex.device.callback.list.VoidCallback;
import com.dallarex.device.command.CommandSender;
import com.dallarex.device.entity.PowerSaveBean;
import com.dallarex.iosdialog.progress.IosProgressDialog;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.R2;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.common.view.activity.RepeatCycleActivity;
import com.dallarex.modulecommon.control.contract.RenameContract;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.presenter.SaveEnergyPresenter;
import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.event.RefreshEvent;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.WeekdayFormatter;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.modulecommon.view.dialog.TimePickerDialog;
import com.dallarex.product.device.entity.DeviceMsgBean;
import com.dallarex.rxhttp.rx.RxBus;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditSaveEnergyActivity extends RxBaseActivity implements RenameContract.View {

    @BindView(R2.id.tv_ok)
    TextView mTvOk;
    @BindView(R2.id.item_start_time)
    ItemSettingView mItemStartTime;
    @BindView(R2.id.item_end_time)
    ItemSettingView mItemEndTime;
    @BindView(R2.id.iv_subtract)
    ImageView mIvSubtract;
    @BindView(R2.id.iv_qrcode)
    TextView mTvDelayTime;
    @BindView(R2.id.iv_add)
    ImageView mIvAdd;
    @BindView(R2.id.item_repeat)
    ItemSettingView mItemRepeat;
    @BindView(R2.id.btn_delete)
    Button mBtnDelete;
    @BindView(R2.id.divider_btn)
    RelativeLayout mRlDelete;
    @BindView(R2.id.rlToolbar)
    TextView mTvTitle;
    @BindView(R2.id.item_view_time_zone)
    Toolbar mToolbar;
    @BindView(R2.id.et_device_name)
    RelativeLayout mRlToolbar;
    @BindView(R2.id.btn_next_step)
    ImageView mImgRight;
    @BindView(R2.id.btn_scan_again)
    TextView mTvTip;
    @BindView(R2.id.tv_privacy_clause)
    LinearLayout mLlEdit;


    private IosProgressDialog loadingDialog3;

    private HomeDataBean.CategoryBean.DatalistBean deviceBean;
    /**
     * Null means add mode; when set, its time index, times, delay and repeat days fill the form
     * and its index is reused on save or delete.
     */
    private PowerSaveBean powerSaveBean;
    /**
     * Time group slots already in use on the device; saveData skips these when it picks a slot for
     * a new entry.
     */
    private ArrayList<Integer> timeGroupIndex;
    private int switchIndex;

    /**
     * Written by the picker's change listener and read when the picker is confirmed, so they hold
     * the last values the listener reported.
     */
    private int selectedHour, selectedMinute;

    /**
     * Weekday mask with bit 0 for day 1 (Monday) up to bit 6 for day 7 (Sunday), matching
     * weekdayBits and the bit tests in showRepeatText.
     */
    private byte repeat = 0x00;
    private ConfirmDialog dialog;
    private final byte[] weekdayBits = new byte[]{0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40};
    /**
     * Day numbers 1 to 7 built from the mask by showRepeatText; this list, not the mask, goes to
     * the presenter on save.
     */
    List<Integer> repeatList = new ArrayList<>();


    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    /**
     * The return type keeps any override a SaveEnergyPresenter, which the casts of presenter in
     * this class depend on.
     */
    protected SaveEnergyPresenter newPresenter() {
        return new SaveEnergyPresenter(this, this);
    }

    private void initViews() {
        mTvOk.setText(getString(R.string.tv_save));
        initToolbar(mToolbar, mTvTitle ,getString(R.string.tv_new_save_energy));
    }

    private void initData() {
        // The extras must come from start(): a missing "bundle" extra makes the next line throw.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        deviceBean = bundle.getParcelable("deviceBean");
        powerSaveBean = bundle.getParcelable("powerSaveBean");
        timeGroupIndex = (ArrayList<Integer>) bundle.getSerializable("timeGroupIndex");
        switchIndex = bundle.getInt("switchIndex");

        if (deviceBean != null) {
            ((SaveEnergyPresenter) presenter).setTarget(deviceBean.getMac());
        }
        // Edit mode only; in add mode the times stay as the layout sets them and repeat stays 0
        // with an empty repeatList.
        if (powerSaveBean != null) {
            String hour, min, h, m;
            // Zero-pads each part to two digits, so 7 and 5 give "07:05", which saveData later
            // splits on the colon.
            hour = powerSaveBean.getStartHour() < 10 ? "0" + (powerSaveBean.getStartHour()) : ("" + powerSaveBean.getStartHour());
            min = powerSaveBean.getStartMin() < 10 ? "0" + (powerSaveBean.getStartMin()) : ("" + powerSaveBean.getStartMin());
            h = powerSaveBean.getEndHour() < 10 ? "0" + (powerSaveBean.getEndHour()) : ("" + powerSaveBean.getEndHour());
            m = powerSaveBean.getEndMin() < 10 ? "0" + (powerSaveBean.getEndMin()) : ("" + powerSaveBean.getEndMin());

            mItemStartTime.setContent(hour + ":" + min);
            mItemEndTime.setContent(h + ":" + m);

            String strRepeat = WeekdayFormatter.formatRepeatDays(activity, powerSaveBean.getRepeat());
            mItemRepeat.setContent(strRepeat);

            mTvDelayTime.setText("" + powerSaveBean.getDelayTime());
            mRlDelete.setVisibility(View.VISIBLE);
            mTvTitle.setText(getString(R.string.tv_edit_save_energy));

            // Rebuilds the mask and repeatList from the bean's day list; showRepeatText then
            // replaces the repeat text set a few lines above.
            setWeekday(powerSaveBean.getRepeat());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_or_edit_save_energy;
    }

    @OnClick({R2.id.tv_ok, R2.id.item_start_time, R2.id.item_end_time, R2.id.item_repeat,
            R2.id.iv_subtract, R2.id.iv_add, R2.id.btn_delete})
    public void onViewClicked(View view) {
        // The delay text is parsed on every click, though only the minus and plus branches use the
        // value.
        int delayTime = Integer.parseInt(mTvDelayTime.getText().toString());
        int id = view.getId();
        if (id == R.id.tv_ok) {
            saveData();

        } else if (id == R.id.item_start_time) {
            showTimePicker(true);

        } else if (id == R.id.item_end_time) {
            showTimePicker(false);

        } else if (id == R.id.item_repeat) {
            if (powerSaveBean == null) {
                // Passes the current mask and an edit flag; the chosen mask comes back in
                // onActivityResult.
                RepeatCycleActivity.start(this, repeat, false);
            } else {
                RepeatCycleActivity.start(this, repeat, true);
            }

        } else if (id == R.id.iv_subtract) {
            // Stops at zero: 3 gives 2, 1 gives 0, and 0 stays 0 because -1 is not above 0. The
            // plus button below has no upper limit.
            delayTime = (delayTime - 1) > 0 ? (delayTime - 1) : 0;
            mTvDelayTime.setText("" + delayTime);

        } else if (id == R.id.iv_add) {
            delayTime = delayTime + 1;
            mTvDelayTime.setText("" + delayTime);

        } else if (id == R.id.btn_delete) {
            showDeleteDialog();

        }
    }

    private void saveData() {
        try {
            // Stays 0 when timeGroupIndex is null, and also when slots 0 to 9 are all taken, since
            // the loop then finds no free slot.
            int timeIndex = 0;
            if (powerSaveBean == null) {
                if (timeGroupIndex != null) {
                    // take the first free time group slot
                    for (int i = 0; i < 10; i++) {
                        if (!timeGroupIndex.contains(i)) {
                            timeIndex = i;
                            break;
                        }
                        timeIndex = 0;
                    }
                }
            } else {
                timeIndex = powerSaveBean.getTimeIndex();
            }

            int sh, sm, eh, em, delay;

            // Both times must read "HH:mm"; text that is not a number raises
            // NumberFormatException, which is caught below and shown as a data error.
            sh = Integer.parseInt(mItemStartTime.getContent().split(":")[0]);
            sm = Integer.parseInt(mItemStartTime.getContent().split(":")[1]);
            eh = Integer.parseInt(mItemEndTime.getContent().split(":")[0]);
            em = Integer.parseInt(mItemEndTime.getContent().split(":")[1]);
            // The shown delay is multiplied by 60 when it is sent, so a shown 5 goes out as 300.
            delay = Integer.parseInt(mTvDelayTime.getText().toString());
            LogUtils.d("AddOrEditSaveEnergyActi", "handleData: mSwitchIndex:" + switchIndex + ",timeIndex:" + timeIndex + ",startHour:" + sh
                    + ",startMin:" + sm + ",endHour:" + eh + ",endMin:" + em + ",repeatList:" + repeatList.size()
                    + ",delaytime:" + delay);
            ((SaveEnergyPresenter) presenter).saveEnergySetting(switchIndex, timeIndex, sh, sm, eh, em, repeatList, delay * 60, deviceBean);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            showMessage(getString(R.string.tv_data_error));
        }
    }

    private void showTimePicker(final boolean isStart) {
        // The button labelled cancel has no listener; the one labelled OK writes the last values
        // from the change listener into the start or end row, zero-padded as in initData.
        new TimePickerDialog.Builder(activity)
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (isStart) {
                            mItemStartTime.setContent((selectedHour < 10 ? "0" + selectedHour : selectedHour) + ":"
                                    + (selectedMinute < 10 ? "0" + selectedMinute : selectedMinute));
                        } else {
                            mItemEndTime.setContent((selectedHour < 10 ? "0" + selectedHour : selectedHour) + ":"
                                    + (selectedMinute < 10 ? "0" + selectedMinute : selectedMinute));
                        }
                    }
                })
                .setOnTimeChangedListener(new TimePickerDialog.OnTimeSelectedListener() {
                    @Override
                    public void onSelected(int hour, int minute) {
                        selectedHour = hour;
                        selectedMinute = minute;
                    }
                })
                .create()
                .show();
    }

    /**
     * 设置星期
     *
     * @param daysOfWeek 待设置的星期
     */
    @NonNull
    private void setWeekday(List<Integer> daysOfWeek) {
        // Each day number must be 1 to 7 to index weekdayBits, and repeat must start at 0 with no
        // day listed twice, since the bits are added rather than ORed: [1, 3] gives 0x01 + 0x04 =
        // 0x05.
        for (int i = 0; i < daysOfWeek.size(); i++) {
            repeat += weekdayBits[daysOfWeek.get(i) - 1];
        }
        // repeat is passed as data here, so the checks on repeat and on data in showRepeatText
        // agree.
        showRepeatText(repeat);

        LogUtils.d("AddOrEditSaveEnergyActi", "setWeekday: mRepeat=======" + repeat);
    }

    /**
     * A null psb opens the screen in add mode; idx is passed on as the switch index in every save
     * and delete call.
     */
    public static void start(Context context, HomeDataBean.CategoryBean.DatalistBean deviceBean,
                             PowerSaveBean psb, ArrayList<Integer> timeGroupIndex, int idx) {
        Intent starter = new Intent(context, AddOrEditSaveEnergyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBean", deviceBean);
        bundle.putParcelable("powerSaveBean", psb);
        bundle.putSerializable("timeGroupIndex", timeGroupIndex);
        bundle.putInt("switchIndex", idx);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    @Override
    public void showLoading() {
        // Shows the add-success message, closes the screen and posts RefreshEvent on RxBus;
        // finish() does not stop the rest of this method from running.
        showMessage(getString(R.string.toast_add_success));
        finish();
        RxBus.getInstance().post(new RefreshEvent());
    }

    @Override
    public void hideLoading() {
        // Chooses the failure message by mode: add fail for a new entry, modify fail when editing.
        if (powerSaveBean == null) {
            showMessage(getString(R.string.toast_add_fail));
        } else {
            showMessage(getString(R.string.modify_fail));
        }
    }

    @Override
    public void showSuccess() {
        // Shows the delete-success message, closes the screen and posts RefreshEvent in the same
        // way as showLoading.
        showMessage(getString(R.string.toast_delete_success));
        finish();
        RxBus.getInstance().post(new RefreshEvent());
    }

    @Override
    public void showName(String name) {
        // Only closes the reconnect prompt; the name is not used.
        dismissDialog();
    }

    @Override
    public void showError(String mac) {
        // Acts only when the reported MAC is this screen's device, replacing any open prompt with
        // a new reconnect prompt.
        if (TextUtils.equals(deviceBean.getMac(), mac)) {
            dismissDialog();
            showReconnectDialog();
        }
    }

    protected void showReconnectDialog() {
        try {
            // Errors while building or showing the prompt are printed and dropped; the OK button
            // shows a progress dialog and then starts a BLE connect to the device MAC.
            dialog = new ConfirmDialog.Builder(activity)
                    .setContent(getString(R.string.dialog_reconnect_device))
                    .setPositiveButton(getString(R.string.btn_cancel), null)
                    .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Created before connect() is called, so it exists when any
                            // bleCallback method dismisses it.
                            loadingDialog3 = IosProgressDialog.create(activity, activity.getString(R.string.tv_connect_device),
                                    true, null);
                            BleManager.getInstance().connect(deviceBean.getMac(), bleCallback);
                        }
                    })
                    .create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every connect outcome closes loadingDialog3 and posts a DeviceOnlineChangeEvent with the
     * link state; disconnect and failure also close the confirm prompt.
     */
    BleGattCallback bleCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
        }

        @Override
        public void onDisConnected(boolean isAutoConnect, String mac, BluetoothGatt gatt, int status) {
            dismissDialog();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, false));
            loadingDialog3.dismiss();
        }

        @Override
        public void onConnectSuccess(String mac, BluetoothGatt gatt) {
            // Starts the password check before the online event is posted.
            reconnectDevice();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, true));
            loadingDialog3.dismiss();
        }

        @Override
        public void onConnectFail(String mac, BleException exception) {
            dismissDialog();
            RxBus.getInstance().post(new DeviceOnlineChangeEvent(mac, false));
            loadingDialog3.dismiss();
        }
    };

    /**
     * Checks the device password over the new link, using the device number, MAC, product id and
     * stored password from deviceBean.
     */
    private void reconnectDevice() {
        DeviceMsgBean deviceMsgBean = new DeviceMsgBean(deviceBean.getDevno(), deviceBean.getMac(),
                deviceBean.getProId());
        CommandSender.getInstance().verifyPassword(deviceMsgBean,
                deviceBean.getBpwd(), AddOrEditSaveEnergyActivity.this,
                new VoidCallback() {
                    @Override
                    public void onDone() {
                        LogUtils.d("AddOrEditSaveEnergyActi", "onSuccess: 重连成功");

                    }

                    @Override
                    public void onResult(int status, String message) {
                        // Whatever status comes back, the prompt is closed and the device-reset
                        // message is shown.
                        dismissDialog();
                        showMessage(getString(R.string.toast_device_reset));
                    }
                });
    }

    public void dismissDialog() {
        // Only cancels the confirm prompt kept in dialog; loadingDialog3 is closed separately by
        // bleCallback.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void showMessage(String msg) {
        // Calls the inherited one-argument showLoading overload, not the no-argument override
        // above, so a message alone does not close the screen.
        showLoading(msg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 18 changes the repeat mask; other results are
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 18:
                    byte result = data.getByteExtra("repeat", (byte) 0);
                    LogUtils.d("AddOrEditSaveEnergyActi", "onActivityResult: repeat:" + result);
                    // repeat is set before showRepeatText runs, because its named cases test the
                    // field rather than the argument.
                    repeat = result;
                    showRepeatText(result);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds repeatList from the mask and sets the repeat row text; named patterns get one
     * label, any other mask lists its days.
     */
    private void showRepeatText(byte data) {
        repeatList.clear();
        // Zero means no repeat days: the row shows run-once text and repeatList stays empty.
        if (data == 0) {
            mItemRepeat.setContent(getString(R.string.tv_execute_once));
        } else if (repeat == 0x7F) {
            mItemRepeat.setContent(getString(R.string.tv_every_day));
            for (int i = 1; i < 8; i++) {
                repeatList.add(i);
            }
        } else if (repeat == 0x1F) {
            mItemRepeat.setContent(getString(R.string.tv_workday));
            for (int i = 1; i < 6; i++) {
                repeatList.add(i);
            }
        } else if (repeat == 0x60) {
            mItemRepeat.setContent(getString(R.string.tv_weekend));
            for (int i = 6; i < 8; i++) {
                repeatList.add(i);
            }
        } else {
            StringBuilder sb = new StringBuilder();
            List<String> result = new ArrayList<>();
            // Bit k stands for day k + 1: mask 0x05 has bits 0 and 2 set, giving Monday and
            // Wednesday and repeatList [1, 3].
            if (1 == (data & 0x01)) {
                result.add(getString(R.string.cb_monday));
                repeatList.add(1);
            }
            if (1 == ((data >> 1) & 0x01)) {
                result.add(getString(R.string.cb_tuesday));
                repeatList.add(2);
            }
            if (1 == ((data >> 2) & 0x01)) {
                result.add(getString(R.string.cb_wednesday));
                repeatList.add(3);
            }
            if (1 == ((data >> 3) & 0x01)) {
                result.add(getString(R.string.cb_thursday));
                repeatList.add(4);
            }
            if (1 == ((data >> 4) & 0x01)) {
                result.add(getString(R.string.cb_friday));
                repeatList.add(5);
            }
            if (1 == ((data >> 5) & 0x01)) {
                result.add(getString(R.string.cb_saturday));
                repeatList.add(6);
            }
            if (1 == ((data >> 6) & 0x01)) {
                result.add(getString(R.string.cb_sunday));
                repeatList.add(7);
            }
            // A single day name is used as it is; longer lists are joined with "、" and no
            // separator after the last name.
            if (result.size() <= 1) {
                sb.append(result.get(0));
            } else {
                for (int i = 0; i < result.size(); i++) {
                    if (i == (result.size() - 1)) {
                        sb.append(result.get(i));
                    } else {
                        sb.append(result.get(i) + "、");
                    }
                }
            }
            mItemRepeat.setContent(sb.toString());
        }
    }


    /**
     * Confirming deletes the entry by powerSaveBean's time index, so powerSaveBean must be set,
     * which is the edit-mode case that initData makes the delete row visible for.
     */
    private void showDeleteDialog() {
        new ConfirmDialog.Builder(activity)
                .setContent(getString(R.string.dialog_delete_save_energy))
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((SaveEnergyPresenter) presenter).deleteEnergySetting(switchIndex, powerSaveBean.getTimeIndex(), deviceBean);
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void onDestroy() {
        ((SaveEnergyPresenter) presenter).dispose();
        // The presenter is disposed before the base class finishes tearing the screen down.
        super.onDestroy();
    }
}
