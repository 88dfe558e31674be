// Stand-in for iflytek speech: told the outcome (0 = success) of creating a recognizer.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
