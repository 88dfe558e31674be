/*
 * Finds the journal's list, delete button and refresh layout in the inflated layout and stores
 * them in the fragment's fields. It also wires the delete button's click to onViewClicked; unbind
 * undoes all of this.
 */
package com.dallarex.modulesmart.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulesmart.R;

public class JournalFragment_ViewBinding implements Unbinder {
  private JournalFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View deleteButton;

  @UiThread
  public JournalFragment_ViewBinding(final JournalFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    deleteButton = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // opens one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JournalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnDelete = null;
    target.swipeRefreshLayout = null;

    // Removing the listener drops its reference to the fragment, which the anonymous listener
    // holds through target.
    deleteButton.setOnClickListener(null);
    deleteButton = null;
  }
}
