/*
 * Draws progress as a ring: a full circle in the unreached colour, an arc in the reached colour
 * sweeping from the 3 o'clock position, and the percentage centred inside. It reuses the paint,
 * colours and bar heights of its HorizontalProgressBarWithNumber parent, and measures itself
 * square so the ring fits.
 */
package com.dallarex.modulecommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dallarex.modulecommon.R;

public class RoundProgressBarWidthNumber extends HorizontalProgressBarWithNumber {

    private int radius = dp2px(70);
    private int maxStroke;
    private RectF arcBounds = new RectF();

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The reached arc is drawn 2.5 times thicker than the unreached circle.
        reachedProgressBarHeight = (int) (unReachedProgressBarHeight * 2.5f);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBarWidthNumber);

        radius = (int) ta.getDimension(R.styleable.RoundProgressBarWidthNumber_progress_radius, radius);
        ta.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);  // 消除锯齿
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxStroke = Math.max(reachedProgressBarHeight, unReachedProgressBarHeight);
        int width = radius * 2 + maxStroke + getPaddingLeft() + getPaddingRight();
        // Takes the smaller of the width and height the specs allow, so the view is square.
        int realWidth = Math.min(resolveSize(width, widthMeasureSpec), resolveSize(width, heightMeasureSpec));

        // The radius shrinks to fit: radius 100 and stroke 10 want 210 px, and if only 150 px is
        // allowed the radius becomes 70. The field keeps this value, so later measures start from
        // it.
        radius = (realWidth - getPaddingLeft() - getPaddingRight() - maxStroke) / 2;
        setMeasuredDimension(realWidth, realWidth);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        String curText = getProgress() + "%";
        float textWidth = paint.measureText(curText);
        // Negative half of the text's ascent-to-descent span, subtracted below to centre the text
        // vertically on the circle centre.
        float textHeight = (paint.descent() + paint.ascent()) / 2.0f;

        canvas.save();
        // Offsetting by half the thickest stroke keeps the outer edge of the strokes inside the
        // view.
        canvas.translate(getPaddingLeft() + maxStroke / 2, getPaddingTop() + maxStroke / 2);
        // 画外围大圆
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(unReachedBarColor);
        paint.setStrokeWidth(unReachedProgressBarHeight);
        canvas.drawCircle(radius, radius, radius, paint);
        // 画内弧线
        paint.setColor(reachedBarColor);
        paint.setStrokeWidth(reachedProgressBarHeight);
        // Progress 25 of max 100 gives 90 degrees, drawn clockwise from the right.
        float progressAngle = getProgress() * 1.0f / getMax() * 360;

        arcBounds.set(0f, 0f, radius * 2, radius * 2);
        canvas.drawArc(arcBounds, 0.0f, progressAngle, false, paint);
        paint.setStyle(Paint.Style.FILL);
        // The percentage is drawn in the reached colour still set on the paint, and is not drawn
        // at zero progress.
        if (getProgress() != 0)
            canvas.drawText(curText, radius - textWidth / 2f, radius - textHeight, paint);
        canvas.restore();
    }
}
