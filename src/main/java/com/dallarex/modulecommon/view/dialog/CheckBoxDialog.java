/*
 * Shows a centered confirmation dialog with a message, a check box and up to two buttons.
 * CheckBoxBuilder collects the texts and listeners, and create() hands them to the private
 * constructor and setData. The views are only filled in onCreate, which runs when the dialog is
 * first shown, so everything must be set before then. onClick dismisses the dialog first and then
 * calls a stored listener, and the confirm callback also receives the check box state.
 */
package com.dallarex.modulecommon.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dallarex.modulecommon.R;

public class CheckBoxDialog extends Dialog implements View.OnClickListener {

    private CheckBox checkBox;
    private OnCheckedListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;
    private String positiveText;
    private String negativeText;
    private String contentText;
    private String checkBoxText;

    private CheckBoxDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only stores the texts; initViews applies them once the content view exists.
     */
    private void setData(String title, String checkBoxText, String positiveText, String negativeText) {
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.contentText = title;
        this.checkBoxText = checkBoxText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selector_with_checkbox);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        Button okButton = findViewById(R.id.btn_ok);
        Button cancelButton = findViewById(R.id.btn_cancel);
        TextView contentView = findViewById(R.id.tv_dialog_content);
        checkBox = findViewById(R.id.cbx_tip);
        // Each text is applied only when it is non-empty, so a missing one keeps the text from the
        // layout.
        if (!TextUtils.isEmpty(positiveText)) {
            okButton.setText(positiveText);
        }
        if (!TextUtils.isEmpty(checkBoxText)) {
            checkBox.setText(checkBoxText);
        }
        // An empty or null negative text hides the cancel button entirely rather than showing it
        // with the layout's text.
        if (!TextUtils.isEmpty(negativeText)) {
            cancelButton.setText(negativeText);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public void setmPositiveButtonListener(DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setmNegativeButtonListener(OnCheckedListener listener) {
        this.negativeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before dispatch means callbacks run while the dialog is already closing; the
        // check box state is still read from the existing view.
        dismiss();
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            if (positiveListener != null) {
                positiveListener.onClick(this, R.id.btn_cancel);
            }
        } else if (i == R.id.btn_ok) {
            if (negativeListener != null) {
                negativeListener.onConfirm(this, R.id.btn_cancel, checkBox.isChecked());
            }
        }
    }

    public interface OnCheckedListener {
        void onConfirm(DialogInterface dialog, int which, boolean chk);
    }

    public static class CheckBoxBuilder {
        private DialogInterface.OnClickListener positiveListener;
        private OnCheckedListener negativeListener;
        private Context context;
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;

        public CheckBoxBuilder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * The CharSequence argument must be non-null here and in the other setters, since toString
         * is called on it directly.
         */
        public CheckBoxBuilder setPositiveButton(CharSequence title, DialogInterface.OnClickListener listener) {
            positiveText = title.toString();
            this.positiveListener = listener;
            return this;
        }

        public CheckBoxBuilder setNegativeButton(CharSequence title, OnCheckedListener listener) {
            negativeText = title.toString();
            this.negativeListener = listener;
            return this;
        }

        public CheckBoxBuilder setTitle(CharSequence title) {
            this.title = title.toString();
            return this;
        }

        public CheckBoxBuilder setMessage(CharSequence message) {
            this.message = message.toString();
            return this;
        }

        public CheckBoxDialog create() {
            // The dialog uses the load_dialog theme and cannot be closed by touching outside it.
            CheckBoxDialog cx = new CheckBoxDialog(context, R.style.load_dialog);
            final CheckBoxDialog cx1 = cx;
            cx1.setCanceledOnTouchOutside(false);
            // The builder's title becomes the message text, and its message becomes the check box
            // label.
            cx1.setData(title, message, negativeText, positiveText);
            cx1.setmPositiveButtonListener(positiveListener);
            cx1.setmNegativeButtonListener(negativeListener);
            Window window = cx1.getWindow();
            if (window != null) {
                // The window fills the screen with centered gravity, so the layout decides where
                // the visible box sits.
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.CENTER;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                cx1.getWindow().setAttributes(params);
            }
            return cx;
        }
    }
}
