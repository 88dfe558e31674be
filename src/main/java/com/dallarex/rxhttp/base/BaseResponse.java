/*
 * Generic envelope of a server reply. ResponseConverterFactory parses the body straight into
 * BaseResponse<T> using the declared type, so data arrives already typed as T.
 */
package com.dallarex.rxhttp.base;

/**
 * 服务器返回的外层结构 {code, msg, data}，code为0表示成功
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
