/*
 * Minimal view contract: a way to show a message string.
 */
package com.dallarex.modulecommon.base;

public interface MvpView {
    void showMessage(String message);
}
