/*
 * Retrofit declaration of the scene service's form-encoded POST endpoints, each returning an
 * RxJava Observable of BaseResponse wrapping its body type. Retrofit builds the implementation;
 * each path is resolved against that Retrofit instance's base URL, and a request is sent only when
 * its Observable is subscribed. Int parameters go out as their decimal text, and a null String
 * field is left out of the form body. Every call sends the token as its first field.
 */
package com.dallarex.modulesmart.model;

import com.dallarex.modulesmart.model.entity.NewSmartDevice;
import com.dallarex.modulesmart.model.entity.SmartSceneIcon;
import com.dallarex.modulesmart.model.entity.smart.SceneTaskBean;
import com.dallarex.modulesmart.model.entity.smart.SmartSceneBean;
import com.dallarex.rxhttp.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SceneApi {

    /**
     * Body is a SmartSceneIcon holding an imagePath string and the icon list.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/scenes/image_v2")
    Observable<BaseResponse<SmartSceneIcon>> getSceneIcons(@Field("token") String token);


    @FormUrlEncoded
    @POST("dallarex-scene/scenes/del_scene_v2")
    Observable<BaseResponse<String>> deleteScene(@Field("token")String token,@Field("sce_id") int sceId);

    /**
     * Returns a SceneTaskBean list rather than a plain String, the same body type as executeScene.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/scenes/startOrForbid_scenes_v2")
    Observable<BaseResponse<List<SceneTaskBean>>> switchScene(@Field("token")String token,@Field("sce_id") int sceId,@Field("houseId") int houseId);


    @FormUrlEncoded
    @POST("dallarex-scene/scenes/query_device_v2")
    Observable<BaseResponse<NewSmartDevice>> queryDevices(@Field("token")String token,@Field("type") int type,
                                                  @Field("language") int language,
                                                  @Field("houseId") int houseId);

    /**
     * Shares its path with updateSceneJson; this variant also sends sce_id.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/scenes/update_scenes_v2")
    Observable<BaseResponse<String>> updateScene(@Field("token")String token,@Field("mode") int mode,
                                                          @Field("sce_id") int sce_id,
                                                          @Field("json") String json,
                                                          @Field("language") int language,
                                                          @Field("timezone") String timezone,
                                                          @Field("houseId") int houseId);


    @FormUrlEncoded
    @POST("dallarex-scene/scenes/set_scenes_v2")
    Observable<BaseResponse<String>> setSceneAction(@Field("token")String token, @Field("sce_id") int sce_id,
                                           @Field("action") String action, @Field("value") int value);



    /**
     * Same endpoint as updateScene but without a sce_id field, so the form holds only token, mode,
     * json, language, timezone and houseId.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/scenes/update_scenes_v2")
    Observable<BaseResponse<String>> updateSceneJson(@Field("token")String token, @Field("mode") int mode,
                                            @Field("json") String json,
                                            @Field("language") int language,
                                            @Field("timezone") String timezone,
                                            @Field("houseId") int houseId);


    /**
     * sce_id is a String in this call, unlike the int sce_id of the other scene calls.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/scenes/run_scenes_v2")
    Observable<BaseResponse<String>> runScene(@Field("token")String token, @Field("sce_id") String sce_id,
                                     @Field("language") int language);

    /**
     * Every field after the token is a String here, including language and houseId, which
     * queryDevices sends as ints.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/scenes/my_scenes_v2")
    Observable<BaseResponse<List<SmartSceneBean>>> getMyScenes(@Field("token")String token, @Field("type") String scene_type,
                                                      @Field("language") String language,@Field("houseId")String houseId);


    @FormUrlEncoded
    @POST("dallarex-scene/scenes/del_mylog_v2")
    Observable<BaseResponse<String>> deleteLog(@Field("token")String token, @Field("houseId") int houseId);



    @FormUrlEncoded
    @POST("dallarex-scene/scenes/execute_scenes_v2")
    Observable<BaseResponse<List<SceneTaskBean>>> executeScene(@Field("token")String token, @Field("sce_id") int sceId, @Field("houseId") int houseId);



    /**
     * The log page comes back as a raw String, so the caller has to parse it; the page size goes
     * out under the field name pageCount.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/scenes/scenes_mylog_v2")
    Observable<BaseResponse<String>> getSceneLogs(@Field("token")String token, @Field("houseId") int houseId,@Field("pageNum") int pageNum,@Field("pageCount") int pageCount);


    /**
     * Body is a bare list of NewSmartDevice action beans for the device sent as udId, not a full
     * NewSmartDevice.
     */
    @FormUrlEncoded
    @POST("dallarex-scene/scenes/query_devnoAction")
    Observable<BaseResponse<List<NewSmartDevice.UdListBean.ActionsBean>>> queryDeviceActions(@Field("token")String token, @Field("type") int type,
                                                                                    @Field("language") int language,
                                                                                    @Field("udId") int udId);



}
