/*
 * Vertical wheel picker that draws the selected string at the centre with one neighbour above and
 * one below, each shrinking and fading with its distance from the centre. Dragging adds to a pixel
 * offset in handleActionMove. When the offset passes 1.4 item sizes, the item list rotates one
 * place and the offset wraps, so selectedIndex stays fixed while the strings move under it. On
 * release a Timer fires a ScrollTask every 10 ms, and each task posts to ScrollHandler on the
 * thread that built the view. Each message eases the offset 2 px toward zero and, once it settles,
 * reports the centred string to the listener. onMeasure must run before anything is drawn, because
 * it sets the text sizes from the view height.
 */
package com.dallarex.modulecommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dallarex.modulecommon.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {

    /**
     * Pixels the settle animation moves the offset per tick, and the distance below which it snaps
     * to zero.
     */
    private static final float TOUCH_DISTANCE = 2;
    private Timer timer;
    private ScrollTask scrollTask;
    private List<String> items;
    private ScrollHandler scrollHandler;

    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private float maxTextSize = 100;
    private float itemSize = 40;
    private float maxAlpha = 255;
    private float minAlpha = 120;
    private float lastTouchY;
    private int textColor = 0xffffff;
    /**
     * Vertical drag displacement of the centred item in pixels, positive downward; during a drag
     * it stays within about 1.4 item sizes of zero.
     */
    private float offset = 0;
    /**
     * Fixed slot in items that is drawn at the centre; dragging rotates the list rather than
     * changing this index.
     */
    private int selectedIndex;
    private float textProportion = 4;

    private OnSelectListener listener;
    /**
     * False until onMeasure has sized the text, so onDraw skips drawing before then.
     */
    private boolean ready = false;
    /**
     * Copy of items.size(), set only in setData; the rotate methods keep the size unchanged.
     */
    private int itemCount = 0;

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PickerView);
        if (ta != null) {
            textColor = ta.getColor(R.styleable.PickerView_textContentColor, getResources().getColor(R.color.colorDarkWhite));
            textProportion = ta.getFloat(R.styleable.PickerView_textProportion, 4f);
            ta.recycle();
        }
        init();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the string in the centre slot, which after rotations may be a different entry than
     * the one setData placed there.
     */
    private void notifySelected() {
        if (listener != null) {
            listener.onSelect(items.get(selectedIndex));
        }
    }

    /**
     * Copies the given strings and centres on the middle one: 5 items select index 2, and 4 items
     * also select index 2. An empty list leaves itemCount at 0, which onDraw treats as nothing to
     * draw.
     */
    public void setData(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        itemCount = this.items.size();
        selectedIndex = itemCount / 2;
        invalidate();
    }

    /**
     * Only stores the index, which takes effect on the next redraw.
     */
    public void setSelected(int selected) {
        selectedIndex = selected;
    }

    /**
     * Moves the first string to the end, so every string shifts up one slot and the one below the
     * centre becomes centred.
     */
    private void scrollNextItem() {
        String tmp = items.get(0);
        items.remove(0);
        items.add(tmp);
    }

    /**
     * Moves the last string to the front, so every string shifts down one slot and the one above
     * the centre becomes centred.
     */
    private void scrollPrevItem() {
        String tmp = items.get(itemCount - 1);
        items.remove(itemCount - 1);
        items.add(0, tmp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Text sizes come from the height: with height 400 and textProportion 4, the centre text
        // is at most 100 px and the smallest text is 50 px.
        maxTextSize = viewHeight / textProportion;
        itemSize = maxTextSize / 2;
        ready = true;
        invalidate();
    }

    private void init() {
        timer = new Timer();
        scrollHandler = new ScrollHandler(this);
        items = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ready && itemCount > 0) {
            drawCenterItem(canvas);
        }
    }

    private void drawCenterItem(Canvas canvas) {
        // Scale falls from 1 at the centre to 0 at a quarter of the height away. With height 400
        // and offset 50, scale is 1 - (50/100)^2 = 0.75, which gives size 87.5 and alpha 221.
        float scale = calculateScale(viewHeight / 4f, offset);
        paint.setTextSize(itemSize + (maxTextSize - itemSize) * scale);
        paint.setAlpha((int) (minAlpha + scale * (maxAlpha - minAlpha)));

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + offset);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Subtracting the midpoint of top and bottom centres the glyph box vertically on y,
        // instead of resting the baseline on y.
        float baseLine = (float) (y - (fm.bottom / 2.0 + fm.top / 2.0));

        canvas.drawText(items.get(selectedIndex), x, baseLine, paint);
        // At either end of the list the missing neighbour wraps: index 0 shows the last item
        // above, and the last index shows item 0 below. A single item is drawn above and below
        // itself.
        if(selectedIndex == 0){
            drawLastItem(canvas,-1);
            if (itemCount > 1) {
                drawNeighborItem(canvas,1,1);
            } else {
                drawFirstItem(canvas,1);
            }
        }else if(selectedIndex == itemCount-1){
            drawNeighborItem(canvas,1,-1);
            drawFirstItem(canvas,1);
        }else {
            drawNeighborItem(canvas, 1,-1);
            drawNeighborItem(canvas, 1,1);
        }
    }

    private void drawNeighborItem(Canvas canvas, int order,int neighbor) {
        // Distance from the centre is a spacing of 2.8 item sizes, plus the drag offset for the
        // item below or minus it for the item above. With itemSize 50 the spacing of 140 exceeds
        // the 100 px fade range, so at rest the neighbours draw at minimum size and alpha.
        float offset = itemSize * 1.4f * 2 * order + neighbor*this.offset;
        float scale = calculateScale(viewHeight / 4f, offset);
        paint.setTextSize(itemSize + (maxTextSize - itemSize) * scale);
        paint.setAlpha((int) (minAlpha + scale * (maxAlpha - minAlpha)));

        // Multiplying by neighbor restores the sign: the item above lands at height/2 - 140 +
        // offset, and the item below at height/2 + 140 + offset.
        float y = (float) (viewHeight / 2.0 + offset*neighbor);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float baseLine = (float) (y - (fm.bottom / 2.0 + fm.top / 2.0));

        canvas.drawText(items.get(selectedIndex + neighbor * order), (float) (viewWidth / 2.0), baseLine, paint);
    }

    private void drawLastItem(Canvas canvas, int order) {
        // Same geometry as drawNeighborItem, called with order -1 to place the last string above
        // slot 0.
        float offset = itemSize * 1.4f * 2 + order * this.offset;
        float scale = calculateScale(viewHeight / 4f, offset);
        paint.setTextSize(itemSize + (maxTextSize - itemSize) * scale);
        paint.setAlpha((int) (minAlpha + scale * (maxAlpha - minAlpha)));

        float y = (float) (viewHeight / 2.0 + offset*order);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float baseLine = (float) (y - (fm.bottom / 2.0 + fm.top / 2.0));

        canvas.drawText(items.get(itemCount-1), (float) (viewWidth / 2.0), baseLine, paint);
    }

    private void drawFirstItem(Canvas canvas, int order) {
        // Same geometry, called with order 1 to place the first string below the centre.
        float offset = itemSize * 1.4f * 2 + order * this.offset;
        float scale = calculateScale(viewHeight / 4f, offset);
        paint.setTextSize(itemSize + (maxTextSize - itemSize) * scale);
        paint.setAlpha((int) (minAlpha + scale * (maxAlpha - minAlpha)));

        float y = (float) (viewHeight / 2.0 + offset*order);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float baseLine = (float) (y - (fm.bottom / 2.0 + fm.top / 2.0));

        canvas.drawText(items.get(0), (float) (viewWidth / 2.0), baseLine, paint);
    }

    private float calculateScale(float maxOffset, float offset) {
        // Quadratic falloff, clamped at 0 so text beyond maxOffset keeps the minimum size and
        // alpha instead of shrinking further.
        float scale = (float) (1 - Math.pow(offset / maxOffset, 2));
        return scale < 0 ? 0 : scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                handleActionUp(event);
                break;
            default:
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    private void handleActionDown(MotionEvent event) {
        // A new touch stops any settle animation; the offset is kept, so the text stays where the
        // finger caught it.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void handleActionMove(MotionEvent event) {
        offset += event.getY() - lastTouchY;
        // Past half the 2.8-item spacing, the list rotates and the offset jumps by one spacing.
        // With itemSize 50, offset 75 becomes -65, and the previous item now sits just above
        // centre. At most one rotation happens per move event.
        if (offset > itemSize * 2.8f / 2) {
            scrollPrevItem();
            offset -= itemSize * 2.8f;
        } else if (offset < -2.8f * itemSize / 2) {
            scrollNextItem();
            offset += itemSize * 2.8f;
        }

        lastTouchY = event.getY();
        invalidate();
    }

    private void handleActionUp(MotionEvent event) {
        // With nothing to settle, no animation runs and the listener is not called.
        if (Math.abs(offset) < 0.0001) {
            offset = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(scrollHandler);
        // Ticks every 10 ms; at 2 px a tick, an offset of 65 settles in about 33 ticks.
        timer.schedule(scrollTask, 0, 10);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The detach handler cancels and drops the timer, and a cancelled Timer cannot schedule
        // tasks, so a new one is made on reattach.
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static class ScrollHandler extends Handler {

        /**
         * Held weakly so that queued messages do not keep a detached view alive.
         */
        private final WeakReference<PickerView> viewRef;

        ScrollHandler(PickerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            PickerView view = viewRef.get();
            if (view == null) {
                return;
            }
            if (Math.abs(view.offset) < TOUCH_DISTANCE) {
                view.offset = 0;
                // Messages already queued when the task was cancelled find scrollTask null, so
                // they do not notify again.
                if (view.scrollTask != null) {
                    view.scrollTask.cancel();
                    view.scrollTask = null;
                    view.notifySelected();
                }
            } else {
                // Steps the offset 2 px toward zero, keeping its sign.
                view.offset = view.offset - view.offset / Math.abs(view.offset) * TOUCH_DISTANCE;
            }
            view.invalidate();
        }
    }

    public interface OnSelectListener {
        void onSelect(String text);
    }

    /**
     * Runs on the Timer thread and only posts a message, so every offset change happens on the
     * handler's thread.
     */
    private class ScrollTask extends TimerTask {

        Handler handler;

        ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

}
