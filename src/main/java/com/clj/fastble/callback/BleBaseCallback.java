/*
 * Abstract base holding a byte type and an Android Handler, each with a setter; the handler is
 * also readable.
 */
package com.clj.fastble.callback;

import android.os.Handler;

public abstract class BleBaseCallback {

    private byte type;

    private Handler handler;

    public void setType(byte type) {
        this.type = type;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
