/*
 * Settings row built in code: a label on the left and a content text view that fills the rest,
 * aligned to the end. The constructor reads text, hint and drawableEnd from the layout, and the
 * setters change them later. getContent returns whatever the content view currently shows.
 */
package com.dallarex.modulecommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置项：左边标签(android:text)，右边内容(起始内容 android:hint，尾部图标 android:drawableEnd)
 */
public class ItemSettingView extends LinearLayout {

    private TextView tvLabel;
    private TextView tvContent;

    public ItemSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvLabel = new TextView(context);
        tvContent = new TextView(context);
        tvContent.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(tvLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives the content all space left after the label.
        addView(tvContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // 属性数组须按 id 升序：text < hint < drawableEnd
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint, android.R.attr.drawableEnd});
        // The indexes follow the attribute array: 0 is text, 1 is hint, 2 is drawableEnd.
        tvLabel.setText(ta.getText(0));
        // The content a row starts with, e.g. the prompt that HouseAddOrEditActivity compares against.
        tvContent.setText(ta.getText(1));
        // A null drawable leaves the end slot empty.
        setTvContentDrawableEnd(ta.getDrawable(2));
        // A TypedArray must be recycled after use, so this comes after every attribute has been
        // read.
        ta.recycle();
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public String getContent() {
        return tvContent.getText().toString();
    }

    public void setContentColor(int color) {
        tvContent.setTextColor(color);
    }

    public void setLabelContent(String label) {
        tvLabel.setText(label);
    }

    public String getLabelContent() {
        return tvLabel.getText().toString();
    }

    public void setLabelDrawableEnd(Drawable drawable) {
        // Relative end means the right side in left-to-right layouts and the left side in
        // right-to-left ones.
        tvLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setTvContentDrawableEnd(Drawable drawable) {
        tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }
}
