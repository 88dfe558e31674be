/*
 * Declares Retrofit endpoints for profile edits and WeChat binding. All except the avatar upload
 * are form-encoded POSTs keyed by token.
 */
package com.dallarex.moduleme.model;

import com.dallarex.moduleme.model.entity.WxBindResult;
import com.dallarex.rxhttp.base.BaseResponse;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 用户资料与微信绑定接口
 */
public interface UserApi {

    /**
     * Updates the nickname, and the reply is a bare string.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/User/updateUserName")
    Observable<BaseResponse<String>> updateUserName(@Field("token") String token, @Field("nickname") String nickname);

    /**
     * 上传头像，data为含path的JSON
     */
    @Multipart
    @POST("dallarex-scene/fileCon/sceuplaoad")
    Observable<BaseResponse<String>> uploadAvatar(@Part("type") RequestBody type, @Part("token") RequestBody token, @Part MultipartBody.Part file);

    /**
     * Sets the profile image from the img string, separately from the multipart upload above.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/User/updateUserImage")
    Observable<BaseResponse<String>> updateUserImage(@Field("token") String token, @Field("img") String img);

    /**
     * The response's WxBindResult carries a single bindwx flag.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/User/queryWxBind")
    Observable<BaseResponse<WxBindResult>> getWxBindStatus(@Field("token") String token);

    /**
     * Binds the account with a code sent alongside the token, whereas unbindWechat needs only the
     * token.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/User/bindWx")
    Observable<BaseResponse<String>> bindWechat(@Field("token") String token, @Field("code") String code);

    @FormUrlEncoded
    @POST("dallarex-scene/User/unbindWx")
    Observable<BaseResponse<String>> unbindWechat(@Field("token") String token);
}
