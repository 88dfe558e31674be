/*
 * Bottom-anchored hour and minute picker with hours 0–23 and minutes 0–59. Builder stores the
 * listeners and an initial hour and minute, and create() copies them into a new dialog and anchors
 * its window to the bottom-left. onCreate inflates the layout at full screen width, and setupViews
 * then fills the two PickerViews. hour and minute are shared by the pickers and the ok button:
 * each picker updates one field and reports both, and the ok button reports them once more before
 * its click callback.
 */
package com.dallarex.modulecommon.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 时间的选择器
 */

public class TimePickerDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private DisplayMetrics displayMetrics;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    /**
     * 定时回调
     */
    private OnTimeSelectedListener selectListener;

    /**
     * 选择的定时的小时
     */
    private int hour = 0;

    /**
     * 选择的定时的分钟
     */
    private int minute = 0;

    private TimePickerDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        // Screen metrics are read once here and used only as the content view's minimum width.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_selector_time, null);
        view.setMinimumWidth(displayMetrics.widthPixels);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        setupViews();
    }

    private void setupViews() {
        Button btnOk = (Button) findViewById(R.id.btn_ok);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        //选择器
        PickerView pvHour = (PickerView) findViewById(R.id.pv_hour);
        PickerView pvMinute = (PickerView) findViewById(R.id.pv_minute);
        List<String> hourData = new ArrayList<>();
        List<String> minuteData = new ArrayList<>();
        // There are 24 zero-padded entries, so each label's list index equals its numeric value,
        // e.g. index 9 is "09"; the same holds for the 60 minute labels.
        for (int i = 0; i < 24; i++)
            hourData.add(i < 10 ? "0" + i : "" + i);

        for (int i = 0; i < 60; i++)
            minuteData.add(i < 10 ? "0" + i : "" + i);


        pvHour.setData(hourData);
        pvMinute.setData(minuteData);

        pvMinute.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                minute = Integer.valueOf(text);
                if (selectListener != null) selectListener.onSelected(hour, minute);
            }
        });
        pvHour.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                hour = Integer.valueOf(text);
                if (selectListener != null) selectListener.onSelected(hour, minute);
            }
        });
        //设置默认
        pvHour.setSelected(hour);
        // setSelected takes a list index, and index equals value, so the Builder's hour and minute
        // select the matching labels, e.g. setHour(14) selects "14"; values outside 0–23 or 0–59
        // have no matching entry.
        pvMinute.setSelected(minute);
    }

    private void setmPositiveButtonListener(OnClickListener mPositiveButtonListener) {
        this.positiveListener = mPositiveButtonListener;
    }

    private void setmNegativeButtonListener(OnClickListener mNegativeButtonListener) {
        this.negativeListener = mNegativeButtonListener;
    }

    private void setOnTimeChangedListener(OnTimeSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Only takes effect before the dialog is first shown, since setupViews reads hour and minute
     * once to preselect the pickers.
     */
    private void setHour(int hour) {
        this.hour = hour;
    }

    private void setMinute(int minute) {
        this.minute = minute;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            if (positiveListener != null) positiveListener.onClick(this, R.id.btn_cancel);
        } else if (id == R.id.btn_ok && negativeListener != null) {
            // The confirmed hour and minute are reported once more right before the click
            // callback.
            if (selectListener != null) selectListener.onSelected(hour, minute);
            negativeListener.onClick(this, R.id.btn_ok);
        }
    }

    public interface OnTimeSelectedListener {
        void onSelected(int hour, int minute);
    }

    public static class Builder {
        private Context context;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private OnTimeSelectedListener selectListener;

        /**
         * Defaults to 0 when not set, so the pickers then open at 00:00.
         */
        private int hour;
        private int minute;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(CharSequence positiveText, final OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeText, final OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setOnTimeChangedListener(OnTimeSelectedListener selectListener) {
            this.selectListener = selectListener;
            return this;
        }

        /**
         * No range check: the value is used as a picker index, so it must lie in 0–23, and the
         * minute in 0–59.
         */
        public Builder setHour(int hour) {
            this.hour = hour;
            return this;
        }

        public Builder setMinute(int minute) {
            this.minute = minute;
            return this;
        }

        public TimePickerDialog create() {
            TimePickerDialog dialog = new TimePickerDialog(context, R.style.ActionSheetDialogStyle);
            dialog.setOnTimeChangedListener(selectListener);
            dialog.setmPositiveButtonListener(positiveListener);
            dialog.setmNegativeButtonListener(negativeListener);
            dialog.setHour(hour);
            dialog.setMinute(minute);

            Window window = dialog.getWindow();
            if (window != null) {
                // With zero offsets and the full-width content view, the dialog sits as a sheet
                // along the bottom of the screen.
                window.setGravity(Gravity.START | Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.x = 0;
                lp.y = 0;
                window.setAttributes(lp);
            }
            return dialog;
        }
    }
}
