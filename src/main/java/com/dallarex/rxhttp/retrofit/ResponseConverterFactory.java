/*
 * Retrofit converter factory that turns any response body into the declared type with fastjson.
 */
package com.dallarex.rxhttp.retrofit;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用fastjson把返回的json转成接口声明的类型（BaseResponse<T>）；声明为String的data得到其json文本
 */
public class ResponseConverterFactory extends Converter.Factory {

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A converter is returned for every type and never null, so Retrofit never falls back to a
        // later converter factory for response bodies.
        return (Converter<ResponseBody, Object>) body -> {
            try {
                return JSON.parseObject(body.string(), type);
            } finally {
                // The body is closed even when parsing throws, so its resources are released.
                body.close();
            }
        };
    }
}
