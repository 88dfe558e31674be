/*
 * Declares Retrofit form-POST endpoints for the me module: app version and company info, device
 * sharing in both directions, and feedback. Each method returns an RxJava Observable of the
 * server's BaseResponse wrapper, and with Retrofit's RxJava adapter the request runs when that
 * Observable is subscribed. Paging arguments go as strings, while ids and language are ints.
 */
package com.dallarex.moduleme.model;

import com.dallarex.modulecommon.common.model.entity.AppVersion;
import com.dallarex.modulecommon.common.model.entity.CompanyInfoBean;
import com.dallarex.moduleme.model.entity.DeviceUnderShareUser;
import com.dallarex.moduleme.model.entity.FeedBackDeviceBean;
import com.dallarex.moduleme.model.entity.MyShareDevice;
import com.dallarex.moduleme.model.entity.ReceiveOtherDevice;
import com.dallarex.moduleme.model.entity.UserUnderDevice;
import com.dallarex.rxhttp.base.BaseResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 我的模块接口：关于我们、设备分享、意见反馈
 */
public interface AppApi {

    /**
     * Sends only the androidKey field, and the response body is an AppVersion.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/appLogin/readAppInfo")
    Observable<BaseResponse<AppVersion>> readAppInfo(@Field("androidKey") String androidKey);

    /**
     * ts, code and key are sent as strings exactly as given. AboutUsActivity fills ts with the
     * current time in milliseconds and code with the language.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/appLogin/aboutUs")
    Observable<BaseResponse<CompanyInfoBean>> getAboutUsInfo(@Field("userId") String userId, @Field("ts") String ts,
                                                             @Field("code") String code, @Field("key") String key);

    /**
     * 分享给某个用户的设备
     */
    @FormUrlEncoded
    @POST("dallarex-scene/shareDevice/queryShareDeviceByUser")
    Observable<BaseResponse<List<DeviceUnderShareUser>>> getSharedDeviceUsers(@Field("token") String token, @Field("userId") int userId);

    /**
     * Removes one device, identified by devno, from the shares of one user id. The reply carries
     * only a string.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/shareDevice/unbindMyDeviceWithUser")
    Observable<BaseResponse<String>> unbindDeviceUser(@Field("token") String token, @Field("devno") String devno, @Field("userId") int userId);

    /**
     * Stores a new remark for one share recipient, identified by user id.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/shareDevice/updateShareUserRemark")
    Observable<BaseResponse<String>> updateShareUserName(@Field("token") String token, @Field("userId") int userId, @Field("remark") String remark);

    /**
     * 设备已分享的用户
     */
    @FormUrlEncoded
    @POST("dallarex-scene/shareDevice/queryDeviceShareUsers")
    Observable<BaseResponse<List<UserUnderDevice>>> getDeviceShareUsers(@Field("token") String token, @Field("devno") String devno);

    /**
     * houseId and language are ints here, whereas the share list endpoints send houseId as a
     * string.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/feedback/queryFeedbackProducts")
    Observable<BaseResponse<List<FeedBackDeviceBean>>> getFeedbackDevices(@Field("token") String token, @Field("houseId") int houseId, @Field("language") int language);

    /**
     * Shares its path with submitFeedback, and the only difference in the request is the extra
     * proId field.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/feedback/addFeedback")
    Observable<BaseResponse<String>> submitFeedbackWithProduct(@Field("token") String token, @Field("androidKey") String androidKey, @Field("language") int language,
                                                               @Field("content") String content, @Field("mfrsId") int mfrsId, @Field("contact") String contact, @Field("proId") int proId);

    /**
     * Posts without proId, but mfrsId is always sent because it is a primitive int.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/feedback/addFeedback")
    Observable<BaseResponse<String>> submitFeedback(@Field("token") String token, @Field("androidKey") String androidKey, @Field("language") int language,
                                                    @Field("content") String content, @Field("mfrsId") int mfrsId, @Field("contact") String contact);

    /**
     * pageNum and pageSize are strings such as "1" and "20", sent as given. The response wraps the
     * device list in MyShareDevice.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/shareDevice/queryMyShareDevices")
    Observable<BaseResponse<MyShareDevice>> getMySharedDevices(@Field("token") String token, @Field("houseId") String houseId,
                                                               @Field("pageNum") String pageNum, @Field("pageSize") String pageSize);

    /**
     * Uses the same paging fields as getMySharedDevices, and the devices come back inside
     * ReceiveOtherDevice.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/shareDevice/queryReceivedDevices")
    Observable<BaseResponse<ReceiveOtherDevice>> getReceivedShareDevices(@Field("token") String token, @Field("houseId") String houseId,
                                                                         @Field("pageNum") String pageNum, @Field("pageSize") String pageSize);

    /**
     * @param devices JSON数组 [{devno, devname, proId, mac, bpwd}]
     */
    @FormUrlEncoded
    @POST("dallarex-scene/shareDevice/shareDeviceToUser")
    Observable<BaseResponse<String>> shareDeviceToUser(@Field("token") String token, @Field("account") String account, @Field("devices") String devices,
                                                       @Field("relationName") String relationName, @Field("language") int language);

    /**
     * @param devnos 逗号分隔的设备号
     */
    @FormUrlEncoded
    @POST("dallarex-scene/shareDevice/deleteReceivedDevices")
    Observable<BaseResponse<String>> deleteReceivedDevice(@Field("token") String token, @Field("devnos") String devnos);
}
