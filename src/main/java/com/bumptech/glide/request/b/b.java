package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * An implementation that produces animations for transitioning from an arbitrary Drawable to an
 * arbitrary resource.
 */
public class b implements Transition<Drawable> {
  private final int b;
  private final boolean c;
  private final Transition<Drawable> a;

  public b(Transition<Drawable> transition, int duration,
      boolean crossFadeEnabled) {
    this.a = transition;
    this.b = duration;
    this.c = crossFadeEnabled;
  }

  /**
   * Returns true only when a previous drawable existed and the cross fade was set on the adapter;
   * otherwise the wrapped transition a runs and false is returned.
   */
  @Override public boolean transition(Drawable current, ViewAdapter adapter) {
    boolean done;

    Drawable previous = adapter.getCurrentDrawable();
    if (previous != null) {
      TransitionDrawable transitionDrawable =
          new TransitionDrawable(new Drawable[] { previous, current });
      transitionDrawable.setCrossFadeEnabled(c);
      // Fades from previous to current over b milliseconds.
      transitionDrawable.startTransition(b);
      adapter.setDrawable(transitionDrawable);
      done = true;
    } else {
      a.transition(current, adapter);
      done = false;
    }
    return done;
  }


}
