/*
 * Retrofit declaration of scene and device endpoints. Each method posts either form-encoded fields
 * or multipart parts to a path resolved against the Retrofit base URL, and returns an RxJava
 * Observable of BaseResponse wrapping the decoded body. Every method takes the token as a field or
 * part.
 */
package com.dallarex.modulecommon.common.model;

import com.dallarex.modulecommon.common.model.entity.BindSuccessBean;
import com.dallarex.modulecommon.common.model.entity.TimeZoneBean;
import com.dallarex.modulecommon.device.sensor.model.entity.SensorDefenseBean;
import com.dallarex.modulecommon.utils.entity.DeviceBean;
import com.dallarex.rxhttp.base.BaseResponse;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 场景模块接口
 */
public interface SceneApi {


    /***
     * 查询该用户所有的所在地列表
     * **/
    @FormUrlEncoded
    @POST("dallarex-scene/User/device/queryAllScenePlace")
    Observable<BaseResponse<String>> queryAllScenePlaces(@Field("token") String token);


    /**
     * Reads one device's sensor configuration by devno. setSensorConfig posts to the matching set
     * path and returns the same SensorDefenseBean type.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/v2/deviceShare/querySensorConfig")
    Observable<BaseResponse<SensorDefenseBean>> querySensorConfig(@Field("token") String token, @Field("devno") String devno);

    /**
     * Sends the command as a JSON string in deviceJson together with an integer timeOut; the
     * response body is a plain string.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/control/device/cmd")
    Observable<BaseResponse<String>> sendDeviceCommand(@Field("token") String token, @Field("deviceJson") String deviceJson, @Field("timeOut") int timeOut);

    /**
     * Shares its path with updateDeviceImage: this variant sends devname and the other sends
     * devimg. The Java parameter deviceMac goes out as the devno field.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/User/device/updateDeviceInfo")
    Observable<BaseResponse<String>> updateDeviceInfo(@Field("token") String token, @Field("devno") String deviceMac, @Field("devname") String devname);

    @FormUrlEncoded
    @POST("dallarex-scene/User/device/queryTimezone")
    Observable<BaseResponse<List<TimeZoneBean>>> queryTimezones(@Field("token") String token, @Field("language") int language);


    /**
     * Longitude and latitude go out as the xlng and ylat fields from BigDecimal values, and the
     * int category is sent as proId.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/User/device/bindDeviceToUser")
    Observable<BaseResponse<BindSuccessBean>> bindDeviceToUser(@Field("token") String token, @Field("devno") String devno, @Field("devname") String devName, @Field("xlng") BigDecimal longitude, @Field("ylat") BigDecimal latitude, @Field("mac") String mac, @Field("bpwd") String bindPwd, @Field("proId") int category, @Field("language") int language);


    /**
     * 上传图片
     *
     * @param file 文件
     */
    @Multipart
    @POST("dallarex-scene/fileCon/sceuplaoad")
    Observable<BaseResponse<String>> uploadFile(@Part("type") RequestBody type, @Part("token") RequestBody token, @Part MultipartBody.Part file);

    /**
     * 更新设备图标
     */
    @FormUrlEncoded
    @POST("dallarex-scene/User/device/updateDeviceInfo")
    Observable<BaseResponse<String>> updateDeviceImage(@Field("token") String token, @Field("devno") String devno, @Field("devimg") String devimg);

    /**
     * 解绑主用户设备
     */
    @FormUrlEncoded
    @POST("dallarex-scene/shareDevice/unbindPrimaryUserDevice")
    Observable<BaseResponse<String>> unbindPrimaryUserDevice(@Field("token") String token, @Field("devno") String devno, @Field("language") int language);

    /**
     * query main core firmware version by product id
     */
    @FormUrlEncoded
    @POST("dallarex-scene/User/device/queryCorefirmwareByProId")
    Observable<BaseResponse<String>> queryCoreFirmwareVersion(@Field("token") String token, @Field("proId") int proId);


    /**
     * The configuration is passed in as a ready-made string and sent in the json field, whatever
     * the parameter name suggests.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/v2/deviceShare/setSensorConfig")
    Observable<BaseResponse<SensorDefenseBean>> setSensorConfig(@Field("token") String token, @Field("devno") String devno, @Field("json") String setSensorInfoBean);

    /**
     * Lists the devices of one place, selected by its integer placeId.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/User/device/queryMyOnePlaceDevice")
    Observable<BaseResponse<List<DeviceBean>>> queryPlaceDevices(@Field("token") String token, @Field("placeId") int placeId);
}
