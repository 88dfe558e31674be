/*
 * Lets the user set when a smart scene is in effect: a start time, an end time, an all-day switch
 * and a repeat cycle. The scene is read from the launching intent in loadSceneData and shown in
 * the views. Clicks are routed through onViewClicked to the time picker dialog, to
 * RepeatCycleActivity (whose answer comes back in onActivityResult), or to submitResult.
 * submitResult checks the two times and returns the repeat byte and both "HH:mm" strings to the
 * caller as RESULT_OK. The fields repeatCycle, selectedHour and selectedMinute are shared between
 * these callbacks.
 */
package com.dallarex.modulesmart.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.modulecommon.common.view.activity.RepeatCycleActivity;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulecommon.view.dialog.TimePickerDialog;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.model.entity.smart.SmartSceneBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 生效时间页面
 */

public class EffectTimeActivity extends BaseActivity {
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.item_view_end)
    ItemSettingView mItemViewEnd;
    @BindView(R.id.item_view_start)
    ItemSettingView mItemViewStart;
    @BindView(com.dallarex.cloud.R.id.ll_power_on)
    LinearLayout mLlPowerOn;
    @BindView(R.id.rlToolbar)
    RelativeLayout mRlToolbar;

    @BindView(R.id.sw_all_day)
    SwitchCompat mSwAllDay;

    @BindView(com.dallarex.cloud.R.id.btn_login)
    Toolbar mToolbar;
    @BindView(com.dallarex.cloud.R.id.tv_label)
    TextView mTvLabel;

    @BindView(com.dallarex.cloud.R.id.activity_login)
    TextView mTvOk;
    @BindView(R.id.tv_repeat)
    TextView mTvRepeat;
    @BindView(com.dallarex.cloud.R.id.iv_add)
    TextView mTvTitle;


    /**
     * Weekday bitmask read by showRepeatText: bit 0 is Monday through bit 6 Sunday, and 0 means
     * execute once; it is returned as the "repeat" extra.
     */
    private byte repeatCycle = 0;
    /**
     * Pads to two digits, so hour 7 and minute 5 become "07" and "05", which gives "07:05".
     */
    private DecimalFormat timeFormat = new DecimalFormat("00");
    /**
     * Written by the picker's time-changed listener and read when the confirm listener fires; if
     * no change is reported they keep their earlier values, which are 0 at first.
     */
    private int selectedHour, selectedMinute;
    private SmartSceneBean sceneBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        loadSceneData();
        // Listeners are bound after loadSceneData, so the setChecked call made while loading
        // doesn't reach the switch listener.
        bindListeners();
    }

    private void initToolbar() {
        this.initToolbar(mToolbar, mTvTitle, this.getString(R.string.title_effect_time));
        mTvOk.setVisibility(View.VISIBLE);
        mTvOk.setText(this.getString(R.string.tv_finish));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_effect_time;
    }

    /**
     * SmartSceneBean字段
     * <li>scRepeat    生效时间的重复的周期</li>
     * <li>scStartTime 生效时间的开始的时间--HH:mm</li>
     * <li>scEndTime   生效时间的结束的时间--HH:mm</li>
     */
    private void loadSceneData() {
        // Reads the nested bundle that start() puts under "bundle"; if the bean in it is null,
        // every view keeps its layout default and repeatCycle stays 0.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        sceneBean = (SmartSceneBean) bundle.getSerializable("smartSceneBean");
        if (null != sceneBean) {
            String scStartTime = sceneBean.getScStartTime();
            String scEndTime = sceneBean.getScEndTime();
            // The cast to byte keeps only the low 8 bits of the stored repeat value.
            repeatCycle = (byte) sceneBean.getScRepeat();
            mItemViewStart.setContent(scStartTime);
            mItemViewEnd.setContent(scEndTime);
            boolean isAllDay = false;
            // Start and end both at "00:00" is how an all-day scene is stored.
            if ("00:00".equals(scStartTime) && "00:00".equals(scEndTime)) {
                isAllDay = true;
            }
            if (isAllDay) {
                mItemViewStart.setContent("00:00");
                mItemViewEnd.setContent("00:00");
            }
            mSwAllDay.setChecked(isAllDay);
            // While all-day is on, both time items are disabled so their "00:00" values can't be
            // changed.
            mItemViewEnd.setEnabled(!isAllDay);
            mItemViewStart.setEnabled(!isAllDay);
            this.showRepeatText(repeatCycle);
        }
    }

    private void bindListeners() {
        // Toggling enables or disables the time items. Checking it sets both times to "00:00",
        // the all-day value that is submitted.
        mSwAllDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mItemViewStart.setContent("00:00");
                    mItemViewEnd.setContent("00:00");
                }
                mItemViewEnd.setEnabled(!isChecked);
                mItemViewStart.setEnabled(!isChecked);
            }
        });
    }

    @OnClick({2131755359, 2131755287, 2131755289, 2131755290})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id; ids that match no branch are ignored.
        int i = view.getId();
        if (i == R.id.tv_ok) {
            submitResult();
        } else if (i == R.id.tv_repeat) {
            // With a loaded scene, the picker is opened through RepeatCycleActivity.start with the
            // current cycle. Otherwise it is started plainly with request code 18, the code
            // onActivityResult handles.
            if (null != sceneBean) {
                RepeatCycleActivity.start(this, repeatCycle, true);
            } else {
                this.startActivityForResult(new Intent(this, RepeatCycleActivity.class), 18);
            }

        } else if (i == R.id.item_view_start) {
            showTimePicker(true);
        } else if (i == R.id.item_view_end) {
            showTimePicker(false);
        }
    }

    private void submitResult() {
        String startString = mItemViewStart.getContent();
        String endString = mItemViewEnd.getContent();
        // Equal times are rejected unless they are the all-day "00:00": "08:00"/"08:00" shows the
        // message and stays on the page, while "00:00"/"00:00" passes.
        if (TextUtils.equals(startString, endString) && !endString.equals("00:00")) {
            this.showLoading(this.getString(R.string.toast_start_end_time_same));
            return;
        }

        LogUtils.log("EffectTimeActivity", "repeat:" + repeatCycle);
        Intent intent = new Intent(activity, AddOrEditSceneActivity.class);
        // Extras read by the caller: "repeat" as a byte, "startTime" and "endTime" as "HH:mm"
        // strings.
        intent.putExtra("repeat", repeatCycle);
        intent.putExtra("startTime", mItemViewStart.getContent());
        intent.putExtra("endTime", mItemViewEnd.getContent());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //定时重复周期
        if (resultCode == RESULT_OK && requestCode == 18) {

            // Only request code 18 with RESULT_OK is handled; a missing extra falls back to 0,
            // which means execute once.
            byte repeat = data.getByteExtra("repeat", (byte) 0);
            LogUtils.log("EffectTimeActivity", "onActivityResult: repeat:" + repeat);
            this.repeatCycle = repeat;
            showRepeatText(repeat);
        }

    }

    private void showRepeatText(byte repeatCycle) {
        // Fixed masks get a single label: 127 (all seven bits) is every day, 31 (Monday to Friday)
        // is workdays and 96 (Saturday and Sunday) is weekend.
        if (repeatCycle == 0) {
            mTvRepeat.setText(this.getString(R.string.tv_execute_once));
        } else if (this.repeatCycle == 0b1111111) {
            mTvRepeat.setText(this.getString(R.string.tv_every_day));
        } else if (this.repeatCycle == 0b00011111) {
            mTvRepeat.setText(this.getString(R.string.tv_workday));
        } else if (this.repeatCycle == 0b01100000) {
            mTvRepeat.setText(this.getString(R.string.tv_weekend));
        } else {
            StringBuilder repeat = new StringBuilder();
            List<String> weeks = new ArrayList<>();
            // Each day is tested by shifting its bit down to position 0 and masking with 1.
            if (1 == (repeatCycle & 1)) {
                weeks.add(this.getString(R.string.cb_monday));
            }
            if (1 == ((repeatCycle >> 1) & 1)) {
                weeks.add(this.getString(R.string.cb_tuesday));
            }
            if (1 == ((repeatCycle >> 2) & 1)) {
                weeks.add(this.getString(R.string.cb_wednesday));
            }
            if (1 == ((repeatCycle >> 3) & 1)) {
                weeks.add(this.getString(R.string.cb_thursday));
            }
            if (1 == ((repeatCycle >> 4) & 1)) {
                weeks.add(this.getString(R.string.cb_friday));
            }
            if (1 == ((repeatCycle >> 5) & 1)) {
                weeks.add(this.getString(R.string.cb_saturday));
            }
            if (1 == ((repeatCycle >> 6) & 1)) {
                weeks.add(this.getString(R.string.cb_sunday));
            }
            // One day is shown alone; more are joined with "、", so mask 5 (bits 0 and 2) shows
            // Monday、Wednesday.
            if (weeks.size() <= 1) {
                repeat.append(weeks.get(0));
            } else {
                for (int i = 0; i < weeks.size(); i++) {
                    if (i == weeks.size() - 1) {
                        repeat.append(weeks.get(i));
                    } else {
                        repeat.append(weeks.get(i) + "、");
                    }
                }
            }
            mTvRepeat.setText(repeat.toString());
        }
    }

    /**
     * 显示选择时间的对话框
     *
     * @param isStart true开始，false结束
     */
    private void showTimePicker(final boolean isStart) {
        // Builds a picker whose listeners write the chosen time into the start or end item,
        // depending on isStart.
        TimePickerDialog.Builder timeDialog = new TimePickerDialog.Builder(activity);
        timeDialog.setPositiveButton(this.getString(R.string.btn_cancel), null);
        // The time is written only from this listener, the one labeled with btn_ok; the other
        // button has a null listener and leaves the item unchanged.
        timeDialog.setNegativeButton(this.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (isStart) {
                    mItemViewStart.setContent(timeFormat.format(selectedHour)
                            + ":"
                            + timeFormat.format(selectedMinute));
                } else {
                    mItemViewEnd.setContent(timeFormat.format(selectedHour)
                            + ":"
                            + timeFormat.format(selectedMinute));
                }
            }
        });
        // Records each time change so the confirm listener can format it later.
        timeDialog.setOnTimeChangedListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onSelected(int hour, int minute) {
                selectedHour = hour;
                selectedMinute = minute;
            }
        });
        timeDialog.create().show();
    }

    /**
     * 进入EffectTimeActivity
     *
     * @param mActivity     Activity
     * @param smartSceneBean SmartSceneBean
     */
    public static void start(Activity mActivity, SmartSceneBean smartSceneBean) {
        // Wraps the bean in a nested bundle under "bundle", the key loadSceneData reads, and
        // starts the page for a result with request code 1.
        Intent intent = new Intent(mActivity, EffectTimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("smartSceneBean", smartSceneBean);
        intent.putExtra("bundle", bundle);
        mActivity.startActivityForResult(intent, 1);
    }
}
