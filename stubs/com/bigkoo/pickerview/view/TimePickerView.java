// Stand-in for Android-PickerView: a panel at the bottom of the activity with cancel, title, submit and one NumberPicker per shown field (starting at now).
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final FrameLayout root;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar calendar = Calendar.getInstance();

    public TimePickerView(final TimePickerBuilder b) {
        root = new FrameLayout(b.activity);
        root.setBackgroundColor(0x60000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.outSideCancelable) dismiss();
            }
        });
        LinearLayout panel = new LinearLayout(b.activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(b.bgColor);
        panel.setClickable(true);
        LinearLayout bar = new LinearLayout(b.activity);
        Button cancel = new Button(b.activity), submit = new Button(b.activity);
        cancel.setText(android.R.string.cancel);
        cancel.setTextColor(b.cancelColor);
        submit.setText(android.R.string.ok);
        TextView title = new TextView(b.activity);
        title.setText(b.title);
        title.setTextColor(b.titleColor);
        title.setGravity(Gravity.CENTER);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit);
        panel.addView(bar);
        LinearLayout wheels = new LinearLayout(b.activity);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            NumberPicker p = pickers[i] = new NumberPicker(b.activity);
            int now = calendar.get(FIELDS[i]);
            // The year wheel spans the current year plus or minus 100 here, while the library's
            // default range is 1900 to 2100.
            p.setMinValue(i == 0 ? now - 100 : calendar.getActualMinimum(FIELDS[i]));
            p.setMaxValue(i == 0 ? now + 100 : calendar.getActualMaximum(FIELDS[i]));
            p.setValue(now);
            if (FIELDS[i] == Calendar.MONTH) p.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.valueOf(value + 1);
                }
            });
            p.setWrapSelectorWheel(b.cyclic);
            p.setVisibility(b.type[i] ? View.VISIBLE : View.GONE);
            wheels.addView(p);
        }
        panel.addView(wheels);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (b.cancelListener != null) b.cancelListener.onClick(v);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < 6; i++) {
                    if (b.type[i]) calendar.set(FIELDS[i], pickers[i].getValue());
                }
                dismiss();
                b.selectListener.onTimeSelect(calendar.getTime(), v);
            }
        });
    }

    public void show() {
        ((ViewGroup) ((android.app.Activity) root.getContext()).findViewById(android.R.id.content)).addView(root);
    }

    private void dismiss() {
        if (root.getParent() != null) ((ViewGroup) root.getParent()).removeView(root);
    }
}
