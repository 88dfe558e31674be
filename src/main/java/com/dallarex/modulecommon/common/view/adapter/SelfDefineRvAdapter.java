/*
 * Shows a list of CheckBean items, each row as one checkbox whose text and checked state are
 * copied from the bean; the row layout passed to the constructor must contain a view with id
 * checkBox.
 */
package com.dallarex.modulecommon.common.view.adapter;

import android.support.annotation.LayoutRes;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.common.model.entity.CheckBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelfDefineRvAdapter extends BaseQuickAdapter<CheckBean, BaseViewHolder> {

    public SelfDefineRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, CheckBean item) {
        fillCheckBox(helper, item);
    }

    /**
     * Being protected, this can be overridden by a subclass to change how a row is filled while
     * convert stays the same.
     */
    protected void fillCheckBox(BaseViewHolder helper, CheckBean dataBean) {
        helper.setText(R.id.checkBox, dataBean.getContent());
        helper.setChecked(R.id.checkBox, dataBean.isCheck());
    }


}
