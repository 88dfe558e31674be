/*
 * Fills FeedBackActivity's view fields from a root view and wires the commit button to
 * onViewClicked; unbind reverses both steps. unbind may run only once per binding.
 */
package com.dallarex.moduleme.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.moduleme.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
    private FeedBackActivity target;
    private View commitView;

    @UiThread
    public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view has a
        // different type, so every field is non-null once the constructor returns.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEditTextContent = Utils.findRequiredViewAsType(source, R.id.editText_content, "field 'mEditTextContent'", EditText.class);
        target.mEditTextContact = Utils.findRequiredViewAsType(source, R.id.editText_contact, "field 'mEditTextContact'", EditText.class);
        // The button is kept in commitView so that unbind can detach its listener.
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // does not submit twice.
        view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackActivity target = this.target;
        // A second call throws, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mImgRight = null;
        target.mTvOk = null;
        target.mToolbar = null;
        target.mEditTextContent = null;
        target.mEditTextContact = null;

        // Clearing the listener drops the anonymous handler, which holds a reference to the
        // activity.
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
