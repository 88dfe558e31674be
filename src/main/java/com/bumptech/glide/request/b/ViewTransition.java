package com.bumptech.glide.request.b;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * A transition that creates animations for transitions to or from views.
 *
 * @param <R> The type of resource that will be transitioned to or from the view.
 */
public class ViewTransition<R> implements Transition<R> {
  /**
   * Builds the Animation from the view's Context.
   */
  interface ViewTransitionAnimationFactory {
    Animation build(Context context);
  }

  private final ViewTransitionAnimationFactory viewTransitionAnimationFactory;

  ViewTransition(ViewTransitionAnimationFactory animationFactory) {
    this.viewTransitionAnimationFactory = animationFactory;
  }

  @Override public boolean transition(R current, ViewAdapter adapter) {
    boolean done = false;
    View view = adapter.getView();
    // Does nothing when the adapter has no view.
    if (view != null) {
      // Clears any running animation first. The result is always false, because only the view is
      // animated and no drawable is set.
      view.clearAnimation();
      Animation animation = viewTransitionAnimationFactory.build(view.getContext());
      view.startAnimation(animation);
    }
    return done;
  }

}
