/*
 * Feeds a list of AreaBean rows to a list widget, showing each row's country in a recycled
 * item_area view. It also maps sort letters to positions so that a letter index can jump to the
 * first matching row. replaceAreas swaps the whole list and asks the widget to redraw. getView,
 * getItem and the section methods all index into that same list, so positions must stay below
 * getCount.
 */
package com.dallarex.cloud.login.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dallarex.cloud.R;
import com.dallarex.cloud.login.model.entity.AreaBean;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Starts empty, so getCount returns 0 until the first replaceAreas call.
     */
    private List<AreaBean> areaList = new ArrayList<>();
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getArea(position);
    }

    public AreaAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row view gets its ViewHolder stored as the view's tag. A recycled view hands the
        // same holder back, so the TextView lookup runs only once per view.
        if (convertView == null) {
            // Inflated without a parent, so the layout params on the item's root are not applied
            // against the list.
            convertView = inflater.inflate(R.layout.item_area, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AreaBean data = areaList.get(position);
        holder.tvArea.setText(data.getCountry());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public AreaBean getArea(int position) {
        return areaList.get(position);
    }

    @Override
    public int getCount() {
        return areaList == null ? 0 : areaList.size();
    }


    /**
     * Takes a raw List, so non-AreaBean items get in here and fail only later with a
     * ClassCastException in getView or getArea. The clear runs first, so a null argument leaves
     * the list empty before addAll throws.
     */
    public void replaceAreas(List areas) {
        areaList.clear();
        areaList.addAll(areas);
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan that compares sectionIndex to the upper-cased first sort letter as a
        // character code. For example, 66 ('B') returns the first row whose sort letters start
        // with b or B, and no match gives -1. A row with empty sort letters throws at charAt(0).
        for (int i = 0; i < getCount(); i++) {
            char firstChar = areaList.get(i).getSortLetters().toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw character code of the first sort letter, which is not upper-cased here.
        // For example, "A" gives 65 and "a" gives 97.
        char section = areaList.get(position).getSortLetters().charAt(0);
        return section;
    }


    public static class ViewHolder {
        @BindView(R.id.tv_area)
        TextView tvArea;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
