/*
 * Builds and shows a centred, lightly dimmed progress dialog in one static call. create inflates
 * the progress layout into a dialog using the dialog_progress theme, then fills in or hides the
 * message line, sets how the dialog can be cancelled, adjusts the window and shows it.
 */
package com.dallarex.iosdialog.progress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dallarex.iosdialog.R;

public class IosProgressDialog extends Dialog {
    private IosProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns the dialog already showing when it has a window; if getWindow() is null, it comes
     * back configured but not shown. Touching outside never cancels it, and whether the back key
     * can cancel it follows the cancelable argument.
     */
    public static IosProgressDialog create(Context context, CharSequence message, boolean cancelable, DialogInterface.OnKeyListener cancelListener) {
        IosProgressDialog dialog = new IosProgressDialog(context, R.style.dialog_progress);
        dialog.setTitle("");
        dialog.setContentView(R.layout.layout_dialog_progress);
        if (TextUtils.isEmpty(message)) {
            // 8 = View.GONE
            dialog.findViewById(R.id.message).setVisibility(8);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        dialog.setOnKeyListener(cancelListener);
        Window window = dialog.getWindow();
        if (window != null) {
            // 17 = Gravity.CENTER
            window.getAttributes().gravity = 17;
            // The gravity was written into this same attributes object, so this setAttributes call
            // applies both the centring and the 0.3 dim to the window.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.3f;
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }
        return dialog;
    }
}
