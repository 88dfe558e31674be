/*
 * Wraps the iFlytek SpeechRecognizer. initRecognizer sets up the SDK utility, the recognizer and a
 * VoiceRecognizerListener, and reads the app language once; it must run before startRecognition.
 * Each startRecognition clears and reapplies the recognizer parameters, choosing Mandarin for
 * zh_CN and US English otherwise, then starts listening with the shared listener. The listener
 * drives the dialog and the SpeechCallback, and calls back into stopRecognition on cancel and
 * startRecognition on retry.
 */
package com.dallarex.modulecommon.utils.speech;

import android.content.Context;
import android.text.TextUtils;

import com.dallarex.modulecommon.utils.LanguageUtils;
import com.dallarex.modulecommon.utils.LogUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

/**
 * 语音识别类
 */

public class VoiceInput {
    // 初始化监听类
    private InitListener initListener = new InitListener() {
        /**
         * 初始化监听
         */
        @Override
        public void onInit(int code) {
            // A nonzero code is only logged; the recognizer is kept and used as if initialization
            // had succeeded.
            if (code != 0) {
                LogUtils.log("SpeechRecognizer", "初始化失败，错误码：" + code);
            }
        }
    };
    private SpeechRecognizer recognizer;
    private String language;
    private VoiceRecognizerListener listener;

    /**
     * 初始化语音识别。
     */
    public void initRecognizer(Context context, SpeechCallback callback) {
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        SpeechUtility.createUtility(context.getApplicationContext(), "appid=YOUR_APP_ID");
        recognizer = SpeechRecognizer.createRecognizer(context.getApplicationContext(), initListener);
        listener = new VoiceRecognizerListener(this, context, callback);
        // The language is read once here, so a later language change takes effect only after
        // initRecognizer runs again.
        language = LanguageUtils.getLanguage(context);
    }

    /**
     * 开始语音识别
     */
    public void startRecognition() {
        // Parameters are reapplied before every start, so each session begins from the cleared
        // set.
        applyParameters();
        int code = recognizer.startListening(listener);
        // A nonzero code is only logged; no SpeechCallback method is called for it.
        if (code != 0) {
            LogUtils.log("SpeechRecognizer", "听写失败,错误码：" + code);
        }
    }

    /**
     * 停止语音识别
     */
    void stopRecognition() {
        // Guards against a stop that arrives before initRecognizer has created the recognizer.
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    /**
     * 设置语音识别参数
     */
    private void applyParameters() {
        if (recognizer != null) {
            // 清空参数
            recognizer.setParameter("params", null);
            // 设置识别引擎
            recognizer.setParameter("engine_type", "cloud");
            recognizer.setParameter("result_type", "json");
            // Only the exact value zh_CN selects Chinese; every other language value, including
            // other Chinese variants, falls back to en_us.
            if (TextUtils.equals(language, "zh_CN")) {
                // 设置语言
                recognizer.setParameter("language", "zh_cn");
                // 设置语言区域
                recognizer.setParameter("accent", "mandarin");
            } else {
                recognizer.setParameter("language", "en_us");
            }
            // The front-endpoint counterpart of vad_eos below, also in milliseconds.
            recognizer.setParameter("vad_bos", "5000");
            // 设置语音后端点:后端点静音检测时间，单位ms
            recognizer.setParameter("vad_eos", "1500");
            // 设置标点符号,设置为"0"返回结果无标点
            recognizer.setParameter("asr_ptt", "0");
        }
    }

    /**
     * Passes the outcome to the listener's dialog; a speech session must have begun first so that
     * the dialog exists.
     */
    public void updateDialog(boolean success, String message) {
        listener.updateDialog(success, message);
    }
}
