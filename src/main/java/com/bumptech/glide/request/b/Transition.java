package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Defines a transition to or from a target resource/view combination.
 *
 * @param <R> The type of the resource being transitioned to/from.
 */
public interface Transition<R> {

  /**
   * In the implementations shown, true means this call already put the new drawable on the
   * adapter.
   */
  boolean transition(R current, ViewAdapter adapter);

  /**
   * Used to adapt an arbitrary View or other drawable rendering target for use with a {@link
   * Transition}.
   */
  interface ViewAdapter {

    /**
     * May be null when nothing is shown yet.
     */
    @Nullable Drawable getCurrentDrawable();
    void setDrawable(Drawable drawable);

    View getView();
  }
}
