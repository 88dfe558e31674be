/*
 * Vertical index bar of the letters A to Z and #, drawn evenly spaced over the view height. While
 * a finger is down, dispatchTouchEvent maps the touch y to a letter, highlights it, reports it to
 * the listener and shows it in an optional TextView. Lifting or cancelling clears the highlight,
 * restores a transparent background and hides that TextView.
 */
package com.dallarex.modulecommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dallarex.modulecommon.R;

public class RightListView extends View {

    public static String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private TextView textView;
    private OnLetterChangedListener listener;
    /**
     * -1 means no letter is under the finger.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();

    public RightListView(Context context) {
        super(context);
    }

    public RightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer cell height: with height 540, each of the 27 cells is 20 px, and letter i has
        // its baseline at the cell bottom, 20*(i+1).
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(getResources().getColor(R.color.colorMain));
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            //大小
            paint.setTextSize(getResources().getDimension(R.dimen.x22));
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Resetting the paint on each pass drops the selected letter's colour and bold, which
            // is why every style is set again at the top of the loop.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = selectedIndex;
        final OnLetterChangedListener listener = this.listener;
        // Touch y is scaled to a letter slot: y 100 of height 540 gives 5, the letter F. Touches
        // above or below the view give indices outside 0..26, which are ignored below.
        final int currentIndex = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundResource(android.R.color.transparent);
                selectedIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                setBackgroundResource(R.drawable.shape_sortlistview_bg);
                // The callback and the TextView update only when the finger crosses into a
                // different letter.
                if (oldChoose != currentIndex) {
                    if (currentIndex >= 0 && currentIndex < letters.length) {
                        if (listener != null) {
                            listener.onLetterChanged(letters[currentIndex]);
                        }
                        if (textView != null) {
                            textView.setText(letters[currentIndex]);
                            textView.setVisibility(View.VISIBLE);
                        }
                        selectedIndex = currentIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true without calling super consumes every event here, so this view's own
        // onTouchEvent and touch listeners never see them.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
