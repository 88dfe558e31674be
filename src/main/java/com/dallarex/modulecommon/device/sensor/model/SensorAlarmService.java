/*
 * Retrofit endpoint that posts the token and device number as form fields to the scene server and
 * emits the server's alarm data wrapped in a BaseResponse of String.
 */
package com.dallarex.modulecommon.device.sensor.model;

import com.dallarex.rxhttp.base.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SensorAlarmService {
    @FormUrlEncoded
    @POST("dallarex-scene/server/getDevAlarmFromRedis")
    Observable<BaseResponse<String>> loadDevAlarm(@Field("token") String token
            , @Field("devno") String devno);
}
