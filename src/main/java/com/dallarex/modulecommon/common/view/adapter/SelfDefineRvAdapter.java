package com.dallarex.modulecommon.common.view.adapter;

import android.support.annotation.LayoutRes;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.common.model.entity.CheckBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelfDefineRvAdapter extends BaseQuickAdapter {

    public SelfDefineRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }


    /**
     * Every item must be a CheckBean. Any other type throws ClassCastException here.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        CheckBean dataBean = (CheckBean) item;
        fillCheckBox(helper, dataBean);
    }

    /**
     * Text and checked state are both set on every bind, so a reused holder never keeps a previous
     * item's state. Subclasses can override this to fill more views.
     */
    protected void fillCheckBox(BaseViewHolder helper, CheckBean dataBean) {
        helper.setText(R.id.checkBox, dataBean.getContent());
        helper.setChecked(R.id.checkBox, dataBean.isCheck());
    }


}
