/*
 * Declares the Retrofit HTTP endpoints this module uses for houses, home data, devices, scenes,
 * weather and app version. Each method returns an RxJava Observable of BaseResponse wrapping the
 * decoded body, so a request is only made when a caller subscribes. Every endpoint except
 * queryWeatherInfo is a form-encoded POST whose arguments go out as named form fields, and most of
 * them lead with the session token. Structured inputs such as a house or a device command travel
 * as already-serialized JSON strings, which the caller must build.
 */
package com.dallarex.cloud.main.model;

import com.dallarex.cloud.main.model.entity.AddDeviceBean;
import com.dallarex.cloud.main.model.entity.CategoryListBean;
import com.dallarex.cloud.main.model.entity.HouseDetailBean;
import com.dallarex.modulecommon.common.model.entity.AppVersion;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.model.entity.TianQiBean;
import com.dallarex.rxhttp.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Paths are relative, so they resolve against the base URL of the Retrofit instance that creates
 * this interface; the language field is an int on some endpoints and a String on others, so each
 * call must pass the type its method declares.
 */
public interface HouseApi {

    @FormUrlEncoded
    @POST("dallarex-scene/v2/houseManage/addOrEditHouseInfo_v2")
    Observable<BaseResponse<String>> addOrEditHouse(@Field("token") String token, @Field("json") String json);

    //查主页
    @FormUrlEncoded
    @POST("dallarex-scene/v2/houseManage/queryHomepageDate_v2")
    Observable<BaseResponse<HomeDataBean>> queryHomepageData(@Field("token") String token, @Field("houseId") String houseId, @Field("language") int language);

    //查一个家庭分类
    @FormUrlEncoded
    @POST("dallarex-scene/v2/houseManage/queryUserHouseDetail")
    Observable<BaseResponse<HouseDetailBean>> queryHouseDetail(@Field("token") String token, @Field("houseId") String houseId, @Field("language") String language);

    //根据供应商查商品
    @FormUrlEncoded
    @POST("dallarex-scene/v2/deviceShare/queryMfrsProductByAppkey_v2")
    Observable<BaseResponse<AddDeviceBean>> queryMfrsProducts(@Field("token") String token, @Field("houseId") String houseId, @Field("mfrsId") String mfrsId, @Field("language") String language);

    // 更新设备信息
    @FormUrlEncoded
    @POST("dallarex-scene/v2/deviceShare/updateDevinfoAndPlace")
    Observable<BaseResponse<String>> updateDeviceAndPlace(@Field("token") String token, @Field("houseId") String houseId, @Field("devno") String devno,
                                                 @Field("devname") String devname, @Field("placeName") String placeName, @Field("icon") String icon);


    //查所有家庭列表
    @FormUrlEncoded
    @POST("dallarex-scene/v2/houseManage/queryUserHouseInfoList_v2")
    Observable<BaseResponse<List<HomeDataBean.HouseListBean>>> queryHouseList(@Field("token") String token);

    //删除家庭
    @FormUrlEncoded
    @POST("dallarex-scene/v2/houseManage/deleteHouseInfo_v2")
    Observable<BaseResponse<String>> deleteHouse(@Field("token") String token, @Field("houseId") String houseId);

    //获取天气信息
    @POST("dallarex-scene/v2/houseManage/queryTianqiInfoByIp")
    Observable<BaseResponse<TianQiBean>> queryWeatherInfo();

    //主用户删除绑定设备
    @FormUrlEncoded
    @POST("dallarex-scene/shareDevice/unbindPrimaryUserDevice")
    Observable<BaseResponse<String>> unbindPrimaryDevice(@Field("token") String token, @Field("devno") String devno, @Field("language") int language);

    //从用户删除绑定设备
    @FormUrlEncoded
    @POST("dallarex-scene/shareDevice/unbindMyDeviceWithUser")
    Observable<BaseResponse<String>> unbindUserDevice(@Field("token") String token, @Field("devno") String devno, @Field("userId") int userId);

    //发送设备控制命令
    @FormUrlEncoded
    @POST("dallarex-scene/control/device/cmd")
    Observable<BaseResponse<String>> sendDeviceCommand(@Field("token") String token, @Field("deviceJson") String deviceJson, @Field("timeOut") int timeOut);

    //查询分类列表
    @FormUrlEncoded
    @POST("dallarex-scene/v2/houseManage/queryCategoryList_v2")
    Observable<BaseResponse<CategoryListBean>> queryCategoryList(@Field("token") String token, @Field("json") String json, @Field("language") String language);

    //执行场景
    @FormUrlEncoded
    @POST("dallarex-scene/scenes/run_scenes_v2")
    Observable<BaseResponse<String>> runScene(@Field("token") String token, @Field("sce_id") String sceneId, @Field("language") int language);

    //查询APP版本信息
    @FormUrlEncoded
    @POST("dallarex-scene/appLogin/readAppInfo")
    Observable<BaseResponse<AppVersion>> queryAppVersion(@Field("androidKey") String androidKey);

}
