/*
 * Fills MessageContentActivity's title, toolbar and message views from a root view and clears them
 * on unbind; no click handlers are bound.
 */
package com.dallarex.moduleme.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.moduleme.R;

public class MessageContentActivity_ViewBinding implements Unbinder {
    private MessageContentActivity target;

    @UiThread
    public MessageContentActivity_ViewBinding(MessageContentActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has a different type, so all three
        // fields are non-null once the constructor returns.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_message_content, "field 'tvMessageContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageContentActivity target = this.target;
        // The null check makes a second unbind fail with IllegalStateException rather than pass
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;
        target.tvMessageContent = null;
    }
}
