/*
 * Lets the user create or edit one curtain timer through hour and minute pickers, a switch that
 * chooses type 1 when checked and 2 when not, and a repeat item that opens a weekday picker.
 * launch packs the timer, the device and the slot indexes already taken into a bundle, and
 * dismissLoading unpacks it after initViews has filled the pickers. With no timer passed in, the
 * screen starts from the current time. Tapping save builds or updates the CurtainTimeBean and
 * hands it to AddCurtainTimePresenter, and onSaveSuccess returns RESULT_OK and closes. Repeat
 * choices come back in onActivityResult as a weekday bit mask.
 */
package com.dallarex.modulecommon.device.curtain.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.R2;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.device.curtain.contract.CurtainSettingContract;
import com.dallarex.modulecommon.device.curtain.presenter.AddCurtainTimePresenter;
import com.dallarex.modulecommon.device.curtain.model.entity.CurtainTimeBean;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulecommon.view.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddCurtainTimeActivity extends RxBaseActivity implements CurtainSettingContract.CurtainSettingView {
    @BindView(R2.id.item_view_timer)
    ItemSettingView itemViewRepeat;
    @BindView(R2.id.switch_auto_agent)
    TextView tvOk;
    @BindView(R2.id.rlToolbar)
    TextView tvTitle;
    @BindView(R2.id.view_stub)
    PickerView pvHour;
    @BindView(R2.id.ll_parent)
    PickerView pvMinute;
    @BindView(R2.id.item_view_time_zone)
    Toolbar toolbar;
    @BindView(R2.id.img_bg)
    SwitchCompat imgState;
    private CurtainTimeBean timeBean;
    private HomeDataBean.CategoryBean.DatalistBean deviceBean;
    /**
     * Slot indexes already used by the device's timers; saveTime appends the slot it picks for a
     * new timer.
     */
    private ArrayList<Integer> timeGroupIndexList;

    private int hour;
    private int minute;
    /**
     * Weekday bit mask, where 0 means the timer runs once.
     */
    private int repeat;
    /**
     * One label for each bit of repeat, lowest bit first.
     */
    private final int[] weekdayResIds = {R.string.tv_mon, R.string.tv_tues, R.string.tv_wed, R.string.tv_thurs, R.string.tv_fri, R.string.tv_sat, R.string.tv_sun};
    /**
     * 1 means the switch is checked and 2 means it is not; a new timer starts at 1, so the switch
     * starts checked.
     */
    private int timeType = 1;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters because the pickers must hold their lists before dismissLoading
        // selects values in them.
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
        dismissLoading();
    }

    private void dismissLoading() {
        // Needs the "bundle" extra that launch adds, and the keys read below must match the ones
        // launch writes.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        deviceBean = bundle.getParcelable("deviceBean");
        timeBean = bundle.getParcelable("timeBean");
        timeGroupIndexList = (ArrayList<Integer>) bundle.getSerializable("timeGroupIndex");
        // When editing, copy the timer's values and show its stored weekday text; for a new timer,
        // take the current hour and minute and keep repeat 0 and type 1.
        if (timeBean != null) {
            hour = timeBean.getHour();
            minute = timeBean.getMin();
            repeat = timeBean.getRepeat();
            timeType = timeBean.getTimeType();
            itemViewRepeat.setContent(timeBean.getWeekday());
        } else {
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
        if (timeType == 1) {
            imgState.setChecked(true);
        } else if (timeType == 2) {
            imgState.setChecked(false);
        }

        // A repeat of 0 shows the run-once label and replaces any stored weekday text.
        if (repeat == 0) {
            itemViewRepeat.setContent(getString(R.string.tv_only_one));
        }

        // Position i of each list holds the text of i, so the hour and minute values double as
        // list positions.
        pvHour.setSelected(hour);
        pvMinute.setSelected(minute);

    }

    /**
     * timerIndex may be null, in which case a new timer always gets slot 0; request code 1 lets
     * the caller match the RESULT_OK this screen returns.
     */
    public static void launch(Activity activity, ArrayList<Integer> timerIndex, CurtainTimeBean timeBean, HomeDataBean.CategoryBean.DatalistBean deviceBean) {
        Intent intent = new Intent(activity, AddCurtainTimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("timeBean", timeBean);
        bundle.putParcelable("deviceBean", deviceBean);
        bundle.putSerializable("timeGroupIndex", timerIndex);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, 1);
    }

    private void initViews() {
        initToolbar(toolbar, tvTitle, getString(R.string.btn_add_time));
        tvOk.setText(R.string.tv_save);
        List<String> hours = new ArrayList<>();
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Two-digit labels turn 7 into "07", and Integer.valueOf in the select listeners turns
            // them back into 7.
            hours.add(i < 10 ? "0" + i : "" + i);
        }
        for (int i = 0; i < 60; i++) {
            minutes.add(i < 10 ? "0" + i : "" + i);
        }
        pvHour.setData(hours);
        pvMinute.setData(minutes);
    }

    protected AddCurtainTimePresenter newPresenter() {
        return new AddCurtainTimePresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_curtain_add_time;
    }

    private void initListeners() {

        // hour and minute change only when the user picks, so the preset values stand otherwise.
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
        // The switch state is read only at save time.
        timeType = imgState.isChecked() ? 1 : 2;

        // The first save assigns timeBean, so tapping save again edits that same bean instead of
        // taking another slot.
        if (timeBean == null) {
            // take the first free slot (0-9) and reserve it; falls back to 0
            int index = 0;
            if (timeGroupIndexList != null){
                for (int i = 0; i < 10; i++) {
                    if (!timeGroupIndexList.contains(i)){
                        index = i;
                        timeGroupIndexList.add(i);
                        break;
                    }
                }
            }
            // With taken slots [0, 1, 3] the loop stops at 2 and records it, and the new timer is
            // created switched on in slot 2.
            timeBean = new CurtainTimeBean(index, repeat, hour, minute, timeType, true);
        } else {

            // An existing timer keeps its slot, on/off flag and weekday text.
            timeBean.setParameter(repeat, hour, minute, timeType);
        }
        // Type 1 saves percent 100 and type 2 saves percent 1.
        if (timeType == 1){
            timeBean.setPercent(100);
        }else {
            timeBean.setPercent(1);
        }

        ((AddCurtainTimePresenter) presenter).addTime(timeBean, application.getToken(), deviceBean);
    }
    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    public void openRepeatPicker() {
        // Passes the current mask so the picker can start from it; the answer arrives in
        // onActivityResult.
        TimeRepeatActivity.start(activity, repeat);
    }

    @Override
    public void onSaveSuccess() {
        // The intent carries no extras, so the launching screen learns only that a timer was
        // saved.
        setResult(RESULT_OK, new Intent(activity, CurtainTimeListActivity.class));
        finish();
    }

    @OnClick({R2.id.item_view_repeat, R2.id.tv_ok})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.item_view_repeat) {
            openRepeatPicker();
        } else if (id == R.id.tv_ok) {
            saveTime();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // A missing extra yields 0; a byte with its top bit set widens to a negative int,
                // but only the low seven bits are read below.
                repeat = data.getByteExtra("repeat", (byte) 0);
                StringBuilder text = new StringBuilder();
                // each bit of the repeat mask is one weekday, Monday in the lowest bit
                byte value = (byte) repeat;
                // For repeat 5 (binary 101), bits 0 and 2 are set, giving the first and third
                // labels, each followed by a space.
                for (int resId : weekdayResIds) {
                    if ((value & 0x01) == 0x01) {
                        text.append(getString(resId)).append(" ");
                    }
                    value >>= 1;
                }
                // An empty mask sets empty text here rather than the run-once label.
                itemViewRepeat.setContent(text.toString());

            }
        }
    }
}
