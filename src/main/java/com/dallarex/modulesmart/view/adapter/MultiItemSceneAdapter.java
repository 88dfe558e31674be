/*
 * Builds the scene editing list from MultipleItem entries of six view types. Types 17 and 20 are
 * label rows with an add button, 19 and 22 are add rows, and 18 and 21 are content rows with a
 * title, optional content and an attachment. Edit mode, switched through setEditMode, gives
 * content rows a move handle and a remove button. Clicks on the remove and add buttons are
 * reported through the base adapter's child click listener. hasContentItem checks the list for any
 * type 18 entry.
 */
package com.dallarex.modulesmart.view.adapter;

import android.support.annotation.NonNull;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.model.entity.MultipleItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 多场景适配器
 * Title: MultiItemSceneAdapter.java
 * Description: MultiItemSceneAdapter.java
 */
public class MultiItemSceneAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

    /**
     * Shared by all content rows. It changes only through setEditMode, which rebinds every row.
     */
    private boolean editMode = false;

    public MultiItemSceneAdapter(List<MultipleItem> data) {
        super(data);
        // Types that share a layout are bound by the same case in convertItem.
        addItemType(18, R.layout.item_edit_scene_content);
        addItemType(21, R.layout.item_edit_scene_content);
        addItemType(19, R.layout.item_edit_scene_add);
        addItemType(22, R.layout.item_edit_scene_add);
        addItemType(17, R.layout.item_edit_scene_label);
        addItemType(20, R.layout.item_edit_scene_task_label);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, MultipleItem item) {
        helper.addOnClickListener(R.id.img_remove);
        switch (helper.getItemViewType()) {
            case 17:
                helper.setText(R.id.tv_label, item.getTitle());
                helper.addOnClickListener(R.id.iv_add);
                break;
            case 19:
            case 22:
                helper.setText(R.id.tv_content, item.getTitle());
                break;
            case 18:
            case 21: {
                // In edit mode the arrow becomes a move handle and the remove button is shown;
                // outside it the arrow returns and remove is gone. Both branches set both views
                // because rows are recycled.
                if (editMode) {
                    helper.setImageResource(R.id.img_move, R.drawable.ic_edit_move);
                    helper.setGone(R.id.img_remove, true);
                } else {
                    helper.setImageResource(R.id.img_move, R.drawable.ic_arrow_right);
                    helper.setGone(R.id.img_remove, false);
                }
                // Without content, the content view is hidden and only the title and attachment
                // show. A null attachment gives an empty string, otherwise the attachment is
                // wrapped in parentheses, so "Hall" becomes "(Hall)".
                if (TextUtils.isEmpty(item.getContent())) {
                    helper.setText(R.id.tv_title, item.getTitle())
                            .setText(R.id.tv_attachment, item.getAttachment() == null ? "" : "(" + item.getAttachment() + ")")
                            .setGone(R.id.tv_content, false);
                } else {
                    helper.setText(R.id.tv_title, item.getTitle())
                            .setText(R.id.tv_content, item.getContent())
                            .setText(R.id.tv_attachment, item.getAttachment() == null ? "" : "(" + item.getAttachment() + ")")
                            .setGone(R.id.tv_content, true);
                }
                //删除删除掉的设备--item显示字体着色
                TextView tvTitle = helper.getView(R.id.tv_title);
                // The first time a title view is bound, its original text colors are saved in a
                // tag keyed by its own id so they can be restored later.
                if (tvTitle.getTag(R.id.tv_title) == null) {
                    tvTitle.setTag(R.id.tv_title, tvTitle.getTextColors());
                }
                // Rows whose title equals the device-removed string are grayed. Other rows get the
                // saved colors back, which undoes any gray left on the recycled view by an earlier
                // binding.
                if (TextUtils.equals(mContext.getString(R.string.tv_device_removed), item.getTitle())) {
                    helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.colorGray));
                } else {
                    tvTitle.setTextColor((ColorStateList) tvTitle.getTag(R.id.tv_title));
                }
            }
            break;
            case 20:
                helper.setText(R.id.tv_qty, item.getTitle());
                helper.addOnClickListener(R.id.iv_add);
                break;
        }
    }

    /**
     * Redraws the whole list so every content row switches between the two looks.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * 是否存在被添加的条件
     */
    public boolean hasContentItem() {
        // Returns true at the first type 18 entry. Type 21 content rows are not counted, and an
        // empty list gives false.
        boolean check = false;
        for (MultipleItem multipleItem : mData) {
            if (multipleItem.getItemType() == 18) {
                check = true;
                break;
            }
        }
        return check;
    }

}
