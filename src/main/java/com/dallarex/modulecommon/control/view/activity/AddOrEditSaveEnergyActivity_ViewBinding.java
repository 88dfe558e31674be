/*
 * Connects AddOrEditSaveEnergyActivity to its layout. The constructor looks up fifteen views in
 * source by id and stores each in a field of the activity. Seven of those views also get a click
 * listener that forwards to the activity's single onViewClicked(View). unbind() undoes this by
 * nulling every activity field it set and detaching the seven listeners. A second call to unbind()
 * throws IllegalStateException.
 */
package com.dallarex.modulecommon.control.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.view.ItemSettingView;

public class AddOrEditSaveEnergyActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which is how a repeated unbind() is detected.
     */
    private AddOrEditSaveEnergyActivity target;

    /**
     * The seven clickable views are kept here, apart from the typed activity fields, so unbind()
     * can still remove their listeners after it has nulled those fields.
     */
    private View tvOkView;
    private View itemStartTimeView;
    private View itemEndTimeView;
    private View itemRepeatView;
    private View ivSubtractView;
    private View ivAddView;
    private View btnDeleteView;

    @UiThread
    public AddOrEditSaveEnergyActivity_ViewBinding(final AddOrEditSaveEnergyActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
        // Clickable views are fetched as a plain View first and cast separately, so one reference
        // serves both the typed field and the listener registration below.
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onViewClicked'");
        target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        tvOkView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // dispatched. All seven listeners route to the same onViewClicked, which must tell the
        // sources apart by v's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'mRlToolbar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.item_start_time, "field 'mItemStartTime' and method 'onViewClicked'");
        target.mItemStartTime = Utils.castView(view, R.id.item_start_time, "field 'mItemStartTime'", ItemSettingView.class);
        itemStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_end_time, "field 'mItemEndTime' and method 'onViewClicked'");
        target.mItemEndTime = Utils.castView(view, R.id.item_end_time, "field 'mItemEndTime'", ItemSettingView.class);
        itemEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_repeat, "field 'mItemRepeat' and method 'onViewClicked'");
        target.mItemRepeat = Utils.castView(view, R.id.item_repeat, "field 'mItemRepeat'", ItemSettingView.class);
        itemRepeatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_subtract, "field 'mIvSubtract' and method 'onViewClicked'");
        target.mIvSubtract = Utils.castView(view, R.id.iv_subtract, "field 'mIvSubtract'", ImageView.class);
        ivSubtractView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // mTvDelayTime gets no listener, while the views on either side of it (mIvSubtract,
        // mIvAdd) are clickable.
        target.mTvDelayTime = Utils.findRequiredViewAsType(source, R.id.tv_delay_time, "field 'mTvDelayTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onViewClicked'");
        target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
        ivAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLlEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'mLlEdit'", LinearLayout.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
        target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
        btnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'mRlDelete'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second call fails fast with
        // IllegalStateException instead of repeating the work.
        AddOrEditSaveEnergyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mImgRight = null;
        target.mTvOk = null;
        target.mToolbar = null;
        target.mRlToolbar = null;
        target.mItemStartTime = null;
        target.mItemEndTime = null;
        target.mItemRepeat = null;
        target.mIvSubtract = null;
        target.mTvDelayTime = null;
        target.mIvAdd = null;
        target.mLlEdit = null;
        target.mTvTip = null;
        target.mBtnDelete = null;
        target.mRlDelete = null;

        // Listeners are removed as well as references dropped. Each anonymous listener holds
        // target, so a click after unbind would otherwise still call into the activity.
        tvOkView.setOnClickListener(null);
        tvOkView = null;
        itemStartTimeView.setOnClickListener(null);
        itemStartTimeView = null;
        itemEndTimeView.setOnClickListener(null);
        itemEndTimeView = null;
        itemRepeatView.setOnClickListener(null);
        itemRepeatView = null;
        ivSubtractView.setOnClickListener(null);
        ivSubtractView = null;
        ivAddView.setOnClickListener(null);
        ivAddView = null;
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
    }
}
