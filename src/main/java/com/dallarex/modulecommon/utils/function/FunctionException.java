/*
 * Checked exception type whose only constructor takes a string argument.
 */
package com.dallarex.modulecommon.utils.function;

public class FunctionException extends Exception {

    public FunctionException(String errorObj) {
    }
}
