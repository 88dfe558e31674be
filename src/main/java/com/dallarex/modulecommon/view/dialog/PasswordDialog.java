/*
 * Shows a centered dialog that spells out a given string one character per cell in a horizontal
 * list, with a title and a confirm button. The static show method builds the dialog, makes the
 * window fill the screen and shows it. initViews then splits content into single-character strings
 * for PassItemRvAdapter. Confirming hands the same content string back to the listener, not
 * anything the user typed.
 */
package com.dallarex.modulecommon.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.utils.GridSpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PasswordDialog extends Dialog implements View.OnClickListener {

    private OnPasswordConfirmListener listener;
    private Button okButton;
    private String title;
    private String content;
    private Context context;

    private PasswordDialog(@NonNull Context context, @StyleRes int themeResId, String title, String content) {
        super(context, themeResId);
        this.title = title;
        this.context = context;
        this.content = content;
    }

    /**
     * content must be non-null, since initViews calls content.length() before its empty check.
     */
    public static PasswordDialog show(Activity activity, String title, String content, OnPasswordConfirmListener listener) {
        PasswordDialog dialog = new PasswordDialog(activity, R.style.load_dialog, title, content);
        dialog.setOnDialogListener(listener);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
            dialog.show();
        }
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_password);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        RecyclerView rv = findViewById(R.id.recyclerView);
        okButton = findViewById(R.id.btn_ok);
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.x12);
        // The decoration gets one column per character, e.g. a six-character string gives six
        // cells separated by x12 spacing.
        rv.addItemDecoration(new GridSpacingItemDecoration(content.length(), spacing, true));
        PassItemRvAdapter adapter = new PassItemRvAdapter(R.layout.item_rv_password);
        rv.setAdapter(adapter);
        if (!TextUtils.isEmpty(content)) {
            for (int i = 0; i < content.length(); i++) {
                // Each char becomes its own string, so "1234" gives the four items "1", "2", "3"
                // and "4".
                String value = content.charAt(i) + "";
                adapter.addItem(value);
            }

        }
        okButton.setOnClickListener(this);

    }

    private void setOnDialogListener(OnPasswordConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any click dismisses, but only okButton has this listener registered, so the confirm
        // branch is the only path that runs.
        dismiss();
        if (v == okButton) {
            if (listener != null) {
                listener.onConfirm(this, content);
            }
        }
    }

    public class PassItemRvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PassItemRvAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            bindText(helper, item);
        }

        /**
         * Binds one character into the cell's textView; convert delegates here so a subclass can
         * override just the binding.
         */
        protected void bindText(BaseViewHolder helper, String item) {
            helper.setText(R.id.textView, item);
        }

        /**
         * Appends directly to the backing list without a notify call; here every item is added in
         * initViews right after setAdapter.
         */
        public void addItem(String msg) {
            mData.add(msg);
        }
    }

    public interface OnPasswordConfirmListener {
        void onConfirm(Dialog dialog, String input);
    }

}
