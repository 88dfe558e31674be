package com.bumptech.glide.request.b;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * A transition that creates animations for transitions to or from views.
 *
 * @param <R> The type of resource that will be transitioned to or from the view.
 */
public class g<R> implements Transition<R> {
  /**
   * Builds the Animation from the view's Context.
   */
  interface a {
    Animation a(Context context);
  }

  private final g.a a;

  g(g.a animationFactory) {
    this.a = animationFactory;
  }

  @Override public boolean transition(R current, ViewAdapter adapter) {
    boolean done = false;
    View view = adapter.getView();
    // Does nothing when the adapter has no view.
    if (view != null) {
      // Clears any running animation first. The result is always false, because only the view is
      // animated and no drawable is set.
      view.clearAnimation();
      Animation animation = a.a(view.getContext());
      view.startAnimation(animation);
    }
    return done;
  }

}
