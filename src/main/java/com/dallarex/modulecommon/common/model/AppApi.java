package com.dallarex.modulecommon.common.model;

import com.dallarex.modulecommon.common.model.entity.AppVersion;
import com.dallarex.modulecommon.common.model.entity.UploadHouseBgBean;
import com.dallarex.modulecommon.entity.ServerAddress;
import com.dallarex.modulecommon.utils.entity.LoginData;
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
 * 应用模块接口
 */
public interface AppApi {


    /**
     * 查询应用版本信息
     */
    @FormUrlEncoded
    @POST("dallarex-scene/appLogin/readAppInfo")
    Observable<BaseResponse<AppVersion>> queryAppInfo(@Field("androidKey") String androidKey);

    /**
     * 根据用户Token查询用户信息
     */
    @FormUrlEncoded
    @POST("dallarex-scene/newAppLogin/getUserInfoByToken")
    Observable<BaseResponse<LoginData>> loadUserInfo(@Field("token") String token,
                                            @Field("androidKey") String androidKey,
                                            @Field("countryCode") String countryCode,
                                            @Field("timeZone") String timeZone,
                                            @Field("mfrsId") int mfrsId);

    /**
     * query the server addresses
     */
    @FormUrlEncoded
    @POST("dallarex-cloud/server/v2/queryServerMachinInfo")
    Observable<BaseResponse<List<ServerAddress>>> queryServerAddresses(@Field("language") int language,
                                                              @Field("areacode") String areaCode,
                                                              @Field("timeZone") String timeZone);

    /**
     * 上传所在地背景图
     *
     * @param file 文件
     */
    @Multipart
    @POST("dallarex-scene/fileCon/sceuplaoad")
    Observable<BaseResponse<UploadHouseBgBean>> uploadHouseBackground(@Part("type") RequestBody type, @Part("token") RequestBody token, @Part MultipartBody.Part file);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("dallarex-scene/appLogin/loginOut")
    Observable<BaseResponse<String>> logout(@Field("token") String token);
}
