/*
 * Edits a weekly repeat pattern held as a byte bitmask, with bit 0 for Monday through bit 6 for
 * Sunday. start() passes the current mask, initRepeat() turns it into checkbox states, and
 * getRepeat() rebuilds the mask when OK is tapped. The mask is then returned to the caller as the
 * "repeat" extra.
 */
package com.dallarex.modulecommon.device.curtain.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.BaseActivity;
import com.dallarex.modulecommon.control.view.activity.AddTimeActivity;

public class TimeRepeatActivity extends BaseActivity {

    @BindView(R.id.checkbox_fri)
    CheckBox checkboxFri;
    @BindView(R.id.checkbox_mon)
    CheckBox checkboxMon;
    @BindView(R.id.checkbox_sun)
    CheckBox checkboxSun;
    @BindView(R.id.checkbox_sat)
    CheckBox checkboxSat;
    @BindView(R.id.checkbox_thur)
    CheckBox checkboxThur;
    @BindView(R.id.checkbox_tues)
    CheckBox checkboxTues;
    @BindView(R.id.checkbox_wed)
    CheckBox checkboxWed;


    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * 启动本页面
     *
     * @param activity         上下文
     * @param repeatDate 时间循环日期
     */
    public static void start(Activity activity, int repeatDate) {
        Intent intent = new Intent(activity, TimeRepeatActivity.class);
        // The int is cast to a byte because initRepeat reads it with getByteExtra; only the low 8
        // bits survive. For example, 0x41 selects Monday and Sunday.
        intent.putExtra("repeat", (byte) repeatDate);
        // Request code 1 is the code the caller's onActivityResult has to check.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(toolbar, tvTitle, getString(com.dallarex.modulecommon.R.string.title_time_repeat));
        tvOk.setText(com.dallarex.modulecommon.R.string.tv_save);
        initRepeat();
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_time_repeat;
    }

    private void initRepeat() {
        Intent intent = getIntent();
        byte repeat = intent.getByteExtra("repeat", (byte) 0);
        // bit 0 is Monday, bit 6 is Sunday
        CheckBox checkBoxes[] = {checkboxMon, checkboxTues, checkboxWed, checkboxThur, checkboxFri, checkboxSat, checkboxSun};
        // Tests the low bit, then shifts right, seven times. For 0x05 that checks Monday, skips
        // Tuesday and checks Wednesday. Bit 7 is never read.
        for (int i = 0; i < 7; i++) {
            if ((repeat & 1) == 1) {
                checkBoxes[i].setChecked(true);
            } else {
                checkBoxes[i].setChecked(false);
            }
            repeat >>= 1;
        }
    }

    public byte getRepeat() {
        byte repeat = 0;
        // Plain assignment works here because Monday is tested first, while repeat is still 0.
        if (checkboxMon.isChecked()) repeat = 1;
        if (checkboxTues.isChecked()) repeat |= 0x02;
        if (checkboxWed.isChecked()) repeat |= 0x04;
        if (checkboxThur.isChecked()) repeat |= 0x08;
        if (checkboxFri.isChecked()) repeat |= 0x10;
        if (checkboxSat.isChecked()) repeat |= 0x20;
        // With all seven days checked the mask is 0x7F, so the byte never turns negative.
        if (checkboxSun.isChecked()) repeat |= 0x40;
        return repeat;
    }

    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
        // The result is delivered to the calling activity no matter which class the intent names;
        // only the "repeat" byte extra is read.
        Intent intent = new Intent(activity, AddTimeActivity.class);
        intent.putExtra("repeat", getRepeat());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
