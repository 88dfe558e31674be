/*
 * Single-line marquee text view that scrolls endlessly. A repeat limit of -1 means forever, and
 * isFocused returning true lets the marquee run without real focus.
 */
package com.dallarex.modulecommon.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行自动滚动(跑马灯)的 TextView
 */
public class AutoTextView extends TextView {

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
