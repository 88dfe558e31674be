package com.dallarex.moduleplace.model;

import com.dallarex.modulecommon.common.model.entity.PlaceDeviceBean;
import com.dallarex.moduleplace.model.entity.IconBean;
import com.dallarex.moduleplace.model.entity.PlaceBean;
import com.dallarex.rxhttp.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Every call sends the session token as a body field, not a header. The three add variants share
 * the addPlaceDevice_v2 path and differ only in parts. The system variant sends placeIcon and
 * plId. The file variant sends custom and a "file" part, with no placeIcon. The custom variant sends
 * placeIcon and custom, with no plId. houseId is an int only in getCurrentPlaceDevices, so other
 * callers must turn it into a String first. getHouseIcons and getIconConfig take the same fields
 * but hit different paths. language is sent as an int index, not a locale code.
 */
public interface PlaceApi {
    //场景图标列表
    @FormUrlEncoded
    @POST("dallarex-scene/place/device/houseIcon_v2")
    Observable<BaseResponse<List<IconBean>>> getHouseIcons(@Field("token") String token,
                                                  @Field("language") int language);

    //获取情景列表（带设备GW）
    @FormUrlEncoded
    @POST("dallarex-scene/place/device/currentPlaceDevice_v2")
    Observable<BaseResponse<List<PlaceDeviceBean>>> getCurrentPlaceDevices(@Field("token") String token,
                                                                  @Field("plId") int plId,
                                                                  @Field("houseId") int houseId);

    // 获取情景列表（带设备GW）
    @FormUrlEncoded
    @POST("dallarex-scene/place/device/placeDevice_v2")
    Observable<BaseResponse<List<PlaceDeviceBean>>> getPlaceDevices(@Field("token") String token,
                                                           @Field("plId") int plId,
                                                           @Field("houseId") String houseId);

    //场景列表
    @FormUrlEncoded
    @POST("dallarex-scene/place/device/count_v2")
    Observable<BaseResponse<List<PlaceBean>>> getPlaceCount(@Field("token") String token,
                                                   @Field("houseId") String houseId);

    //删除场景
    @FormUrlEncoded
    @POST("dallarex-scene/place/device/deletePlace_v2")
    Observable<BaseResponse<String>> deletePlace(@Field("token") String token,
                                        @Field("plId") String plId,
                                        @Field("houseId") String houseId);

    // 添加情景中设备（系统）
    @Multipart
    @POST("dallarex-scene/place/device/addPlaceDevice_v2")
    Observable<BaseResponse<String>> addPlaceDevice(@Part("placeIcon") RequestBody placeIcon,
                                           @Part("plId") RequestBody plId,
                                           @Part("token") RequestBody token,
                                           @Part("devnos") RequestBody devicesJsonStr,
                                           @Part("placeName") RequestBody name,
                                           @Part("mode") RequestBody mode,
                                           @Part("houseId") RequestBody houseId);

    // 添加情景中设备（上传图片）
    @Multipart
    @POST("dallarex-scene/place/device/addPlaceDevice_v2")
    Observable<BaseResponse<String>> addPlaceDeviceWithFile(
            @Part("token") RequestBody token,
            @Part("devnos") RequestBody devicesJsonStr,
            @Part("placeName") RequestBody name,
            @Part("mode") RequestBody mode,
            @Part("custom") RequestBody custom,
            @Part("houseId") RequestBody houseId,
            @Part MultipartBody.Part file);

    //情景icon服务器配置
    @FormUrlEncoded
    @POST("dallarex-scene/place/device/iconConfig_v2")
    Observable<BaseResponse<List<IconBean>>> getIconConfig(@Field("token") String token,
                                                  @Field("language") int language);

    // 添加情景中设备（自定义）
    @Multipart
    @POST("dallarex-scene/place/device/addPlaceDevice_v2")
    Observable<BaseResponse<String>> addCustomPlaceDevice(@Part("placeIcon") RequestBody placeIcon,
                                                 @Part("token") RequestBody token,
                                                 @Part("devnos") RequestBody devicesJsonStr,
                                                 @Part("placeName") RequestBody name,
                                                 @Part("mode") RequestBody mode,
                                                 @Part("custom") RequestBody custom,
                                                 @Part("houseId") RequestBody houseId);
}
