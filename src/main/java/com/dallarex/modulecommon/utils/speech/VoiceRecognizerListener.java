/*
 * Receives iFlytek recognizer events for VoiceInput and turns them into dialog updates and
 * SpeechCallback calls. Start of speech clears earlier partial results and shows a SpeechDialog
 * that is created once and reused; its retry click restarts recognition and cancelling it stops
 * recognition. Each result chunk is stored under its sn key, and the joined text reaches the
 * callback only with the last chunk. Two error codes only show a message in the dialog; any other
 * error cancels a visible dialog and is forwarded.
 */
package com.dallarex.modulecommon.utils.speech;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.utils.JsonParser;
import com.dallarex.modulecommon.view.dialog.SpeechDialog;
import com.dallarex.rxhttp.base.ApiException;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音识别监听器
 */

public class VoiceRecognizerListener implements RecognizerListener {

    // 语音转写结果
    private HashMap<String, String> results = new LinkedHashMap<>();
    private Context context;
    private SpeechCallback callback;
    private SpeechDialog dialog;
    private VoiceInput input;

    public VoiceRecognizerListener(VoiceInput input, Context context, SpeechCallback callback) {
        this.context = context;
        this.callback = callback;
        this.input = input;
    }

    @Override
    public void onBeginOfSpeech() {
        // Clearing here keeps text from an earlier session out of the next joined result.
        results.clear();
        showDialog();
    }

    private void showDialog() {
        if (dialog == null) {
            dialog = SpeechDialog.showSpeechDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    input.startRecognition();
                }
            });
        } else {
            dialog.show();
        }
        dialog.showListening(true);//语音输入界
        // Set on every show, replacing the previous listener, so cancelling always stops the
        // recognizer in VoiceInput.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                input.stopRecognition();
            }
        });
    }

    public void updateDialog(boolean success, String text) {
        dialog.showSpeechResult(success, text);
    }

    @Override
    public void onEndOfSpeech() {
        if (dialog != null) {
            dialog.showListening(false);//识别中界面
        }
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        if (callback != null) {
            String text = parseResult(result);
            // Partial chunks are only stored; the dialog and the callback see the joined text once
            // isLast is true.
            if (isLast) {
                dialog.showRecognizing(text);
                callback.onResult(text);
            }
        }
    }

    @Override
    public void onError(SpeechError speechError) {
        // Codes 10118 and 20002 show the dialog_msg_no_speak and dialog_net_time_out strings and
        // leave the dialog open without calling the callback.
        if (speechError.getErrorCode() == 10118) {
            dialog.showResultText(context.getString(R.string.dialog_msg_no_speak));
        } else if (speechError.getErrorCode() == 20002) {
            dialog.showResultText(context.getString(R.string.dialog_net_time_out));
        } else if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            if (callback != null) {
                callback.onError(new ApiException(speechError.getErrorCode(), speechError.getErrorDescription()));
            }
        }
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {
    }

    /**
     * 语音识别结果解析
     */
    private String parseResult(RecognizerResult result) {
        String text = JsonParser.parseSpeechJson(result.getResultString());
        String sn;
        try {
            JSONObject resultJson = new JSONObject(result.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
            sn = null;
        }
        // Chunks are kept in arrival order in the LinkedHashMap, a repeated sn replaces its text
        // at the same position, and a parse failure stores under the null key. Example: sn 1 "turn
        // on" followed by sn 2 " light" joins to "turn on light".
        results.put(sn, text);

        StringBuilder resultBuffer = new StringBuilder();
        for (String key : results.keySet()) {
            resultBuffer.append(results.get(key));
        }
        return resultBuffer.toString();
    }

    @Override
    public void onVolumeChanged(int volume, byte[] bytes) {
    }
}
