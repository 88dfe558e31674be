/*
 * Unchecked, so Rx map lambdas can throw it without a throws clause. code keeps the server's int
 * code beside the message.
 */
package com.dallarex.rxhttp.base;

/**
 * 带错误码的请求异常
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
