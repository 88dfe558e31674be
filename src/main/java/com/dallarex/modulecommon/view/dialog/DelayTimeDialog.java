/*
 * Bottom-anchored picker dialog that lets the user choose an action, open or close from string
 * resources, plus an hour of 0–11 and a minute of 0–59. The constructor reads the screen size so
 * onCreate can make the inflated view span the full display width, and setupViews fills three
 * PickerViews and wires their select callbacks. hour, minute and selectedAction are shared state:
 * each picker writes one of them and then reports all three through OnDelayTimeChangedListener,
 * and the ok button reports them once more before its click callback. Construction goes through
 * Builder, since the constructor and setters are private.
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
 * Description: 延时的对话框
 */

public class DelayTimeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Captured once in the constructor and used only for the minimum width of the content view.
     */
    private DisplayMetrics displayMetrics;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    /**
     * 定时回调
     */
    private OnDelayTimeChangedListener delayListener;

    /**
     * 选择的定时的小时
     */
    private int hour = 0;

    /**
     * 选择的定时的分钟
     */
    private int minute = 0;

    /**
     * 选择的动作
     */
    private String selectedAction;

    private DelayTimeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        // getMetrics fills displayMetrics in place from the default display; the values are read
        // here once and not refreshed later.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null parent the root's own layout_width is not applied, so the minimum width set
        // next is what makes the sheet span the screen width.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_selector_delay_time, null);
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
        PickerView pvAction = (PickerView) findViewById(R.id.pv_action);
        PickerView pvHour = (PickerView) findViewById(R.id.pv_hour);
        PickerView pvMinute = (PickerView) findViewById(R.id.pv_minute);
        List<String> actionData = new ArrayList<>();
        List<String> hourData = new ArrayList<>();
        List<String> minuteData = new ArrayList<>();
        // Labels are zero-padded to two digits and Integer.valueOf in the callbacks parses them
        // back, e.g. "07" gives 7; hours stop at 11, giving 12 entries.
        for (int i = 0; i < 12; i++)
            hourData.add(i < 10 ? "0" + i : "" + i);

        for (int i = 0; i < 60; i++)
            minuteData.add(i < 10 ? "0" + i : "" + i);

        actionData.add(context.getString(R.string.tv_open));
        actionData.add(context.getString(R.string.tv_close));
        // This close label is what gets reported as the action until the action picker fires a
        // selection.
        selectedAction = context.getString(R.string.tv_close);

        pvAction.setData(actionData);
        pvHour.setData(hourData);
        pvMinute.setData(minuteData);

        // Each callback updates only its own field and then reports all three values, so the
        // listener gets the latest full combination, e.g. picking "30" after hour "02" yields
        // onSelected(2, 30, action).
        pvMinute.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                minute = Integer.valueOf(text);
                if (delayListener != null) delayListener.onSelected(hour, minute, selectedAction);
            }
        });
        pvHour.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                hour = Integer.valueOf(text);
                if (delayListener != null) delayListener.onSelected(hour, minute, selectedAction);
            }
        });
        pvAction.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedAction = text;
                if (delayListener != null) delayListener.onSelected(hour, minute, selectedAction);
            }
        });

        //设置默认显示
        pvHour.setSelected(0);
        // Both time pickers start at index 0, the "00" label, which matches the initial hour and
        // minute of 0.
        pvMinute.setSelected(0);
    }

    private void setmPositiveButtonListener(OnClickListener mPositiveButtonListener) {
        this.positiveListener = mPositiveButtonListener;
    }

    private void setmNegativeButtonListener(OnClickListener mNegativeButtonListener) {
        this.negativeListener = mNegativeButtonListener;
    }

    private void setOnDelayChangedListener(OnDelayTimeChangedListener delayListener) {
        this.delayListener = delayListener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before any callback, for either button.
        dismiss();
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            if (positiveListener != null) positiveListener.onClick(this, R.id.btn_cancel);
        } else if (id == R.id.btn_ok && negativeListener != null) {
            // The final hour, minute and action reach the delay listener before the click
            // callback, so the callback runs after the confirmed values have been reported.
            if (delayListener != null) delayListener.onSelected(hour, minute, selectedAction);
            negativeListener.onClick(this, R.id.btn_ok);
        }
    }

    /**
     * Receives the hour 0–11, the minute 0–59 and the action label exactly as the picker shows it.
     */
    public interface OnDelayTimeChangedListener {
        void onSelected(int hour, int minute, String action);
    }

    public static class Builder {
        private Context context;
        private String positiveText;
        private String negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private OnDelayTimeChangedListener selectListener;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * toString() on a null text throws NullPointerException, as in setNegativeButton.
         */
        public Builder setPositiveButton(CharSequence positiveText, final OnClickListener positiveListener) {
            this.positiveText = positiveText.toString();
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeText, final OnClickListener negativeListener) {
            this.negativeText = negativeText.toString();
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setOnDelayChangedListener(OnDelayTimeChangedListener selectListener) {
            this.selectListener = selectListener;
            return this;
        }

        /**
         * Hands the listeners to the new dialog and anchors its window to the bottom-left with
         * zero offsets; views and picker data are built only later, when the dialog is first
         * shown.
         */
        public DelayTimeDialog create() {
            DelayTimeDialog dialog = new DelayTimeDialog(context, R.style.ActionSheetDialogStyle);
            dialog.setOnDelayChangedListener(selectListener);
            dialog.setmPositiveButtonListener(positiveListener);
            dialog.setmNegativeButtonListener(negativeListener);
            Window window = dialog.getWindow();
            if (window != null) {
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
