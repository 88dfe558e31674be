/*
 * Wires the web screen's title TextView and Toolbar into the given WebActivity's fields, looking
 * each up by id in the root view, and clears them again on unbind. findRequiredViewAsType also
 * checks the view's type, and the quoted field name serves as the description in its failure
 * message.
 */
package com.dallarex.modulecommon.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    /**
     * 绑定视图的构造函数
     *
     * @param target 目标Activity
     * @param source Activity的根View
     */
    @UiThread
    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebActivity target = this.target;
        // Because target is nulled right after this check, a second unbind throws here instead of
        // repeating the clearing, so each binding may be unbound once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mToolbar = null;
    }
}
