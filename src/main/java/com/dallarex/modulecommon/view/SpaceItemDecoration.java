/*
 * Gives every RecyclerView item, the first included, a top offset of spacing pixels; the other
 * sides of outRect are left as passed in.
 */
package com.dallarex.modulecommon.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 子项的顶部间距装饰者
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {//间隙具体位置
        outRect.top = spacing;//只在顶部加间隙
    }

}
