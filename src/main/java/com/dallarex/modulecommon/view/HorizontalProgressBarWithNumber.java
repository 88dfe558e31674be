/*
 * Horizontal progress bar drawn by hand. It draws the reached line, then the percentage text at
 * its end, then the unreached line after the text. onMeasure sizes the height to fit whichever is
 * taller, the bars or the text. The colors and sizes are fields that subclasses can change before
 * drawing.
 */
package com.dallarex.modulecommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * 水平进度条，已完成部分后面显示百分比文字
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int reachedBarColor = Color.parseColor("#2196F3");
    protected int unReachedBarColor = Color.parseColor("#D3D3D3");
    /**
     * Sizes are converted from dp at construction and do not update if display metrics change
     * later.
     */
    protected int reachedProgressBarHeight = dp2px(2);
    protected int unReachedProgressBarHeight = dp2px(2);
    protected int textSize = dp2px(12);
    protected int textOffset = dp2px(6);

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setTextSize(textSize);
        paint.setColor(reachedBarColor);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the larger of the bar thickness and the text height, plus vertical
        // padding.
        int height = (int) Math.max(Math.max(reachedProgressBarHeight, unReachedProgressBarHeight),
                paint.descent() - paint.ascent()) + getPaddingTop() + getPaddingBottom();
        // The width is taken as offered, and the height respects the parent's constraint through
        // resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // The origin moves to the vertical center, so lines are drawn at y 0 and the text is
        // centered around it.
        canvas.translate(getPaddingLeft(), getHeight() / 2f);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Integer percentage with max floored at 1 to avoid division by zero. For example,
        // progress 37 of 200 gives "18%".
        String text = getProgress() * 100 / Math.max(getMax(), 1) + "%";
        float textWidth = paint.measureText(text);
        // Clamped so the text always fits. For example, width 300, progress 50 of 100 and text
        // width 30 give 150; at 100% the result is 270.
        float reachedEnd = Math.min(getProgress() * 1.0f / Math.max(getMax(), 1) * width, width - textWidth);
        paint.setColor(reachedBarColor);
        paint.setStrokeWidth(reachedProgressBarHeight);
        // Skips the reached line when it would be shorter than the half-offset gap before the
        // text.
        if (reachedEnd > textOffset / 2f) {
            canvas.drawLine(0, 0, reachedEnd - textOffset / 2f, 0, paint);
        }
        // The baseline offset centers the text on the bar line.
        canvas.drawText(text, reachedEnd, -(paint.descent() + paint.ascent()) / 2, paint);
        // Continuing the example, the unreached line starts at 150 + 30 + textOffset/2 and runs to
        // 300.
        float unReachedStart = reachedEnd + textWidth + textOffset / 2f;
        if (unReachedStart < width) {
            paint.setColor(unReachedBarColor);
            paint.setStrokeWidth(unReachedProgressBarHeight);
            canvas.drawLine(unReachedStart, 0, width, 0, paint);
        }
        canvas.restore();
    }

    /**
     * Converts using the current display density, so 2 dp is 4 px at density 2.
     */
    protected int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
