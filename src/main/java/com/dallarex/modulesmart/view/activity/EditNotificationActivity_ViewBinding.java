/*
 * Binds the notification editor's title, save text, toolbar and input field to
 * EditNotificationActivity. Clicks on the save text go through a debouncing listener to its
 * no-argument onViewClicked. unbind clears the four fields and the listener, and throws if called
 * a second time.
 */
package com.dallarex.modulesmart.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulesmart.R;

public class EditNotificationActivity_ViewBinding implements Unbinder {
  private EditNotificationActivity target;

  private View okView;

  @UiThread
  public EditNotificationActivity_ViewBinding(EditNotificationActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    // Kept so unbind can still detach the save listener after the activity's field has been
    // cleared.
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editTextContent = Utils.findRequiredViewAsType(source, R.id.editText_content, "field 'editTextContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNotificationActivity target = this.target;
    // target is cleared before the fields, so a second unbind fails here with
    // IllegalStateException instead of failing later on the nulled okView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvOk = null;
    target.toolbar = null;
    target.editTextContent = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
