/*
 * Turns a raw JSON response into the subclass's declared Result type and passes it to onParsed, or
 * reports a failure through onError. A body with "code" is treated as an envelope: code 0 yields
 * "data", or the whole body when "data" is absent, and any other code is reported with "msg". The
 * target class is read from the subclass's generic superclass and cached.
 */
package com.dallarex.product.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class JsonResultCallback<Result> implements ResultCallback {

    public abstract void onParsed(Result result);

    /**
     * Shared by all subclasses and keyed by each one's generic superclass.
     */
    private final static ConcurrentMap<Type, Class> TYPE_CACHE = new ConcurrentHashMap<>(16, 0.75f, 1);

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            if (jsonObject.containsKey("code")) {
                int code = jsonObject.getInteger("code");
                String msg = jsonObject.getString("msg");
                if (code == 0) {
                    if (jsonObject.containsKey("data")) {
                        // "data" has to be a JSON object, so {"code":0,"data":{"id":3}} parses
                        // {"id":3}.
                        String dataStr = jsonObject.getJSONObject("data").toJSONString();
                        onParsed(JSON.parseObject(dataStr, getResultType()));
                    } else {
                        onParsed(JSON.parseObject(response, getResultType()));
                    }
                } else {
                    onError(code, msg);
                }
            } else {
                onParsed(JSON.parseObject(response, getResultType()));
            }
        } catch (Exception e) {
            // Any exception, including a failed cast in getResultType, ends up here as code 1.
            onError(1, e.toString());
        }
    }

    /**
     * The instance's class must directly extend JsonResultCallback with a plain class argument;
     * for example, an anonymous JsonResultCallback<User> resolves to User.
     */
    private Class<Result> getResultType() {
        Type gType = this.getClass().getGenericSuperclass();
        Class clazz = TYPE_CACHE.get(gType);
        if (clazz == null) {
            Type type = ((ParameterizedType) gType).getActualTypeArguments()[0];
            final Class value = (Class) type;
            clazz = value;
            TYPE_CACHE.put(gType, value);
        }
        return clazz;
    }
}
