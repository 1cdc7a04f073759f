package com.renvovio.network;

import com.renvovio.iviewssample.model.OnlineVo;
import com.renvovio.iviewssample.lockset.pojo.LockAvatar;
import com.renvovio.iviewssample.lockset.room.LockMemberList;
import com.renvovio.iviewssample.password.TempPasswordResultData;
import com.renvovio.network.pojo.LiveTokenVo;
import com.renvovio.network.pojo.MainDeviceInfo;
import com.renvovio.network.pojo.NormalNetVo;
import com.renvovio.network.pojo.UserLoginResponseVo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 网络访问接口
 */
public interface ApiInterface {

    /**
     * 邮箱注册的验证码请求
     *
     * @param baseUrl
     * @param mailAddr
     * @param appName
     * @param language
     * @return
     */
    @GET("v1/api/email/register")
    Observable<NormalNetVo> requestRegisterEmailCaptcha(
            @HeaderMap Map<String, String> baseUrl,
            @Query(value = "email", encoded = true) String mailAddr,
            @Query("appname") String appName,
            @Query("language") String language);

    /**
     * 按邮箱注册
     * 只用于Email注册
     *
     * @param baseUrl
     * @param params
     * @return
     */
    @POST("v1/api/email/register")
    Observable<NormalNetVo> registerByEmail(@HeaderMap Map<String, String> baseUrl, @Body Map<String, String> params);

    /**
     * 邮箱用户登陆/登录
     *
     * @param baseUrl
     * @param params
     * @return
     */
    @POST("v1/api/user/login")
    Observable<UserLoginResponseVo> userNameLogin(@HeaderMap Map<String, String> baseUrl, @Body Map<String, String> params);

    /**
     * 注销登陆
     *
     * @param baseUrl
     * @param params
     * @return
     */
    @POST("v1/api/user/logout")
    Observable<NormalNetVo> logout(@HeaderMap Map<String, String> baseUrl, @Body Map<String, String> params);

    /**
     * 获取已注册设备列表
     *
     * @param baseUrl
     * @return
     */
    @GET("v1/api/user/device")
    Observable<List<MainDeviceInfo>> getDeviceList(@HeaderMap Map<String, String> baseUrl);

    /**
     * 根据Uid获取设备在线状态
     *
     * @param baseUrl
     * @param uid
     * @param onLineType
     * @return
     */
    @GET("v1/api/device/online")
    Observable<List<OnlineVo>> getDeviceLastOnlineTime(@HeaderMap Map<String, String> baseUrl,
                                                       @Query("uid") String uid,
                                                       @Query("online_type") String onLineType);

    /**
     * 获取设备信息
     *
     * @param baseUrl
     * @param deviceId
     * @return
     */
    @GET("v1/api/user/device/{id}")
    Observable<List<MainDeviceInfo>> getDeviceById(@HeaderMap Map<String, String> baseUrl, @Path("id") long deviceId);

    /**
     * 添加设备
     *
     * @param baseUrl
     * @param deviceInfo
     * @return
     */
    @POST("v1/api/user/device")
    Observable<NormalNetVo> addDevice(@HeaderMap Map<String, String> baseUrl, @Body Map<String, Object> deviceInfo);

    /**
     * Every method takes its header map under the name baseUrl. To send a call to the server
     * picked in NetApi, the map must hold RetrofitServiceManager.HEAD_NAME with the value
     * NetApi.MAIN_HEAD. BaseUrlInterceptor then strips that header and swaps in the scheme, host
     * and port of the current netHost, keeping the path and query. A call sent without the header
     * goes to the base URL that was fixed when RetrofitServiceManager was built. Paths here have
     * no leading slash, so Retrofit appends them to that base URL. The uid path value is
     * percent-encoded by Retrofit, because encoded is not set.
     */
    @GET("v1/api/user/device/all/{uid}/token")
    Observable<LiveTokenVo> getLiveToken(@HeaderMap Map<String, String> baseUrl, @Path("uid") String uid);

    /**
     * 获取单个设备token
     *
     * @param baseUrl
     * @param deviceId
     * @return
     */
    @GET("v1/api/user/device/{id}/token")
    Observable<LiveTokenVo> getDeviceToken(@HeaderMap Map<String, String> baseUrl, @Path("id") long deviceId);

    /**
     * 更新单个设备信息
     *
     * @param baseUrl
     * @param device_id
     * @param device_data
     * @return
     */
    @PUT("v1/api/user/device/{id}")
    Observable<NormalNetVo> updateDevice(@HeaderMap Map<String, String> baseUrl, @Path("id") long device_id, @Body Map<String, Object> device_data);

    /**
     * 删除单个设备
     *
     * @param baseUrl
     * @param device_id
     * @return
     */
    @DELETE("v1/api/user/device/{id}")
    Observable<NormalNetVo> deleteDevice(@HeaderMap Map<String, String> baseUrl, @Path("id") long device_id);

    /**
     * The Map<String, Object> body is written as one JSON object by the Gson converter. Numbers
     * and booleans in the map stay JSON numbers and booleans rather than strings. The reply is
     * read into NormalNetVo, not NetModel, so it has no resultData payload.
     */
    @PUT("v1/api/user/time/zone")
    Observable<NormalNetVo> setTimezone(@HeaderMap Map<String, String> baseUrl, @Body Map<String, Object> params);

    /**
     * 响铃设置
     *
     * @param baseUrl
     * @param params
     * @return
     */
    @POST("v1/api/user/token")
    Observable<NormalNetVo> bindCallPushToken(@HeaderMap Map<String, String> baseUrl, @Body Map<String, Object> params);

    /**
     * 消息推送通知绑定
     *
     * @param baseUrl
     * @param params
     * @return
     */
    @POST("v1/api/user/message/token")
    Observable<Map<String, String>> bindNotifyPushToken(@HeaderMap Map<String, String> baseUrl, @Body Map<String, Object> params);


    /**
     * 锁设备List
     *
     * @param baseUrl
     * @param params
     * @return
     */
    @POST("v1/api/users/device/member/list")
    Observable<NetModel<LockMemberList>> getDeviceLockList(@HeaderMap Map<String, String> baseUrl, @Body Map<String, String> params);

    /**
     * 更改锁信息
     *
     * @param headers
     * @param properties
     * @return
     */
    @POST("v1/api/users/device/member/update")
    Observable<NormalNetVo> updateLockInfo(@HeaderMap Map<String, String> headers, @Body Map<String, Object> properties);

    /**
     * 上传锁头像
     *
     * @param headers
     * @param body
     * @return
     */
    @POST("v1/api/users/device/member/avatar")
    Observable<NetModel<LockAvatar>> uploadLockAvatar(@HeaderMap Map<String, String> headers, @Body MultipartBody body);

    /**
     * 查询临时密码列表
     *
     * @param headers
     * @param bleToken
     * @param entry
     * @return
     */
    @GET("v1/api/device/iviews/auth/list")
    Observable<NetModel<TempPasswordResultData>> getTempPasswordList(@HeaderMap Map<String, String> headers,
                                                                     @Query("uuid") String bleToken,
                                                                     @Query("entry") String entry);

    /**
     * 云端添加密码 app -> cloud -> device
     *
     * @param headers
     * @param body
     * @return
     */
    @POST("v1/api/device/iviews/auth/add")
    Observable<NormalNetVo> addTempPassword(@HeaderMap Map<String, String> headers, @Body Map<String, Object> body);

    /**
     * 删除临时密码 app -> cloud -> device
     *
     * @param headers
     * @param body
     * @return
     */
    @POST("v1/api/device/iviews/auth/del")
    Observable<NormalNetVo> deleteTempPassword(@HeaderMap Map<String, String> headers, @Body Map<String, Object> body);

    /**
     * 更新临时密码名称 app -> cloud
     *
     * @param headers
     * @param body
     * @return
     */
    @POST("v1/api/device/iviews/auth/update")
    Observable<NormalNetVo> modifyTempPasswordName(@HeaderMap Map<String, String> headers, @Body Map<String, Object> body);

    /**
     * 门锁待机时长设置
     */
    @POST("v1/api/device/standby_mode/status")
    Observable<NormalNetVo> setStandbyMode(@HeaderMap Map<String, String> headers, @Body Map<String, Object> body);

}
