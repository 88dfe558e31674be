/*
 * Read hooks on BleBaseCallback: a start notice, the bytes read on success, or a BleException.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleReadCallback extends BleBaseCallback {
    public abstract void onReadStart();

    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
