/*
 * Builds a timer edit screen from an intent bundle and turns the user's choices into a TimeBean
 * handed to TimerPresenter.addTimer. onCreate first fills the hour and minute pickers and attaches
 * their listeners. It then loads the bundle through dismissLoading(), which seeds hour, minute,
 * timeType and the repeat mask from an existing TimeBean or from the current clock. The repeat
 * state is held twice and kept in step by updateRepeatText(): repeatMask has one bit per weekday,
 * Monday at bit 0, and repeatDays lists day numbers 1 to 7. Clicks on the repeat row, the on/off
 * row and the save button all arrive through onViewClicked.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.device.entity.TimeBean;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.event.TimerRefreshEvent;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.common.view.activity.RepeatCycleActivity;
import com.dallarex.modulecommon.control.contract.LoadingContract;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.presenter.TimerPresenter;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulecommon.view.PickerView;
import com.dallarex.modulecommon.view.dialog.ActionSheetDialog;
import com.dallarex.rxhttp.rx.RxBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Adds or edits one timer entry (hour, minute, on/off type and weekly repeat) for one switch of a
 * device. A successful save comes back through showLoading(), which returns RESULT_OK, finishes
 * and posts TimerRefreshEvent.
 */
public class AddTimeActivity extends RxBaseActivity implements LoadingContract.View {
    private final int[] weekdayNames = {R.string.tv_mon, R.string.tv_tues, R.string.tv_wed, R.string.tv_thurs, R.string.tv_fri, R.string.tv_sat, R.string.tv_sun};
    /**
     * The bit for day number d sits at index d - 1, so day 1 maps to 0x01 and day 7 to 0x40.
     * applyRepeatDays relies on day numbers being 1 to 7.
     */
    private final byte[] weekdayBits = {0x0001, 0x0002, 0x0004, 0x0008, 0x0010, 0x0020, 0x0040};
    @BindView(com.dallarex.cloud.R.id.item_view_climate_change)
    ItemSettingView itemViewSwitchState;
    @BindView(com.dallarex.cloud.R.id.item_view_timer)
    ItemSettingView itemViewRepeat;
    @BindView(com.dallarex.cloud.R.id.view_stub)
    PickerView pvHour;
    @BindView(com.dallarex.cloud.R.id.ll_parent)
    PickerView pvMinute;
    @BindView(com.dallarex.cloud.R.id.item_view_time_zone)
    Toolbar toolbar;
    @BindView(com.dallarex.cloud.R.id.rlToolbar)
    TextView tvTitle;
    @BindView(com.dallarex.cloud.R.id.switch_auto_agent)
    TextView tvOk;
    /**
     * True means the timer switches the output on, false means off. A new timer starts as false
     * and shows the close text.
     */
    private boolean timeType;
    private int hour;
    private int minute;
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;
    private TimeBean timeBean;
    private int switchIndex;
    /**
     * Slot numbers (0 to 9) already used by this switch's timer groups. saveTime gives a new timer
     * the first number not in this list.
     */
    private ArrayList<Integer> timeGroupIndex;
    /**
     * Weekday bitmask exchanged with RepeatCycleActivity; 0 means the timer runs once.
     */
    private byte repeatMask = 0;
    /**
     * Day numbers stored in the TimeBean. updateRepeatText rebuilds this list from scratch
     * whenever the mask changes.
     */
    private List<Integer> repeatDays = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_time;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker labels are set before dismissLoading() selects the initial hour and minute in
        // them.
        initViews();
        bindPickerListeners();
        dismissLoading();
    }

    private void dismissLoading() {
        // Expects the bundle built by start(). A null timeBean means a new timer is being added
        // rather than an existing one edited.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        deviceBean = bundle.getParcelable("deviceBean");
        timeBean = bundle.getParcelable("timeBean");
        switchIndex = bundle.getInt("switchIndex");
        timeGroupIndex = (ArrayList<Integer>) bundle.getSerializable("timeGroupIndex");
        if (timeBean != null) {
            hour = timeBean.getHour();
            minute = timeBean.getMin();
            repeatDays = timeBean.getRepeat();
            timeType = timeBean.isTimeType();
            // Rebuilds repeatMask from the saved day list, so the repeat row and
            // RepeatCycleActivity both show the stored days.
            applyRepeatDays(timeBean.getRepeat());
        } else {
            // A new timer defaults to the current local hour and minute.
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
        if (timeType) {
            itemViewSwitchState.setContent(application.getString(R.string.tv_open));
        } else {
            itemViewSwitchState.setContent(application.getString(R.string.tv_close));
        }
        // Covers the new-timer case, where updateRepeatText was never called and the repeat row
        // would otherwise have no text.
        if (repeatDays.size() == 0) {
            itemViewRepeat.setContent(getString(R.string.tv_execute_once));
        }
        pvHour.setSelected(hour);
        pvMinute.setSelected(minute);
    }

    @NonNull
    private void applyRepeatDays(List<Integer> repeat) {
        for (int i = 0; i < repeat.size(); i++) {
            repeatMask += weekdayBits[repeat.get(i) - 1];
        }
        updateRepeatText(repeatMask);
        LogUtils.log("AddTimeActivity", "setWeekday: mRepeat=======" + repeatMask);
    }

    /**
     * Launches with request code 1, and the caller receives RESULT_OK after a successful save.
     * Passing null for timeBean opens the screen in add mode.
     */
    public static void start(Activity activity, ArrayList<Integer> timeGroupIndex, TimeBean timeBean, int switchIndex, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
        Intent intent = new Intent(activity, AddTimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("switchIndex", switchIndex);
        bundle.putParcelable("timeBean", timeBean);
        bundle.putParcelable("deviceBean", deviceBean);
        bundle.putSerializable("timeGroupIndex", timeGroupIndex);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, 1);
    }

    private void initViews() {
        initToolbar(toolbar, tvTitle, getString(R.string.btn_add_time));
        tvOk.setText(R.string.tv_save);
        // Labels are zero-padded two-digit strings whose position equals their value, e.g. entry 7
        // is "07". This lets Integer.valueOf in the select listeners turn a label straight back
        // into an hour or minute.
        List<String> minutes = new ArrayList();
        List<String> hours = new ArrayList();
        for (int i = 0; i < 24; i++) {
            hours.add(i < 10 ? ("0" + i) : ("" + i));
        }
        for (int i = 0; i < 60; i++) {
            minutes.add(i < 10 ? ("0" + i) : ("" + i));
        }
        pvHour.setData(hours);
        pvMinute.setData(minutes);
    }

    protected TimerPresenter newPresenter() {
        return new TimerPresenter(this, this);
    }

    private void bindPickerListeners() {
        // The listeners keep hour and minute in step with the pickers. These values are read only
        // when saveTime builds or updates the TimeBean.
        pvMinute.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                minute = Integer.valueOf(text);
            }
        });
        pvHour.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                hour = Integer.valueOf(text);
            }
        });
    }

    private void saveTime() {
        // Example: timeGroupIndex [0, 1, 3] yields index 2, and 2 is added to the list. If all ten
        // slots are taken, or the list is null, index stays 0.
        if (timeBean == null) {
            // first free group slot (0..9), or 0 if none is free
            int index = 0;
            if (timeGroupIndex != null) {
                for (int i = 0; i < 10; i++) {
                    if (!timeGroupIndex.contains(i)) {
                        index = i;
                        timeGroupIndex.add(i);
                        break;
                    }
                }
            }
            timeBean = new TimeBean(switchIndex, index, repeatDays, hour, minute, timeType, true);
        } else {
            // Editing changes the received TimeBean in place, so it keeps its original switch and
            // group index.
            timeBean.setHour(hour);
            timeBean.setMin(minute);
            timeBean.setTimeType(timeType);
            timeBean.setRepeat(repeatDays);
        }
        ((TimerPresenter) presenter).addTimer(timeBean, switchIndex, application.getToken(), deviceBean);
    }

    @Override
    public void showMessage(String message) {
        // Messages are passed on to showLoading(String) unchanged.
        showLoading(message);
    }

    /**
     * The boolean tells RepeatCycleActivity whether an existing timer is being edited, and
     * repeatMask supplies the days already chosen.
     */
    public void openRepeatCycle() {
        if (timeBean == null) {
            RepeatCycleActivity.start(this, repeatMask, false);
        } else {
            RepeatCycleActivity.start(this, repeatMask, true);
        }
    }

    @Override
    public void showLoading() {
        // The result is set before finish(), so the caller launched through start() receives
        // RESULT_OK. The refresh event then lets subscribers reload their timer lists.
        setResult(RESULT_OK, new Intent());
        finish();
        RxBus.getInstance().post(new TimerRefreshEvent());
    }


    @OnClick({R.id.item_view_repeat, R.id.item_view_switch_state, R.id.tv_ok})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.item_view_repeat) {
            openRepeatCycle();
        } else if (id == R.id.item_view_switch_state) {
            showTimeTypeDialog();
        } else if (id == R.id.tv_ok) {
            saveTime();
        }
    }

    private void showTimeTypeDialog() {
        // Dismissing by back or by outside touch is turned off. Picking an item only updates
        // timeType and the row text; nothing is saved until tv_ok is pressed.
        new ActionSheetDialog(this).build()
                .setTitle(getString(R.string.dialog_title_time_type))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addItem(getString(R.string.tv_open), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(int which) {
                                timeType = true;
                                itemViewSwitchState.setContent(getString(R.string.tv_open));
                            }
                        }).addItem(getString(R.string.tv_close), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        timeType = false;
                        itemViewSwitchState.setContent(getString(R.string.tv_close));
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the repeat result with request code 18 is handled. A missing extra falls back to 0,
        // which means execute once.
        if (resultCode == RESULT_OK && requestCode == 18) {
            // 获得重复的天数的掩码
            byte repeat = data.getByteExtra("repeat", (byte) 0);
            LogUtils.log("AddTimeActivity", "onActivityResult: mRepeat:" + repeat);
            // repeatMask is assigned before updateRepeatText because that method tests repeatMask,
            // not its argument, for the every-day, workday and weekend cases.
            repeatMask = repeat;
            // 更新工作日文本
            updateRepeatText(repeat);
        }
    }

    private void updateRepeatText(byte repeat) {
        // repeatDays is cleared first so the list always matches the new mask. The presets are
        // 0x7F for all seven days, 0x1F for days 1 to 5, and 0x60 for days 6 and 7.
        repeatDays.clear();
        if (repeat == 0) {
            itemViewRepeat.setContent(getString(R.string.tv_execute_once));
        } else if (repeatMask == 0x7F) {
            itemViewRepeat.setContent(getString(R.string.tv_every_day));
            addRepeatDays(new int[]{1, 2, 3, 4, 5, 6, 7});
        } else if (repeatMask == 0x1F) {
            addRepeatDays(new int[]{1, 2, 3, 4, 5});
            itemViewRepeat.setContent(getString(R.string.tv_workday));
        } else if (repeatMask == 0x60) {
            addRepeatDays(new int[]{6, 7});
            itemViewRepeat.setContent(getString(R.string.tv_weekend));
        } else {
            // Any other mask is spelled out day by day. For example, 0x05 sets bits 0 and 2,
            // giving repeatDays [1, 3] and the tv_mon and tv_wed texts joined by "、".
            StringBuilder date = new StringBuilder();
            List<String> strings = new ArrayList<>();
            if (1 == ((repeat >> 0) & 0x01)) {
                strings.add(getString(R.string.tv_mon));
                addRepeatDays(new int[]{1});
            }
            if (1 == ((repeat >> 1) & 0x01)) {
                strings.add(getString(R.string.tv_tues));
                addRepeatDays(new int[]{2});
            }
            if (1 == ((repeat >> 2) & 0x01)) {
                strings.add(getString(R.string.tv_wed));
                addRepeatDays(new int[]{3});
            }
            if (1 == ((repeat >> 3) & 0x01)) {
                strings.add(getString(R.string.tv_thurs));
                addRepeatDays(new int[]{4});
            }
            if (1 == ((repeat >> 4) & 0x01)) {
                strings.add(getString(R.string.tv_fri));
                addRepeatDays(new int[]{5});
            }
            if (1 == ((repeat >> 5) & 0x01)) {
                strings.add(getString(R.string.tv_sat));
                addRepeatDays(new int[]{6});
            }
            if (1 == ((repeat >> 6) & 0x01)) {
                strings.add(getString(R.string.tv_sun));
                addRepeatDays(new int[]{7});
            }

            if (strings.size() <= 1) {
                date.append(strings.get(0));
            } else {
                for (int i = 0; i < strings.size(); i++) {
                    if (i == strings.size() - 1) {
                        date.append(strings.get(i));
                    } else {
                        date.append(strings.get(i) + "、");
                    }
                }
            }
            itemViewRepeat.setContent(date.toString());
        }
    }

    /**
     * Appends to repeatDays without clearing it; updateRepeatText clears the list before the first
     * call.
     */
    private void addRepeatDays(int[] days) {
        for (int i = 0; i < days.length; i++) {
            repeatDays.add(days[i]);
        }
    }

    @Override
    protected void onDestroy() {
        ((TimerPresenter) presenter).dispose();
        super.onDestroy();
    }
}
