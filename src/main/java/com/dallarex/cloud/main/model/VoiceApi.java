/*
 * Posts voice text with the session token as form fields to a relative path that the caller
 * supplies at each call through the {url} placeholder.
 */
package com.dallarex.cloud.main.model;

import com.dallarex.rxhttp.base.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface VoiceApi {

    @FormUrlEncoded
    @POST("{url}")
    Observable<BaseResponse<String>> sendVoiceText(@Path("url") String url,
                                          @Field("token") String token, @Field("voice_text") String s);

}
