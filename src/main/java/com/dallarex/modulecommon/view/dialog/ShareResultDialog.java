/*
 * Full-window result dialog for a share action that keeps the layout's look for success and
 * switches to a failure icon and texts when success is false. showResult builds it with the
 * load_dialog style, blocks both outside taps and back-key cancel, stretches the window and shows
 * it. The views are filled in onCreate from the two constructor values. The ok text and the close
 * icon both just cancel it.
 */
package com.dallarex.modulecommon.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarex.modulecommon.R;

/**
 * Description: 分享的结果显示的弹窗
 */

public class ShareResultDialog extends Dialog implements View.OnClickListener {
    private boolean success;
    private String message;

    private ShareResultDialog(@NonNull Context context, @StyleRes int themeResId, boolean success, String message) {
        super(context, themeResId);
        this.success = success;
        this.message = message;
    }

    /**
     * 显示结果
     *
     * @param context 上下文
     * @param success 结果
     * @param message 异常的提示信息
     * @return 结果
     */
    public static ShareResultDialog showResult(Context context, boolean success, String message) {
        ShareResultDialog dialog = new ShareResultDialog(context, R.style.load_dialog, success, message);
        dialog.setCanceledOnTouchOutside(false);
        // With cancelable false and outside taps off, the user can close it only through the ok
        // text or the close image.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            // show() sits inside the null check, so with a null window the dialog is returned
            // without being shown.
            dialog.show();
        }
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_result);
        setCanceledOnTouchOutside(false);
        setupViews();
    }

    private void setupViews() {
        TextView tvOK = (TextView) findViewById(R.id.tv_ok);
        TextView tvResult = (TextView) findViewById(R.id.tv_result);
        ImageView imageCancel = (ImageView) findViewById(R.id.image_cancel);
        ImageView imageType = (ImageView) findViewById(R.id.image_type);
        // On failure the button text, result text and icon are replaced; on success the layout's
        // own values stay.
        if (!success) {
            tvOK.setText(R.string.tv_i_know);
            tvResult.setText(R.string.tv_share_fail);
            imageType.setImageResource(R.drawable.ic_share_fail);
        }
        // A non-empty message overrides the result text in both cases, e.g. a failure with message
        // "timeout" shows "timeout" instead of the failure string.
        if (!TextUtils.isEmpty(message))
            tvResult.setText(message);

        tvOK.setOnClickListener(this);
        imageCancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // cancel() rather than dismiss(), so any OnCancelListener set on the dialog also runs.
        cancel();
    }
}
