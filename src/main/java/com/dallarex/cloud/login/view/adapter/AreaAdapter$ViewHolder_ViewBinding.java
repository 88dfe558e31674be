/*
 * Binds the row's TextView into an AreaAdapter.ViewHolder and clears it again on unbind. The
 * holder reference doubles as a flag, so unbind works once and a second call throws.
 */
package com.dallarex.cloud.login.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.cloud.R;

public class AreaAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AreaAdapter.ViewHolder holder;

    @UiThread
    public AreaAdapter$ViewHolder_ViewBinding(AreaAdapter.ViewHolder holder, View view) {
        this.holder = holder;
        // findRequiredViewAsType finds tv_area in the row view and checks that it is a TextView.
        // The quoted field name goes into the error raised when the view is absent or of another
        // type.
        holder.tvArea = Utils.findRequiredViewAsType(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AreaAdapter.ViewHolder viewHolder = this.holder;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The holder reference is cleared before its field, so any later unbind call sees null and
        // throws instead of clearing twice.
        this.holder = null;
        viewHolder.tvArea = null;
    }
}
