package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * An implementation that produces animations for transitioning from an arbitrary Drawable to an
 * arbitrary resource.
 */
public class DrawableCrossFadeTransition implements Transition<Drawable> {
  private final int duration;
  private final boolean isCrossFadeEnabled;
  private final Transition<Drawable> defaultAnimation;

  public DrawableCrossFadeTransition(Transition<Drawable> transition, int duration,
      boolean crossFadeEnabled) {
    this.defaultAnimation = transition;
    this.duration = duration;
    this.isCrossFadeEnabled = crossFadeEnabled;
  }

  /**
   * Returns true only when a previous drawable existed and the cross fade was set on the adapter;
   * otherwise the wrapped transition runs and false is returned.
   */
  @Override public boolean transition(Drawable current, ViewAdapter adapter) {
    boolean done;

    Drawable previous = adapter.getCurrentDrawable();
    if (previous != null) {
      TransitionDrawable transitionDrawable =
          new TransitionDrawable(new Drawable[] { previous, current });
      transitionDrawable.setCrossFadeEnabled(isCrossFadeEnabled);
      // Fades from previous to current over duration milliseconds.
      transitionDrawable.startTransition(duration);
      adapter.setDrawable(transitionDrawable);
      done = true;
    } else {
      defaultAnimation.transition(current, adapter);
      done = false;
    }
    return done;
  }


}
