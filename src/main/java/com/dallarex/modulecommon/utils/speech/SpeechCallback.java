/*
 * Receives the final recognized text through onResult, or a recognizer failure as an ApiException.
 */
package com.dallarex.modulecommon.utils.speech;

import com.dallarex.rxhttp.base.ApiException;

/**
 * 语音识别回调函数
 */
public interface SpeechCallback {
    void onResult(String voiceText);

    void onError(ApiException apiException);
}
