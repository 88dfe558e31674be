/*
 * Shows a sheet of tappable text rows anchored to the bottom of the screen, with an optional title
 * and a cancel row. The constructor captures display metrics. build() inflates the layout, wires
 * the cancel row and creates the Dialog, so it must run before setTitle, setCancelable,
 * setCanceledOnTouchOutside or show, which all use the views or dialog it creates. addItem only
 * records SheetItem entries. show() builds the rows from them, clearing and refilling the content
 * layout each time, and a tapped row reports its 1-based position to its listener and then
 * dismisses the sheet.
 */
package com.dallarex.modulecommon.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dallarex.modulecommon.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog {
    /**
     * Color string parsed with Color.parseColor for item text whenever an item was added with a
     * null color, through SheetItemColor.Blue.
     */
    private static final String NAME_BLUE = "#333333";
    private Context context;
    private Dialog dialog;
    private LinearLayout contentLayout;
    private ScrollView scrollView;
    private List<SheetItem> items;
    private TextView titleView;
    /**
     * Screen metrics are read once in the constructor; widthPixels sets the sheet's minimum width
     * and the scroll height cap used for long lists.
     */
    private DisplayMetrics metrics;
    /**
     * Set by setTitle and read in populateItems to choose row backgrounds, so setTitle must be
     * called before show to affect the rows.
     */
    private boolean hasTitle = false;
    private View lineView;

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
    }

    @SuppressLint("InflateParams")
    public ActionSheetDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        // Makes the sheet span the full screen width captured in the constructor.
        view.setMinimumWidth(metrics.widthPixels);
        scrollView = view.findViewById(R.id.sLayout_content);
        contentLayout = view.findViewById(R.id.lLayout_content);
        lineView = view.findViewById(R.id.view_line);
        titleView = view.findViewById(R.id.txt_title);
        TextView txtCancel = view.findViewById(R.id.txt_cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // With x and y set to zero this pins the window to the bottom-left corner, and the
            // full-width content then spans the bottom edge.
            dialogWindow.setGravity(Gravity.START | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }
        return this;
    }


    public ActionSheetDialog setTitle(String title) {
        hasTitle = true;
        titleView.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }


    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }


    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    public ActionSheetDialog addItem(String strItem, SheetItemColor color,
                                     OnSheetItemClickListener listener) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(new SheetItem(strItem, color, listener));
        return this;
    }


    /**
     * Turns the recorded items into TextView rows inside contentLayout; it does nothing when no
     * item was added.
     */
    private void populateItems() {
        if (items != null && items.size() > 0) {
            int size = items.size();
            // From seven items on, the scroll area is capped at half the screen width in pixels,
            // e.g. a 1080 px wide screen gives a 540 px tall list that scrolls.
            if (size >= 7) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView
                        .getLayoutParams();
                params.height = metrics.widthPixels / 2;
                scrollView.setLayoutParams(params);
            }
            // i runs from 1 to size so the first and last rows can be told apart, and the listener
            // receives 1-based positions.
            for (int i = 1; i <= size; i++) {
                SheetItem sheetItem = items.get(i - 1);
                String strItem = sheetItem.text;
                SheetItemColor color = sheetItem.color;
                final OnSheetItemClickListener listener = sheetItem.listener;
                TextView textView = new TextView(context);
                textView.setText(strItem);
                textView.setTextSize(18);
                textView.setGravity(Gravity.CENTER);
                // Backgrounds are chosen by position: a lone row is bottom-shaped under a title
                // and middle-shaped without one. Under a title, every row but the last is
                // middle-shaped. Without a title, three rows get top, middle and bottom.
                if (size == 1) {
                    if (hasTitle) {
                        textView.setBackgroundResource(R.drawable.selector_bottom_setting);
                    } else {
                        textView.setBackgroundResource(R.drawable.selector_middle_setting);
                    }
                } else {
                    if (hasTitle) {
                        if (i >= 1 && i < size) {
                            textView.setBackgroundResource(R.drawable.selector_middle_setting);
                        } else {
                            textView.setBackgroundResource(R.drawable.selector_bottom_setting);
                        }
                    } else {
                        if (i == 1) {
                            textView.setBackgroundResource(R.drawable.selector_top_setting);
                        } else if (i < size) {
                            textView.setBackgroundResource(R.drawable.selector_middle_setting);
                        } else {
                            textView.setBackgroundResource(R.drawable.selector_bottom_setting);
                        }
                    }
                }
                if (color == null) {
                    textView.setTextColor(Color.parseColor(SheetItemColor.Blue
                            .getName()));
                } else {
                    textView.setTextColor(Color.parseColor(color.getName()));
                }
                final int index = i;
                // Converts 45 dp to pixels, rounding to the nearest: a density of 2.75 gives 45 ×
                // 2.75 + 0.5 = 124.25, which truncates to 124 px.
                int height = (int) (45 * context.getResources().getDisplayMetrics().density + 0.5f);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is called before dismiss, with the index captured
                        // separately for each row.
                        listener.onItemClick(index);
                        dialog.dismiss();
                    }
                });

                contentLayout.addView(textView);
            }
        }
    }

    public void show() {
        // Clearing first keeps rows from doubling when show is called again on the same sheet.
        contentLayout.removeAllViews();
        populateItems();
        dialog.show();
    }

    public enum SheetItemColor {
        Blue(NAME_BLUE);

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are single shared instances, so this changes the text color for every
         * later use of that constant.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    public class SheetItem {
        /**
         * 显示内容
         */
        String text;
        /**
         * 显示颜色
         */
        SheetItemColor color;
        /**
         * 监听器
         */
        OnSheetItemClickListener listener;

        public SheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
            super();
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * 回调接口
     */
    public interface OnSheetItemClickListener {
        void onItemClick(int position);
    }
}
