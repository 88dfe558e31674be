/*
 * Edit text with a clear icon in the right compound slot. onTextChanged shows the icon only while
 * there is text. A touch-up inside the icon's horizontal band empties the field, and that change
 * then hides the icon.
 */
package com.dallarex.modulecommon.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 有内容时右侧显示清除图标，点击图标清空内容的输入框
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        // Index 2 is the right drawable from XML; the system clear icon is used only when none is
        // given.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // Bounds must be set here because setCompoundDrawables uses a drawable's existing bounds
        // rather than its intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        showClear(length() > 0);
    }

    private void showClear(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon band runs from width minus total right padding, the drawable's left edge, to
        // width minus plain right padding.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        // The event still goes to the superclass, so cursor placement and focus keep working after
        // a clear.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 构造父类时 clearDrawable 还未赋值
        if (clearDrawable != null) showClear(text.length() > 0);
    }
}
