package com.dallarex.rxhttp.retrofit;

/**
 * 与ResponseConverterFactory相同的转换器
 */
public class JsonConverterFactory extends ResponseConverterFactory {
}
