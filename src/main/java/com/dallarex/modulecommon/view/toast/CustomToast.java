/*
 * Shows toast-like text by adding the view of a platform Toast straight to the WindowManager, at
 * the bottom centre 200 pixels up, and removing it after a delay. The constructor builds the
 * Toast, the window parameters and a Handler. show adds the view and schedules message 1, whose
 * arrival calls dismiss. dismiss removes the view, cancels the Toast and clears the view and the
 * handler, so after it show returns at once and a new instance is needed.
 */
package com.dallarex.modulecommon.view.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public class CustomToast {

    private WindowManager windowManager;
    private Long duration = 1500L;
    private Handler handler;
    private Toast shownToast;
    private WindowManager.LayoutParams layoutParams;
    private View view;
    private CharSequence message;
    private Toast toast;


    @SuppressLint({"ShowToast", "HandlerLeak"})
    private CustomToast(Context context, CharSequence text, int duration) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        message = text;
        // 0 and 1 match Toast.LENGTH_SHORT and LENGTH_LONG and become 1.5 s and 2.5 s; any other
        // value keeps the 1500 ms default.
        if (duration == 0) {
            this.duration = 1500L;
        } else if (duration == 1) {
            this.duration = 2500L;
        }
        if (shownToast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            view = toast.getView();
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.windowAnimations = -1;
            layoutParams.setTitle("EToast2");
            layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            layoutParams.y = 200;
        }
        if (handler == null) {
            // The no-argument Handler binds to the calling thread's Looper, so the constructor
            // must run on a thread that has one, such as the main thread. Any message it receives
            // dismisses the toast.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dismiss();
                }
            };
        }
    }

    public static CustomToast makeText(Context context, String text, int duration) {
        return new CustomToast(context, text, duration);
    }

    public void show() {
        if (view == null) {
            return;
        }
        if (shownToast == null) {
            shownToast = toast;
            windowManager.addView(view, layoutParams);
        } else {
            if (handler != null) {
                handler.removeMessages(1);
            }
            shownToast.setText(message);
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, duration);
        }
    }

    public void setText(CharSequence text) {
        if (toast != null) {
            toast.setText(text);
        }
    }

    public void dismiss() {
        // removeView throws IllegalArgumentException when the view was never added, for example
        // when dismiss runs before show. The exception is ignored so the cleanup below still runs.
        try {
            windowManager.removeView(view);
        } catch (IllegalArgumentException e) {
        }

        if (shownToast != null) {
            shownToast.cancel();
        }
        this.toast = null;
        shownToast = null;
        view = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;

    }


}
