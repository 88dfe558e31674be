/*
 * Declares Retrofit form-POST endpoints for notices: fetching a page of a given type, deleting one
 * notice by id, marking one as read, and clearing all. Each returns an Observable of BaseResponse.
 */
package com.dallarex.moduleme.model;

import com.dallarex.moduleme.model.entity.MessageData;
import com.dallarex.rxhttp.base.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 消息接口，type：1 系统消息，2 设备消息
 */
public interface MessageApi {

    /**
     * Returns one MessageData page, with pageNum and pageSize sent as strings.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/notice/queryNoticeList")
    Observable<BaseResponse<MessageData>> getNoticeList(@Field("token") String token, @Field("pageNum") String pageNum,
                                                        @Field("pageSize") String pageSize, @Field("type") int type);

    @FormUrlEncoded
    @POST("dallarex-scene/notice/deleteNotice")
    Observable<BaseResponse<String>> deleteNotice(@Field("token") String token, @Field("noticeId") int noticeId);

    /**
     * Takes the same int id as deleteNotice, and the reply carries only a string.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/notice/readNotice")
    Observable<BaseResponse<String>> markNoticeRead(@Field("token") String token, @Field("noticeId") int noticeId);

    @FormUrlEncoded
    @POST("dallarex-scene/notice/clearNotice")
    Observable<BaseResponse<String>> clearAllMessages(@Field("token") String token);
}
