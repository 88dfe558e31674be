// Stand-in for iflytek speech: a recognizer with no microphone or cloud engine; it hands on, as its result, the text given to hear() while it listens.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeechRecognizer {
    private static final int ERROR_NO_MATCH = 10118;
    private static SpeechRecognizer recognizer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;
    private int sn;

    /** Null until SpeechUtility.createUtility has run, as without the setup no recognizer can be made. */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        if (SpeechUtility.getUtility() == null) return null;
        recognizer = new SpeechRecognizer();
        if (initListener != null) recognizer.handler.post(new Runnable() {
            @Override
            public void run() {
                initListener.onInit(0);
            }
        });
        return recognizer;
    }

    /** The recognizer made last, or null. */
    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    /** There is no engine for the parameters to configure. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Starts a session, replacing one still running. */
    public int startListening(final RecognizerListener l) {
        listener = l;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onBeginOfSpeech();
            }
        });
        return 0;
    }

    /** Ends the session; when nothing was heard the listener gets error 10118 (no speech). */
    public void stopListening() {
        final RecognizerListener l = listener;
        listener = null;
        if (l == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                l.onError(new SpeechError(ERROR_NO_MATCH, "no speech heard"));
            }
        });
    }

    /** The speech of this session: ends it and hands the text on as its last result (split into words at spaces). */
    public void hear(String text) throws Exception {
        if (listener == null) return;
        if (text.isEmpty()) {
            stopListening();
            return;
        }
        final RecognizerListener l = listener;
        listener = null;
        JSONArray ws = new JSONArray();
        for (String word : text.split("(?<=\\s)")) {
            ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", word))));
        }
        final RecognizerResult result = new RecognizerResult(new JSONObject().put("sn", ++sn).put("ls", true).put("ws", ws).toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                l.onResult(result, true);
            }
        });
    }
}
