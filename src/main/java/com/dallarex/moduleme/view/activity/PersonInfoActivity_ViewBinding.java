/*
 * Binds PersonInfoActivity. The constructor looks up eleven views by id in the source view and
 * writes them into the activity's fields. For the avatar container, nickname row, WeChat row and
 * password text, it also attaches a debouncing click listener that forwards to onViewClicked.
 * unbind works once: it clears the fields, removes the four listeners and drops its own
 * references.
 */
package com.dallarex.moduleme.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.moduleme.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; null afterwards marks the binding as released.
     */
    private PersonInfoActivity target;

    /**
     * The four clickable views are kept here so their listeners can be removed in unbind even
     * after the activity fields are nulled.
     */
    private View viewLlModifyHead;
    private View viewItemViewNickName;
    private View viewItemViewBindWechat;
    private View viewTvModifyPass;

    @UiThread
    public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, when the id is missing or the view is
        // not of the given class.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'mRlToolbar'", RelativeLayout.class);
        target.mImageHeadPortrait = Utils.findRequiredViewAsType(source, R.id.image_head_portrait, "field 'mImageHeadPortrait'", ImageView.class);
        // Clickable views are fetched untyped first, so the same instance both fills the cast
        // field and receives the listener. The description names the handler as well as the field.
        view = Utils.findRequiredView(source, R.id.ll_modify_head, "field 'mLlModifyHead' and method 'onViewClicked'");
        target.mLlModifyHead = Utils.castView(view, R.id.ll_modify_head, "field 'mLlModifyHead'", LinearLayout.class);
        viewLlModifyHead = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding, so a quick
        // double tap does not open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Nickname row follows the same pattern; onViewClicked tells the four views apart by id.
        view = Utils.findRequiredView(source, R.id.item_view_nick_name, "field 'mItemViewNickName' and method 'onViewClicked'");
        target.mItemViewNickName = Utils.castView(view, R.id.item_view_nick_name, "field 'mItemViewNickName'", ItemSettingView.class);
        viewItemViewNickName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The WeChat row forwards to the same handler, which reads the cached bind state to choose
        // between unbinding and authorizing.
        view = Utils.findRequiredView(source, R.id.item_view_bind_wechat, "field 'mItemViewBindWechat' and method 'onViewClicked'");
        target.mItemViewBindWechat = Utils.castView(view, R.id.item_view_bind_wechat, "field 'mItemViewBindWechat'", ItemSettingView.class);
        viewItemViewBindWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The password text is the fourth and last clickable view; its tap leads to the route
        // navigation in onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_modify_pass, "field 'mTvModifyPass' and method 'onViewClicked'");
        target.mTvModifyPass = Utils.castView(view, R.id.tv_modify_pass, "field 'mTvModifyPass'", TextView.class);
        viewTvModifyPass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The root layout is bound but gets no listener, so unbind only needs to null it.
        target.mActivityPersonInfo = Utils.findRequiredViewAsType(source, R.id.activity_person_info, "field 'mActivityPersonInfo'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonInfoActivity target = this.target;
        // A second unbind throws instead of repeating work on cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling drops the activity's references to the views.
        target.mTvTitle = null;
        target.mImgRight = null;
        target.mTvOk = null;
        target.mToolbar = null;
        target.mRlToolbar = null;
        target.mImageHeadPortrait = null;
        target.mLlModifyHead = null;
        target.mItemViewNickName = null;
        target.mItemViewBindWechat = null;
        target.mTvModifyPass = null;
        target.mActivityPersonInfo = null;

        // Each anonymous listener captures target, so removing them keeps the views from holding
        // the activity after unbind.
        viewLlModifyHead.setOnClickListener(null);
        viewLlModifyHead = null;
        viewItemViewNickName.setOnClickListener(null);
        viewItemViewNickName = null;
        viewItemViewBindWechat.setOnClickListener(null);
        viewItemViewBindWechat = null;
        viewTvModifyPass.setOnClickListener(null);
        viewTvModifyPass = null;
    }
}
