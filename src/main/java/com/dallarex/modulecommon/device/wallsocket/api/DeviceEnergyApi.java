/*
 * Declares the Retrofit call that asks the server for a device's energy statistics.
 */
package com.dallarex.modulecommon.device.wallsocket.api;

import com.dallarex.rxhttp.base.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DeviceEnergyApi {

    /**
     * Form-encoded POST; the json field carries the query as a JSON string, and the reply data is
     * a String.
     */
    @POST("dallarex-scene/server/deviceEnergyStatistics")
    @FormUrlEncoded
    Observable<BaseResponse<String>> fetchEnergyStatistics(@Field("token") String token, @Field("json") String json);
}
