/*
 * Retrofit service with one form-encoded POST that sends token, devno and userId as fields and
 * emits the wrapped string response as an RxJava Observable.
 */
package com.dallarex.modulecommon.control.model;

import com.dallarex.rxhttp.base.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UnbindDeviceApi {
    @POST("dallarex-scene/shareDevice/unbindMyDeviceWithUser")
    @FormUrlEncoded
    Observable<BaseResponse<String>> unbindDevice(@Field("token") String token, @Field("devno") String devno, @Field("userId") int userId);
}
