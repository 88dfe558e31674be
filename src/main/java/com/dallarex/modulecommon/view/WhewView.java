/*
 * Draws expanding, fading rings around the view's centre in a loop that drives itself. Each onDraw
 * grows every ring by one pixel and fades it by one alpha step, adds a ring when the newest
 * reaches radius 30, drops the oldest once there are eight, and calls invalidate to draw again.
 * stop, which is also called on detach, freezes the rings where they are.
 */
package com.dallarex.modulecommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：实现在布局不能盖住它的位置添加一个类似雷达探测附近设备的动画
 */

public class WhewView extends View {
    private Paint paint;
    private boolean running = true;
    /**
     * alphas and radii are parallel lists: index i holds the alpha and the growth of ring i,
     * oldest first, and both must change together.
     */
    private List<Integer> alphas = new ArrayList<>();
    private List<Integer> radii = new ArrayList<>();

    public WhewView(Context context) {
        super(context);
        init();
    }

    public WhewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WhewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(0xc363ead0);
        alphas.add(150);
        radii.add(0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(000000);

        for (int i = 0; i < alphas.size(); i++) {
            int a = alphas.get(i);
            int r = radii.get(i);
            paint.setAlpha(a);
            // Rings are drawn 50 pixels further out than their growth, so a new ring appears at
            // radius 50 and the largest at 200.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, r + 50, paint);

            if (running && a > 0 && r < 150) { // 设置画面不透明度以及半径
                a--;  // 页面的不透明度
                r++;  // 半径

                alphas.set(i, a);
                radii.set(i, r);
            }
        }

        if (running && radii.get(radii.size() - 1) == 30) {//最后一项的半径为30时添加一个圈
            alphas.add(150);
            radii.add(0);
        }

        if (running && radii.size() == 8) {//8个圈时，删除第一个
            radii.remove(0);
            alphas.remove(0);
        }

        if (running) {//运行时持续刷新画面，制造动画效果
            invalidate();
        }
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {//从屏幕移除，就停止
        super.onDetachedFromWindow();
        stop();
    }

}
