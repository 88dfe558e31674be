/*
 * Shows CheckBean items as rows of one check box whose text and checked state come from the bean.
 */
package com.dallarex.modulesmart.view.adapter;

import com.dallarex.modulecommon.common.model.entity.CheckBean;
import com.dallarex.modulesmart.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class RepeatRvAdapter extends BaseQuickAdapter<CheckBean, BaseViewHolder> {

    /**
     * The constructor is protected, so only subclasses or classes in this package can create the
     * adapter; the layout id passed to the base is 0.
     */
    protected RepeatRvAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckBean item) {
        convertCheck(helper, item);
    }

    protected void convertCheck(BaseViewHolder helper, CheckBean item) {
        helper.setText(R.id.checkBox, item.getContent());
        helper.setChecked(R.id.checkBox, item.isCheck());
    }
}
