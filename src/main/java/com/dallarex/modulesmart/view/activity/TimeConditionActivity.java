/*
 * Lets the user pick an hour, a minute and a set of repeat days for a scene's time condition,
 * either a new one or an existing one passed in through start. onCreate fills the two pickers with
 * 00–23 and 00–59. When a TimeIfJsonBean extra is present, it then preselects that bean's time and
 * repeat mask. The pickers' listeners keep hour and minute current, the repeat row opens
 * RepeatCycleActivity, and a result with request code 0x12 updates the mask and its label. OK
 * builds a new TimeIfJsonBean, posts it with the position on RxBus inside a TimeIfHolder, and
 * returns to AddOrEditSceneActivity.
 */
package com.dallarex.modulesmart.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.modulecommon.common.view.activity.RepeatCycleActivity;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.view.PickerView;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.holder.TimeIfHolder;
import com.dallarex.modulesmart.model.entity.smart.TimeIfJsonBean;
import com.dallarex.rxhttp.rx.RxBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TimeConditionActivity extends BaseActivity {


    @BindView(R.id.pv_hour)
    PickerView mPvHour;
    @BindView(com.dallarex.cloud.R.id.tv_how_set)
    PickerView mPvMinute;
    @BindView(R.id.tv_repeat)
    TextView mTvRepeat;

     /**
     * 重复周期项
     */
    private byte repeat = 0x00;
    /**
     * Current selection. Both start at 0 to match the pickers' initial selection and are updated
     * by the picker listeners or taken from the edited bean.
     */
    private int hour, minute;
    /**
     * Pads to two digits, so hour 7 and minute 5 become "07:05" in saveTime.
     */
    private DecimalFormat formatter = new DecimalFormat("00");
    /**
     * Bean being edited. Null means a new condition, which decides how the repeat screen is opened
     * and which modify flag is saved.
     */
    private TimeIfJsonBean timeBean;
    /**
     * Index sent back with the result; it is -1 when the starting intent carried none.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPickers runs first, so the selections made in initData override its default
        // selection of 0:00.
        initPickers();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_condition;
    }

    /**
     * 编辑时就需要初始化重复项的值
     */
    private void initData() {
        timeBean = (TimeIfJsonBean) getIntent().getSerializableExtra("TimeIfJsonBean");
        position = getIntent().getIntExtra("position",-1 );
        if (timeBean!=null){
            String time = timeBean.getTime();
            // The stored time is expected as "HH:mm"; for "07:30" the split gives {"07", "30"} and
            // parseInt yields 7 and 30.
            String[] split = time.split(":");
            repeat = (byte) timeBean.getRepeat();
            int h = Integer.parseInt(split[0]);
            int m = Integer.parseInt(split[1]);
            mPvHour.setSelected(h);
            mPvMinute.setSelected(m);
            hour = h;
            minute = m;
            showRepeat(repeat);
        }


    }

    private void initPickers() {
        List<String> minutes = new ArrayList<>();
        List<String> hours = new ArrayList<>();
        // Labels are zero padded, and the listeners' Integer.valueOf("07") turns them back into 7.
        for (int i = 0; i < 24; i++) {
            hours.add(i < 10 ? "0" + i : "" + i);
        }
        for (int i = 0; i < 60; i++) {
            minutes.add(i < 10 ? "0" + i : "" + i);
        }
        mPvHour.setData(hours);
        mPvMinute.setData(minutes);
        mPvMinute.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String s) {
                minute = Integer.valueOf(s);
            }
        });
        mPvHour.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String s) {
                hour = Integer.valueOf(s);
            }
        });
        mPvHour.setSelected(0);
        mPvMinute.setSelected(0);
    }

    @OnClick({R.id.tv_repeat, R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_repeat) {
    /*调用RepeatCycleActivity
     * 编辑传入repeat*/
            if (timeBean!=null){
                // When editing, the current mask is handed to RepeatCycleActivity. A new condition
                // instead starts it for a result with request code 0x12, which onActivityResult
                // handles.
                RepeatCycleActivity.start(this, repeat, true);
            }else {
                startActivityForResult(new Intent(TimeConditionActivity.this, RepeatCycleActivity.class), 0x12);
            }

        } else if (view.getId() == R.id.tv_cancel) {
            finish();
        } else if (view.getId() == R.id.tv_ok) {
            saveTime();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        byte ite = 0;
        // Only a successful result with code 0x12 changes the mask; a cancelled screen leaves
        // repeat and its label as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x12:
                    // A missing extra falls back to 0, which showRepeat shows as execute once.
                    ite = data.getByteExtra("repeat", (byte) 0);
                    LogUtils.log("TimeConditionActivity", "onActivityResult: repeat:" + ite);
                    repeat = ite;
                    showRepeat(ite);
                    break;
            }
        }
    }

    /**
     * Turns the seven-bit mask into a label, with bit 0 for Monday through bit 6 for Sunday. 0
     * shows once, 127 (all seven bits) every day, 31 (bits 0–4) workdays and 96 (bits 5 and 6)
     * weekend. Any other mask lists its days joined by "、", so 0x05 gives Monday、Wednesday.
     */
    private void showRepeat(byte ite) {
        if (ite == 0) {
            mTvRepeat.setText(getString(R.string.tv_execute_once));
        } else if (repeat == 127) {
            mTvRepeat.setText(getString(R.string.tv_every_day));
        } else if (repeat == 31) {
            mTvRepeat.setText(getString(R.string.tv_workday));
        } else if (repeat == 96) {
            mTvRepeat.setText(getString(R.string.tv_weekend));
        } else {
            StringBuilder sb = new StringBuilder();
            List<String> list = new ArrayList<>();
            if ((ite & 0x01) == 1) list.add(getString(R.string.cb_monday));
            if (((ite >> 1) & 0x01) == 1) list.add(getString(R.string.cb_tuesday));
            if (((ite >> 2) & 0x01) == 1) list.add(getString(R.string.cb_wednesday));
            if (((ite >> 3) & 0x01) == 1) list.add(getString(R.string.cb_thursday));
            if (((ite >> 4) & 0x01) == 1) list.add(getString(R.string.cb_friday));
            if (((ite >> 5) & 0x01) == 1) list.add(getString(R.string.cb_saturday));
            if (((ite >> 6) & 0x01) == 1) list.add(getString(R.string.cb_sunday));
            if (list.size() <= 1) {
                sb.append(list.get(0));
            } else {
                for (int i = 0; i < list.size(); i++) {
                    if (i == (list.size() - 1)) {
                        sb.append(list.get(i));
                    } else {
                        sb.append(list.get(i)).append("、");
                    }
                }
            }
            mTvRepeat.setText(sb.toString());
        }
    }

    private void saveTime() {
        TimeIfJsonBean timeIfJsonBean = new TimeIfJsonBean();
        // A fresh bean is built every time; the edited bean only decides that modify is true.
        timeIfJsonBean.setRepeat(repeat);
        timeIfJsonBean.setTime(formatter.format(hour) + ":" + formatter.format(minute));
        if (timeBean==null){
            timeIfJsonBean.setModify(false);
        }else {
            timeIfJsonBean.setModify(true);
        }
        // Receivers of TimeIfHolder get the new bean together with the position given to start.
        RxBus.getInstance().post(new TimeIfHolder(timeIfJsonBean,position));
        returnToScenes();
    }

    private void returnToScenes() {
        Intent intent = new Intent(TimeConditionActivity.this, AddOrEditSceneActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing AddOrEditSceneActivity to the
        // front and closes the activities above it, instead of creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
    /**
     * Pass a null timeBean for a new condition. The position is stored and sent back with the
     * result.
     */
    public static void start(Context context,TimeIfJsonBean timeBean,int position) {
        Intent intent = new Intent(context, TimeConditionActivity.class);
        intent.putExtra("TimeIfJsonBean", timeBean);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
