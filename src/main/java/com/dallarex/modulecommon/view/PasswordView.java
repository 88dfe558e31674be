/*
 * A numeric EditText capped at six characters that draws a row of six boxes, with one typed digit
 * centred in each, in place of the normal text and cursor. A listener hears about focus changes
 * and about every real text change, with old and new text. It is told once more whenever a change
 * leaves exactly six characters.
 */
package com.dallarex.modulecommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位验证码输入框：每位一个方格
 */
public class PasswordView extends EditText {

    private static final int LENGTH = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so the first real change reports "" as the old text. It is updated on every
     * change even when no listener is set.
     */
    private String lastText = "";
    private PasswordListener passwordListener;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter matches the six cells that onDraw lays out, so longer input is cut
        // off.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2);
        boxPaint.setColor(Color.GRAY);
    }

    public void setPasswordListener(PasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        String newText = text.toString();
        // Unchanged text fires nothing, so setting the same value again stays silent.
        if (passwordListener != null && !newText.equals(lastText)) {
            passwordListener.onPasswordChanged(lastText, newText);
            // Fires on each change that ends at six characters, so deleting one digit and typing
            // it again fires a second time.
            if (newText.length() == LENGTH) passwordListener.onPasswordComplete(newText);
        }
        lastText = newText;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (passwordListener != null) passwordListener.onPasswordFocus(getText().toString(), focused);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so only the boxes and digits appear. Example: width 600
        // with no padding gives cells of 100, so box 2 spans x 204 to 296 after the 4-pixel inset.
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) LENGTH;
        float top = getPaddingTop(), bottom = getHeight() - getPaddingBottom();
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        String text = getText().toString();
        for (int i = 0; i < LENGTH; i++) {
            float left = getPaddingLeft() + i * cell;
            canvas.drawRect(left + 4, top + 4, left + cell - 4, bottom - 4, boxPaint);
            if (i < text.length()) {
                // Halving top plus bottom, minus descent and ascent, puts the baseline where the
                // glyph sits centred vertically in its box.
                canvas.drawText(text.substring(i, i + 1), left + cell / 2,
                        (top + bottom - textPaint.descent() - textPaint.ascent()) / 2, textPaint);
            }
        }
    }

    public interface PasswordListener {
        void onPasswordFocus(String text, boolean gainFocus);

        void onPasswordChanged(String oldText, String newText);

        void onPasswordComplete(String password);
    }
}
