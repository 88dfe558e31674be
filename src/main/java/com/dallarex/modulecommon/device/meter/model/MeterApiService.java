/*
 * Declares Retrofit endpoints for meter data. Each returns an RxJava Observable of a BaseResponse,
 * and with Retrofit's RxJava adapter a request is made only once that Observable is subscribed.
 */
package com.dallarex.modulecommon.device.meter.model;

import com.dallarex.modulecommon.device.meter.model.entity.WaterHistoryData;
import com.dallarex.rxhttp.base.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * desc 水表数据的网络请求
 */

public interface MeterApiService {
    /**
     * Form-encoded POST that sends the assetcode argument in the field named json; the String
     * payload is left for callers to parse.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/external/queryWaterMeterData")
    Observable<BaseResponse<String>> queryWaterMeterData(
            @Field("token") String token,
            @Field("json") String assetcode
    );

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL; both arguments are URL-encoded into path segments.
     */
    @GET("/api/v1/feeding/{token}/{assetcode}")
    Observable<BaseResponse<String>> getFeeding(
            @Path("token") String token,
            @Path("assetcode") String assetcode
    );

    /**
     * Only this endpoint has Retrofit convert the body straight into a WaterHistoryData.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/external/queryWaterMeterHistoryInfo")
    Observable<BaseResponse<WaterHistoryData>> queryWaterMeterHistoryInfo(
            @Field("token") String token,
            @Field("json") String assetcode
    );

    @FormUrlEncoded
    @POST("dallarex-scene/external/queryDevicetrendAnalysis")
    Observable<BaseResponse<String>> queryTrendAnalysis(
            @Field("token") String token,
            @Field("json") String assetcode
    );
}
