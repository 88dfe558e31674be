package com.dallarex.modulecommon.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item Decoration for GridLayoutManager
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    //第一列,最后一列是否需要spacing
    private boolean includeEdge;

    /**
     * @param spanCount   grid列数
     * @param spacing     相邻两个item的间距
     * @param includeEdge 第一列,最后一列是否需要spacing
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // This column works only when every item spans exactly one cell.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // The right inset of one column plus the left inset of the next always equals spacing.
            // With 3 columns and spacing 30 the left/right pairs are 30/10, 20/20 and 10/30, so
            // each item loses 40 and all stay equal width. Integer division can drop remainders.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // With 3 columns and spacing 30 the pairs are 0/20, 10/10 and 20/0. Each item loses
            // 20, and the outer edges get no gap.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            // Only rows after the first get a top gap.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
