/*
 * Shows a centered dialog with a title and a single text field, which can be masked for passwords
 * or prefilled. Each static show overload picks a private constructor, stores the listeners, makes
 * the window fill the screen and shows the dialog. onCreate then inflates the layout, and
 * initViews fills it from the stored fields. Confirming dismisses the dialog and returns the
 * trimmed text, while the cancel icon and the back key both go to the cancel listener when one is
 * set.
 */
package com.dallarex.modulecommon.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarex.modulecommon.R;

public class InputDialog extends Dialog implements View.OnClickListener {

    private EditText inputField;
    private OnInputListener inputListener;
    private OnCancelledListener cancelListener;
    private String initialText;
    private String titleText;
    private Button okButton;
    private ImageView cancelIcon;
    private boolean isPassword;

    private InputDialog(@NonNull Context context, @StyleRes int themeResId, String titleText) {
        super(context, themeResId);
        this.titleText = titleText;
    }

    private InputDialog(@NonNull Context context, @StyleRes int themeResId, String titleText, boolean isPassword) {
        super(context, themeResId);
        this.titleText = titleText;
        this.isPassword = isPassword;
    }

    private InputDialog(@NonNull Context context, @StyleRes int themeResId, String titleText, String initialText) {
        super(context, themeResId);
        this.titleText = titleText;
        this.initialText = initialText;
    }

    /**
     * Plain variant with an empty field and no cancel listener, so the cancel icon simply
     * dismisses.
     */
    public static InputDialog show(Activity activity, String titleText, OnInputListener listener) {
        InputDialog dialog = new InputDialog(activity, R.style.load_dialog, titleText);
        dialog.setOnDialogListener(listener);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
            // The dialog is shown only when a window exists; otherwise it is returned without
            // being shown.
            dialog.show();
        }
        return dialog;
    }

    /**
     * Prefilled variant: initialText goes into the field and, if non-empty, is selected with the
     * keyboard raised.
     */
    public static InputDialog show(Activity activity, String titleText, String initialText, OnInputListener listener) {
        InputDialog dialog = new InputDialog(activity, R.style.load_dialog, titleText, initialText);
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

    /**
     * Password variant, the only overload that takes a cancel listener; listener2 may be null.
     */
    public static InputDialog show(Activity activity, String titleText, OnInputListener listener, OnCancelledListener listener2, boolean isPassword) {
        InputDialog dialog = new InputDialog(activity, R.style.load_dialog, titleText, isPassword);
        dialog.setOnDialogListener(listener);
        dialog.setOnCancelgListener(listener2);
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

    private void setOnDialogListener(OnInputListener listener) {
        this.inputListener = listener;
    }

    private void setOnCancelgListener(OnCancelledListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_intput);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        okButton = findViewById(R.id.btn_ok);
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(titleText);
        cancelIcon = findViewById(R.id.image_cancel);
        inputField = findViewById(R.id.edit_input_content);
        // initialText is null for two of the overloads, which leaves the field empty.
        inputField.setText(initialText);
        if (isPassword) {
            inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if (!TextUtils.isEmpty(initialText)) {
            int length = initialText.length();
            // Puts the cursor at the end for texts under 30 characters; longer texts skip this and
            // keep the default cursor position.
            if (length < 30) {
                inputField.setSelection(length);
            }
            selectInput();
        }
        okButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        // With setCancelable(true) and no cancel on outside touch, this fires on the back key,
        // giving the cancel listener the same call as the cancel icon.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel2(InputDialog.this);
                }
            }
        });
    }

    private void selectInput() {
        // Select-all is enabled before requestFocus so that gaining focus selects the whole
        // prefilled text.
        inputField.setSelectAllOnFocus(true);
        inputField.setFocusable(true);
        inputField.setFocusableInTouchMode(true);
        inputField.requestFocus();
        // Asks for the soft keyboard to stay visible while this window has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            dismiss();
            if (inputListener != null) {
                // Whitespace at both ends is dropped, e.g. "  abc " is delivered as "abc"; the
                // text is read after dismiss from the existing field.
                String input = inputField.getText().toString().trim();
                inputListener.onInput(this, input);
            }
        } else if (v == cancelIcon) {
            // When a cancel listener is set, the dialog is not dismissed here; the listener
            // receives it and decides whether to close it.
            if (cancelListener != null) {
                cancelListener.onCancel2(this);
            } else {
                dismiss();
            }
        }
    }

    public interface OnInputListener {
        void onInput(Dialog dialog, String input);
    }

    public interface OnCancelledListener {
        void onCancel2(Dialog dialog);
    }

}
