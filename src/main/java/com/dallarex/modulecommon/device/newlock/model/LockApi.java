package com.dallarex.modulecommon.device.newlock.model;

import com.dallarex.modulecommon.device.newlock.model.entity.FpBean;
import com.dallarex.rxhttp.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 锁操作API接口
 */
public interface LockApi {
    /**
     * 发送设备控制命令
     */
    @FormUrlEncoded
    @POST("dallarex-scene/control/device/cmd")
    Observable<BaseResponse<String>> sendCommand(@Field("token") String token,
                                        @Field("deviceJson") String deviceJson,
                                        @Field("timeOut") int timeOut);

    /**
     * 查询指纹列表
     */
    @FormUrlEncoded
    @POST("dallarex-scene/v2/userdevice/queryDeviceFingerPrintInfo")
    Observable<BaseResponse<List<FpBean>>> queryFingerprints(@Field("token") String token,
                                                    @Field("devno") String devno);

    /**
     * 删除指纹
     */
    @FormUrlEncoded
    @POST("dallarex-scene/v2/userdevice/deleteDeviceFingerPrintInfo")
    Observable<BaseResponse<String>> deleteFingerprint(@Field("token") String token,
                                              @Field("devno") String macShort,
                                              @Field("index") String index);

    /**
     * 添加或编辑指纹
     */
    @FormUrlEncoded
    @POST("dallarex-scene/v2/userdevice/addOrEditDeviceFingerPrintInfo")
    Observable<BaseResponse<String>> addOrEditFingerprint(@Field("token") String token,
                                                 @Field("devno") String macShort,
                                                 @Field("index") String index,
                                                 @Field("nickName") String nickName);

}
