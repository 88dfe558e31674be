/*
 * Runs a one-off float property animation on a view: the named property moves through the given
 * values over duration milliseconds, starting at once.
 */
package com.dallarex.modulecommon.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorUtils {
    private static final String TAG = AnimatorUtils.class.getSimpleName();

    public static void startFloatAnimation(View view, String attribute, long duration, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, attribute, values);
        animator.setDuration(duration);
        animator.start();
    }
}
