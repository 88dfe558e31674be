/*
 * Write hooks on BleBaseCallback: success with current and total counts plus the bytes written, or
 * a BleException.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback extends BleBaseCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
