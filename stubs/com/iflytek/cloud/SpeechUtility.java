// Stand-in for iflytek speech: the app-wide speech setup a recognizer needs.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }

    static SpeechUtility getUtility() {
        return utility;
    }
}
