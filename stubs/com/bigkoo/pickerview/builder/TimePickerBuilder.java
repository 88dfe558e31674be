// Stand-in for Android-PickerView: collects the options of a date/time picker and builds it.
package com.bigkoo.pickerview.builder;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {
    public final Activity activity;
    public final OnTimeSelectListener selectListener;
    public final View.OnClickListener cancelListener;
    public boolean[] type = {true, true, true, false, false, false};
    public boolean cyclic, outSideCancelable = true;
    public int bgColor = Color.WHITE, titleColor = Color.BLACK, cancelColor = Color.BLUE;
    public String title = "";

    /**
     * The library's constructor takes only a context and the select listener, and the cancel
     * listener is added through addOnCancelClickListener; in this stub both listeners are fixed at
     * construction.
     */
    public TimePickerBuilder(Activity activity, OnTimeSelectListener selectListener, View.OnClickListener cancelListener) {
        this.activity = activity;
        this.selectListener = selectListener;
        this.cancelListener = cancelListener;
    }

    /** Which of year, month, day, hour, minute, second the picker shows. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder isCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder setBgColor(int color) {
        bgColor = color;
        return this;
    }

    public TimePickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public TimePickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        outSideCancelable = cancelable;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
