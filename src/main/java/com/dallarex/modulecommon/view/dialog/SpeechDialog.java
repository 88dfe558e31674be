/*
 * Full-window voice-recognition dialog whose title, content, action text and image the caller
 * switches between listening, recognising and result states. showSpeechDialog builds and shows it.
 * The view fields are only assigned in setupViews during onCreate, so the state methods must be
 * called after the dialog has been shown, or they throw NullPointerException. Taps on the image or
 * the action text go to one caller-supplied View.OnClickListener, which can tell them apart by the
 * view passed in, and the state methods turn those two targets' clickability on and off.
 */
package com.dallarex.modulecommon.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.utils.load.ImageLoader;

/**
 * Description: 语音识别的弹窗
 */

public class SpeechDialog extends Dialog implements View.OnClickListener {
    private ImageView speechImage;
    private TextView actionView, contentView;
    private TextView titleView;
    /**
     * Receives clicks from both the speech image and the action text; when null, clicks are
     * ignored.
     */
    private View.OnClickListener clickListener;

    private SpeechDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static SpeechDialog showSpeechDialog(Context context, View.OnClickListener clickListener) {
        SpeechDialog dialog = new SpeechDialog(context, R.style.load_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // The back key can close it; the outside-tap flag set here is set to true again in
        // onCreate.
        dialog.setCancelable(true);
        dialog.setOnClickListener(clickListener);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_speech);
        setCanceledOnTouchOutside(true);
        setupViews();
    }

    private void setupViews() {
        actionView = (TextView) findViewById(R.id.tv_action);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        speechImage = (ImageView) findViewById(R.id.img_speech);
        // Starts with the animated image, the same one showListening(true) loads.
        ImageLoader.loadResourceWithPlaceholder(R.drawable.ic_voice_speech_gif, speechImage, R.drawable.ic_voice_speech_gif);
        speechImage.setOnClickListener(this);
        actionView.setOnClickListener(this);
    }

    /**
     * 语音识别中显示
     *
     * @param content 显示的信息
     */
    public void showRecognizing(String content) {
        // The title shows the text in quotes, while the content gets the same text but stays
        // hidden, e.g. "turn on" appears only as the quoted title.
        titleView.setText("\"" + content + "\"");
        contentView.setText(content);
        contentView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示语音识别结果
     *
     * @param success 是否成功
     * @param result  结果信息
     */
    public void showSpeechResult(boolean success, String result) {
        // Result state: the image and action text become clickable again, so a tap can start
        // another round through the click listener.
        contentView.setText(result);
        actionView.setText(R.string.tv_click_continue);
        actionView.setClickable(true);
        speechImage.setClickable(true);
        contentView.setVisibility(View.VISIBLE);
        speechImage.setImageResource(R.drawable.ic_voice_speech);
    }

    /***
     * 显示结果
     * @param result 结果
     */
    public void showResultText(String result) {
        // Like showSpeechResult, but the result goes into the title and the content line is
        // hidden.
        titleView.setText(result);
        actionView.setText(R.string.tv_click_continue);
        actionView.setClickable(true);
        speechImage.setClickable(true);
        contentView.setVisibility(View.INVISIBLE);
        speechImage.setImageResource(R.drawable.ic_voice_speech);
    }

    /**
     * 初始化语音识别界面
     *
     * @param listening 是否处于聆听状态
     */
    public void showListening(boolean listening) {
        // Both tap targets are disabled while listening or recognising, so clicks reach the
        // listener only after a result method enables them again.
        actionView.setClickable(false);
        speechImage.setClickable(false);
        contentView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.dialog_title_speech);
        contentView.setText(R.string.dialog_content_example);
        if (listening) {
            actionView.setText(R.string.dialog_content_listen);
            // Only the listening state reloads the animated image; in the recognising state the
            // current image is left as it is.
            ImageLoader.loadResourceWithPlaceholder(R.drawable.ic_voice_speech_gif, speechImage, R.drawable.ic_voice_speech_gif);
        } else {
            actionView.setText(R.string.dialog_content_recognition);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null)
            clickListener.onClick(v);
    }
}
