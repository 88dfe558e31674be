/*
 * Shows a centred, full-window confirmation dialog with a content line and up to two buttons.
 * Builder collects the texts and listeners. Its create() builds the dialog with the load_dialog
 * style, hands over the texts and listeners, and stretches the window to match its parent, while
 * createAndShow() also shows it. The texts are only stored until onCreate runs, when setupViews
 * copies them into the inflated layout, so they must be set before the first show. A click on
 * either button dismisses the dialog first and then forwards to a stored DialogInterface listener,
 * if one is set.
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
import android.widget.TextView;

import com.dallarex.modulecommon.R;

/**
 * Description: 带内容和两个按钮的确认弹窗
 */

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private String okText;
    private String cancelText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private String contentText;

    private ConfirmDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only stores the strings; they reach the views in setupViews during onCreate, which runs
     * once, so calling this after the dialog has first been shown changes nothing on screen.
     */
    private void setTexts(String contentText, String okText, String cancelText) {
        this.okText = okText;
        this.cancelText = cancelText;
        this.contentText = contentText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selector);
        // Tapping outside never closes this dialog; the Builder sets the same flag before the
        // dialog is shown.
        setCanceledOnTouchOutside(false);
        setupViews();
    }

    private void setupViews() {
        Button okBtn = (Button) findViewById(R.id.btn_ok);
        Button calBtn = (Button) findViewById(R.id.btn_cancel);
        TextView contentTv = (TextView) findViewById(R.id.tv_dialog_content);
        // An empty or null okText keeps the label the layout gives btn_ok, while an empty
        // cancelText hides btn_cancel with GONE so it takes no space, leaving a one-button notice.
        if (!TextUtils.isEmpty(okText)) {
            okBtn.setText(okText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            calBtn.setText(cancelText);
        } else {
            calBtn.setVisibility(View.GONE);
        }
        // Null or empty content leaves the layout's default text in tv_dialog_content.
        if (!TextUtils.isEmpty(contentText))
            contentTv.setText(contentText);
        calBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    public void setmPositiveButtonListener(OnClickListener mPositiveButtonListener) {
        this.positiveListener = mPositiveButtonListener;
    }

    public void setmNegativeButtonListener(OnClickListener mNegativeButtonListener) {
        this.negativeListener = mNegativeButtonListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before any listener runs, so a callback that opens another dialog
        // finds this one already closing.
        dismiss();
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            if (positiveListener != null) positiveListener.onClick(this, R.id.btn_cancel);
        } else if (id == R.id.btn_ok && negativeListener != null) {
            negativeListener.onClick(this, R.id.btn_cancel);
        }
    }

    public static class Builder {
        private Context context;
        private String contentText;
        private String positiveText;
        private String negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * toString() is called directly on the text, so a null argument throws
         * NullPointerException; the same holds for the negative text and the content.
         */
        public Builder setPositiveButton(CharSequence positiveText, final OnClickListener positiveListener) {
            this.positiveText = positiveText.toString();
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeText, final OnClickListener negativeListener) {
            this.negativeText = negativeText.toString();
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setContent(CharSequence content) {
            contentText = content.toString();
            return this;
        }

        /**
         * Each call builds a new dialog from the Builder's current values, so one Builder can
         * produce several dialogs.
         */
        public ConfirmDialog create() {
            ConfirmDialog dialog = new ConfirmDialog(context, R.style.load_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTexts(contentText, negativeText, positiveText);
            dialog.setmPositiveButtonListener(positiveListener);
            dialog.setmNegativeButtonListener(negativeListener);
            // When the window exists it is centred and stretched to MATCH_PARENT in both
            // directions, so the layout itself decides where the visible card sits.
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(lp);
            }
            return dialog;
        }

        /**
         * The returned dialog is already showing, so its views have been created and filled.
         */
        public ConfirmDialog createAndShow() {
            ConfirmDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
