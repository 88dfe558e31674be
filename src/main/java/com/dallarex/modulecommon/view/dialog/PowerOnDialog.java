/*
 * Shows a centered two-button prompt with a tip message, built through PowerOnBuilder. The builder
 * stores the texts and listeners, create() passes them into a dialog through setData and the
 * listener setters, and show() is create() followed by showing the result. The views are filled in
 * onCreate on first show. A click cancels the dialog and then calls one of the stored listeners
 * with the clicked button's id.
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

public class PowerOnDialog extends Dialog implements View.OnClickListener {

    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;
    private String positiveText;
    private String negativeText;
    private String message;

    private PowerOnDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * title becomes the tip message; all texts are only stored here until initViews runs.
     */
    private void setData(String title, String positiveText, String negativeText) {
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.message = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_power_on);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        Button okButton = findViewById(R.id.btn_open);
        Button cancelButton = findViewById(R.id.btn_cancel);
        TextView contentView = findViewById(R.id.tv_tip);
        if (!TextUtils.isEmpty(positiveText)) {
            okButton.setText(positiveText);
        }
        // Without a negative text the cancel button is hidden, leaving only the open button.
        if (!TextUtils.isEmpty(negativeText)) {
            cancelButton.setText(negativeText);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        // An empty message keeps the tip text from the layout.
        if (!TextUtils.isEmpty(message)) {
            contentView.setText(message);
        }
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public void setmPositiveButtonListener(DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setmNegativeButtonListener(DialogInterface.OnClickListener listener) {
        this.negativeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // cancel() is used rather than dismiss(), so any OnCancelListener set on the dialog also
        // fires before it closes.
        cancel();
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            if (positiveListener != null) {
                positiveListener.onClick(this, R.id.btn_cancel);
            }
        } else if (i == R.id.btn_open) {
            if (negativeListener != null) {
                negativeListener.onClick(this, R.id.btn_open);
            }
        }
    }

    public static class PowerOnBuilder {
        private Context context;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private String title;
        private String positiveText;
        private String negativeText;

        public PowerOnBuilder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * title must be non-null because toString is called on it; the same holds for the other
         * setters.
         */
        public PowerOnBuilder setPositiveButton(CharSequence title, DialogInterface.OnClickListener listener) {
            positiveText = title.toString();
            this.positiveListener = listener;
            return this;
        }

        public PowerOnBuilder setNegativeButton(CharSequence title, DialogInterface.OnClickListener listener) {
            negativeText = title.toString();
            this.negativeListener = listener;
            return this;
        }

        public PowerOnBuilder setTitle(CharSequence title) {
            this.title = title.toString();
            return this;
        }

        public PowerOnDialog create() {
            PowerOnDialog cx = new PowerOnDialog(context, R.style.load_dialog);
            final PowerOnDialog cx1 = cx;
            cx1.setCanceledOnTouchOutside(false);
            cx1.setData(title, negativeText, positiveText);
            cx1.setmPositiveButtonListener(positiveListener);
            cx1.setmNegativeButtonListener(negativeListener);
            Window window = cx1.getWindow();
            // The window fills the screen with centered gravity, so the layout decides where the
            // visible box sits.
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.CENTER;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                cx1.getWindow().setAttributes(params);
            }
            return cx;
        }

        /**
         * Creates and shows the dialog in one step at the end of a builder chain, returning the
         * shown dialog.
         */
        public PowerOnDialog show() {
            PowerOnDialog loadingDialog = create();
            loadingDialog.show();
            return loadingDialog;
        }
    }
}
