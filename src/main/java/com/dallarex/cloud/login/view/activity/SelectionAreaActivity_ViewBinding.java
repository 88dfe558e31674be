/*
 * Binds the seven views of the area selection screen into a SelectionAreaActivity by id, casts
 * each to its field type, and clears them again on unbind. No listeners are attached here; the
 * activity sets its own. unbind throws if called a second time, because the first call clears
 * target.
 */
package com.dallarex.cloud.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.view.ClearEditText;
import com.dallarex.modulecommon.view.RightListView;

public class SelectionAreaActivity_ViewBinding implements Unbinder {
  private SelectionAreaActivity target;

  @UiThread
  public SelectionAreaActivity_ViewBinding(SelectionAreaActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", ClearEditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.rightListView = Utils.findRequiredViewAsType(source, R.id.right_listView, "field 'rightListView'", RightListView.class);
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tvDialog'", TextView.class);
    // The ViewStub is bound as itself, and showCountries later hides it through this reference.
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectionAreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.editSearch = null;
    target.listView = null;
    target.rightListView = null;
    target.tvDialog = null;
    target.viewStub = null;
  }
}
