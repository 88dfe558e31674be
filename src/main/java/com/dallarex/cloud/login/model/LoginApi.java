/*
 * Declares the login module's Retrofit endpoints: account checks, verification codes, the country
 * list, registration, password reset, and password or WeChat login. Each is a form-encoded POST
 * whose path Retrofit resolves against the base URL the service was built with, and each returns
 * an RxJava Observable of BaseResponse. The presenters shown create the service through
 * RetrofitHelper and unwrap each response with RxSchedulers.handleResult.
 */
package com.dallarex.cloud.login.model;

import com.dallarex.cloud.login.model.entity.AreaBean;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.rxhttp.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 登陆
 */
public interface LoginApi {

    @FormUrlEncoded
    @POST("example-scene/appLogin/verifiUserIsExsits")
    Observable<BaseResponse<Boolean>> checkUserExists(@Field("userName") String userName);

    /**
     * Sends a code to a phone, and getEmailCode is the email counterpart; language is the int
     * index that the presenters shown take from LocaleUtils.getLanguageIndex.
     */
    @FormUrlEncoded
    @POST("example-scene/appLogin/appGetCode")
    Observable<BaseResponse<String>> getVerifyCode(@Field("phone") String phone, @Field("language") int language);

    @FormUrlEncoded
    @POST("example-scene/appLogin/queryCountryAndCodeList")
    Observable<BaseResponse<List<AreaBean>>> getCountryList(@Field("language") int language);

    @FormUrlEncoded
    @POST("example-scene/v2/accountManager/validateVcode")
    Observable<BaseResponse<String>> validateVerifyCode(@Field("code") String code, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("example-scene/newAppLogin/wxapplicationLogin")
    Observable<BaseResponse<LoginData>> wechatLogin(@Field("code") String code, @Field("timeZone") String timeZone, @Field("mfrsId") int mfrsId);

    @FormUrlEncoded
    @POST("example-scene/appLogin/emailRegister")
    Observable<BaseResponse<String>> registerByEmail(@Field("email") String email, @Field("password") String pass,
                                            @Field("androidKey") String androidKey, @Field("language") int language);

    /**
     * The phone number goes in the "name" form field and the dialing code in "countryCode";
     * AccountPresenter passes an empty iosKey.
     */
    @FormUrlEncoded
    @POST("example-scene/v2/accountManager/appRegister")
    Observable<BaseResponse<String>> registerByPhone(@Field("iosKey") String iosKey, @Field("countryCode") String areaCode,
                                            @Field("name") String mobile, @Field("password") String pass, @Field("androidKey") String androidKey);

    /**
     * The area code, time zone and manufacturer id travel with the account and password, and the
     * result is LoginData rather than a plain string.
     */
    @FormUrlEncoded
    @POST("example-scene/newAppLogin/appLoginIn")
    Observable<BaseResponse<LoginData>> login(@Field("account") String userName, @Field("password") String pass, @Field("countryCode") String areaCode,
                                     @Field("androidKey") String androidKey, @Field("timeZone") String timeZone, @Field("mfrsId") int manufacturerId);

    @FormUrlEncoded
    @POST("example-scene/appLogin/emailGetCode")
    Observable<BaseResponse<String>> getEmailCode(@Field("email") String email, @Field("language") int language);

    @FormUrlEncoded
    @POST("example-scene/v2/accountManager/forgetPasswordToUpdate")
    Observable<BaseResponse<String>> resetPassword(@Field("account") String userName, @Field("password") String passWord);
}
