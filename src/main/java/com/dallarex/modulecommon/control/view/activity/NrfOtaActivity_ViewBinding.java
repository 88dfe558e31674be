/*
 * Connects the activity's annotated view fields and its click handler to the views of its layout,
 * in the pattern of Butter Knife's generated binders. The constructor looks up each view by id in
 * the source view, casts it and stores it in the activity. It also sends clicks on the download
 * button to onViewClicked. Later, unbind nulls those fields and removes the listener, and it may
 * run only once.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.view.HorizontalProgressBarWithNumber;

public class NrfOtaActivity_ViewBinding implements Unbinder {
  private NrfOtaActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's field is cleared.
   */
  private View downloadView;

  @UiThread
  public NrfOtaActivity_ViewBinding(final NrfOtaActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, and names the field in its message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", HorizontalProgressBarWithNumber.class);
    // Found once and used both as the btnDownload field and as the click source, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onViewClicked'");
    target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", Button.class);
    downloadView = view;
    // Debouncing drops rapid repeat taps before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvUpdateTip = Utils.findRequiredViewAsType(source, R.id.text_update_tip, "field 'tvUpdateTip'", TextView.class);
    target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'tvNewVersion'", TextView.class);
    target.tvOldVersion = Utils.findRequiredViewAsType(source, R.id.tv_old_version, "field 'tvOldVersion'", TextView.class);
    target.llLayoutVersion = Utils.findRequiredViewAsType(source, R.id.ll_layout_version, "field 'llLayoutVersion'", LinearLayout.class);
    target.llLayoutProgress = Utils.findRequiredViewAsType(source, R.id.ll_layout_progress, "field 'llLayoutProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NrfOtaActivity target = this.target;
    // A second unbind throws, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.progressBar = null;
    target.btnDownload = null;
    target.tvUpdateTip = null;
    target.tvNewVersion = null;
    target.tvOldVersion = null;
    target.llLayoutVersion = null;
    target.llLayoutProgress = null;

    // Removes the click listener so the view no longer calls into the unbound activity.
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
