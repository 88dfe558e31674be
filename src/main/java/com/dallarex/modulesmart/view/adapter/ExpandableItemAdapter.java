/*
 * Shows a three-level expandable journal list. Type 0 rows show a month and week, type 1 rows show
 * a title and state, and type 2 rows show a title and content. Tapping a type 0 or type 1 row
 * expands or collapses that item's children through the base adapter's expand and collapse. The
 * holder's view type decides which entity class each item is cast to.
 */
package com.dallarex.modulesmart.view.adapter;

import android.view.View;

import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.model.entity.journal.JournalOneData;
import com.dallarex.modulesmart.model.entity.journal.JournalThreeContent;
import com.dallarex.modulesmart.model.entity.journal.JournalTwoTitle;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ExpandableItemAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each view type maps to one layout. The casts in convertItem rely on items of type 0, 1
        // and 2 being JournalOneData, JournalTwoTitle and JournalThreeContent.
        addItemType(0, R.layout.item_journal_date);
        addItemType(1, R.layout.item_journal_title);
        addItemType(2, R.layout.item_journal_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        convertItem(helper, item);
    }

    protected void convertItem(final BaseViewHolder holder, final MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 0:
                final JournalOneData oneData = (JournalOneData) item;
                holder.setText(R.id.tv_month, oneData.getMonth()).setText(R.id.tv_week, oneData.getWeek());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not at bind time, because
                        // expanding or collapsing other rows shifts it after binding.
                        int pos = holder.getAdapterPosition();
                        if (oneData.isExpanded()) {
                            // The false argument makes the base adapter collapse or expand without
                            // animation.
                            collapse(pos, false);
                        } else {
                            expand(pos, false);
                        }
                    }
                });
                break;
            case 1:
                final JournalTwoTitle twoTitle = (JournalTwoTitle) item;
                // State text is red by default and gray when isExeResults is true.
                int color = mContext.getResources().getColor(R.color.colorRed);
                if (twoTitle.isExeResults()) color = mContext.getResources().getColor(R.color.colorGray);
                // tvEndDot is visible only for the item marked last and gone for all others.
                holder.setText(R.id.tv_title, twoTitle.getTitle()).setText(R.id.tv_state, twoTitle.getState())
                        .setGone(R.id.tvEndDot, twoTitle.isLast())
                .setTextColor(R.id.tv_state, color);
                // The arrow points up for an expanded item and down otherwise, as read at bind
                // time.
                holder.setImageResource(R.id.img_arrow, twoTitle.isExpanded() ? R.drawable.ic_arrow_up :
                    R.drawable.ic_arrow_down);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        if (twoTitle.isExpanded()) {
                            collapse(pos, false);
                        } else {
                            expand(pos, false);
                        }
                    }
                });
                break;
            case 2:
                final JournalThreeContent content = (JournalThreeContent) item;
                // Content text is red unless isState is true, in which case it is gray.
                int resColor = mContext.getResources().getColor(R.color.colorRed);
                if (content.isState()) resColor = mContext.getResources().getColor(R.color.colorGray);
                holder.setText(R.id.tv_title, content.getTitle()).setText(R.id.tv_content, content.getContent())
                .setTextColor(R.id.tv_content, resColor);
                break;
            default:
                break;
        }
    }
}
